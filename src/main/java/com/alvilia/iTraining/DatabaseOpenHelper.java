/*
 * Opens the "iTraining" SQLite database and, on first use, creates its one table of dated workout
 * records. On a version change it drops that table and recreates it, discarding every stored row.
 */
package com.alvilia.iTraining;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper{
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "iTraining";
	/**
	 * SQLite accepts any declared type name and derives a column's affinity from it; the type
	 * given for kcal yields numeric affinity.
	 */
	private static final String CREATE_ITRAINING_TABLE_SQL =
		"create table iTrainingData (" +
		"rowid integer primary key autoincrement, " +
		"date text not null" + ", " +
		"kcal flort not null" + "," + 
		"push_up integer not null" + "," +
		"sit_up integer not null" + "," +
    	"squat integer not null" + ")";
	private static final String DROP_ITRAINING_TABLE_SQL =
		"drop table if exists iTrainingData";
    
	public DatabaseOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ITRAINING_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_ITRAINING_TABLE_SQL);
		onCreate(db);
	}
}
