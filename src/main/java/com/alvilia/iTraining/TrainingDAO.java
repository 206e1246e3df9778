/*
 * Reads and writes daily training rows keyed by a yyyy/MM/dd date string, using a database that
 * the caller opens and closes. The lookups map cursor columns to TrainingData in the fixed COLUMNS
 * order. TrainingDataAdd and TrainingDataSet look the date up first, then insert a new row or
 * update the found one, adding to or replacing its counts. GetImpression walks back from today
 * through findAll's rows to score the current training or missed-day streak, and GetMessage
 * combines the hour and that score into a message made from string resources.
 */
package com.alvilia.iTraining;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TrainingDAO
{
	private static final String TABLE_NAME = "iTrainingData";
	private static final String COLUMN_ID = "rowid";
	private static final String COLUMN_DATE = "date";
	private static final String COLUMN_KCAL = "kcal";
	private static final String COLUMN_PUSH_UP  = "push_up";
	private static final String COLUMN_SIT_UP = "sit_up";
	private static final String COLUMN_SQUAT = "squat";
	
	/**
	 * The order matters: findAll, findById and findByDate read ID, date, kcal, push_up, sit_up and
	 * squat from cursor indexes 0 to 5, so any change here must be matched in all three.
	 */
	private static final String[] COLUMNS =
	{
		COLUMN_ID,
		COLUMN_DATE,
		COLUMN_KCAL,
		COLUMN_PUSH_UP,
		COLUMN_SIT_UP,
		COLUMN_SQUAT
	};
	
	/**
	 * Opened and closed by the caller; no method here closes it.
	 */
	private SQLiteDatabase db;
	
	public TrainingDAO(SQLiteDatabase db)
	{
		this.db = db;
	}
	
	/**
	 * Returns the new row's id, or -1 if SQLite rejects the insert; the ID field of data is
	 * neither read nor set.
	 */
	public long insert(TrainingData data)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_DATE, data.date);
		values.put(COLUMN_KCAL, data.KCal);
		values.put(COLUMN_PUSH_UP, data.PushUp);
		values.put(COLUMN_SIT_UP, data.SitUp);
		values.put(COLUMN_SQUAT, data.Squat);
		
		return db.insert(TABLE_NAME, null, values);
	}
	
	public long update(TrainingData data)
	{
		ContentValues values = new ContentValues();
		
		values.put(COLUMN_DATE, data.date);
		values.put(COLUMN_KCAL, data.KCal);
		values.put(COLUMN_PUSH_UP, data.PushUp);
		values.put(COLUMN_SIT_UP, data.SitUp);
		values.put(COLUMN_SQUAT, data.Squat);
		
		// Matches the row by SQLite's rowid, so data.ID must come from a find method; returns the
		// number of rows changed, 0 when no row has that ID.
		String whereClause = COLUMN_ID + " = " + data.ID;
		
		return db.update(TABLE_NAME, values, whereClause, null);
	}
	
	/**
	 * Sorting by the date text gives chronological order only because the dates are zero-padded
	 * and start with the year.
	 */
	public List<TrainingData> findAll()
	{
		List<TrainingData> data_list = new ArrayList<TrainingData>();
		
		//(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
		Cursor cursor = db.query(
                TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_DATE);
		
		while(cursor.moveToNext())
		{
			TrainingData data = new TrainingData();
			
			data.ID = cursor.getInt(0);
			data.date = cursor.getString(1);
			data.KCal = cursor.getFloat(2);
			data.PushUp = cursor.getInt(3);
			data.SitUp = cursor.getInt(4);
			data.Squat = cursor.getInt(5);
			data_list.add(data);
		}
		
		cursor.close();
		
		return data_list;
		
	}
	
	public TrainingData findById(int id)
	{
		String selection = COLUMN_ID + " = " + id;
		
		Cursor cursor = db.query(TABLE_NAME,COLUMNS, selection, null, null, null, null);
		
		TrainingData data = null;
		// Only the first match is read, null is returned when there is none, and the cursor is
		// closed on both paths.
		if(cursor.moveToNext())
		{
			data = new TrainingData();
			data.ID = cursor.getInt(0);
			data.date = cursor.getString(1);
			data.KCal = cursor.getFloat(2);
			data.PushUp = cursor.getInt(3);
			data.SitUp = cursor.getInt(4);
			data.Squat = cursor.getInt(5);
			
			cursor.close();
			
		}
		else
		{
			cursor.close();
		}
		
		return data;
		
	}
	
	
	public TrainingData findByDate(String Date)
	{
		String selection = COLUMN_DATE + " = ?";
		String[] selectionArgs = { String.valueOf(Date) };
		
		Cursor cursor = db.query(TABLE_NAME,COLUMNS, selection, selectionArgs, null, null, null);
		
		TrainingData data = null;
		// The date is passed as a bound argument; if several rows share it, only the first one
		// returned is used.
		if(cursor.moveToNext())
		{
			data = new TrainingData();
			data.ID = cursor.getInt(0);
			data.date = cursor.getString(1);
			data.KCal = cursor.getFloat(2);
			data.PushUp = cursor.getInt(3);
			data.SitUp = cursor.getInt(4);
			data.Squat = cursor.getInt(5);
			cursor.close();
			
		}
		else
		{
			cursor.close();
		}
		
		return data;
		
	}
	
	
	/**
	 * Adds the given counts and calories to the stored day, e.g. 20 stored push-ups plus 15 saves
	 * 35; a date with no row is inserted as given.
	 */
	public void TrainingDataAdd(TrainingData add_data)
	{
		////指定した日付のデータがないときには、0からのAddとする
		////ちゃんとセーブする
		TrainingData data = findByDate(add_data.date);
		
		if(data == null)
		{
			data = new TrainingData();
			data.date = add_data.date;
			data.KCal = add_data.KCal;
			data.PushUp = add_data.PushUp;
			data.SitUp = add_data.SitUp;
			data.Squat = add_data.Squat;

			insert(data);
		}
		else
		{
			////トレーニングの結果を追加する
			data.KCal += add_data.KCal;
			data.PushUp += add_data.PushUp;
			data.SitUp += add_data.SitUp;
			data.Squat += add_data.Squat;
		
			////ちゃんとセーブする
			update(data);
		}
	}
	
	
	/**
	 * Same lookup as TrainingDataAdd, but the given values replace the stored ones, so
	 * ReviseActivity's totals become the day's totals.
	 */
	public void TrainingDataSet(TrainingData add_data)
	{
		////指定した日付のデータがないときには、0からのAddとする
		////ちゃんとセーブする
		TrainingData data = findByDate(add_data.date);
		
		if(data == null)
		{
			data = new TrainingData();
			data.date = add_data.date;
			data.KCal = add_data.KCal;
			data.PushUp = add_data.PushUp;
			data.SitUp = add_data.SitUp;
			data.Squat = add_data.Squat;

			////ちゃんとセーブする
			insert(data);
		}
		else
		{
			////トレーニングの結果をそのまま登録する
			data.KCal = add_data.KCal;
			data.PushUp = add_data.PushUp;
			data.SitUp = add_data.SitUp;
			data.Squat = add_data.Squat;
			
			////ちゃんとセーブする
			update(data);
		}
		
	}
	
	/**
	 * Linear search for the first row whose date text equals Date; null for a null list or no
	 * match.
	 */
	private TrainingData GetData(List<TrainingData> data, String Date)
	{
		if(data != null)
		{
			int max = data.size();
			TrainingData d;
			for(int i=0; i<max; i++)
			{
				d = data.get(i);
				if(d.date.equals(Date) == true)
				{
					return d;
				}
			}
			return null;
		}
		return null;
	}
	
	
	/**
	 * Scores the days counting back from today: +1 per training day (kcal above 0), plus 100 while
	 * every counted day so far had at least 12 of each exercise, and -1 per missed day, but only
	 * while the score is not positive. The first day that would reverse the direction ends the
	 * walk.
	 */
	public int GetImpression()
	{
		List<TrainingData> data = findAll();
		
		boolean full_streak = true;
		int impression = 0;
		
		int max = data.size();
		// The cap is the number of stored rows, so with 3 rows only today and the two days before
		// are examined.
		if(max > 31) max = 31;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		
		String str;
		Calendar cl;
		cl = Calendar.getInstance();

		TrainingData d;
		for(int i = 0; i < max; i++)
		{
			// Example: training today and on the two previous days, each with 12 or more of all
			// three, gives 101 three times = 303. No training today or on the two previous days,
			// with at least 3 rows stored, gives -2, because today is never counted as missed.
			str = sdf.format(cl.getTime());
			d = GetData(data, str);
			if(d != null)
			{
				if(d.KCal > 0f)
				{
					if(impression >= 0)
					{
						if(d.PushUp >= 12 && d.SitUp >= 12 && d.Squat >= 12)
						{
							if(full_streak == true) impression += 100;
						}
						else
						{
							full_streak = false;
						}
						impression ++;
					}
					else
					{
						break;
					}
				}
				else
				{
					// An empty today is skipped so that an untrained morning does not break a
					// streak; empty earlier days count as missed.
					if(i == 0)
					{
						////今日はまだトレーニングしていなくても評価しない
					}
					else
					{
						if(impression <=0)
						{
							impression --;
							full_streak = false;
						}
						else
						{
							break;
						}
					}
				}
			}
			else
			{
				if(i == 0)
				{
					////今日はまだトレーニングしていなくても評価しない
				}
				else
				{
					if(impression <=0)
					{
						impression --;
						full_streak = false;
					}
					else
					{
						break;
					}
				}
			}
			
			// Steps back one day; the formatter above yields the same key format the activities
			// save under.
			cl.add(Calendar.DATE, -1);
		}
		
		
		return impression;
	}
	
	/**
	 * With is_first only the return message is given; otherwise an hour greeting is followed by a
	 * verdict based on GetImpression.
	 */
	public String GetMessage(boolean is_first, Context c)
	{
		int impression = 0;

		String message = "";
 
		////現在の時刻はいつか？
		Calendar cl;
		int hour;

		cl = Calendar.getInstance();
		hour = cl.get(Calendar.HOUR_OF_DAY);
		
		if(is_first) message = c.getString(R.string.MessageReturn);
		else
		{
			// Hours 0 to 3 share MessageHour1; 4 to 10, 11 to 17 and 18 to 23 get the other three
			// greetings.
			if(hour >= 1 && hour < 4)
			{
				message = c.getString(R.string.MessageHour1);
			}
			else if(hour >= 4 && hour < 11)
			{
				message = c.getString(R.string.MessageHour2);
			}
			else if(hour >= 11 && hour < 18)
			{
				message = c.getString(R.string.MessageHour3);
			}
			else if(hour >= 18 && hour < 24)
			{
				message = c.getString(R.string.MessageHour4);
			}
			else if(hour >= 0 && hour < 1)
			{
				message = c.getString(R.string.MessageHour1);
			}
				
			impression = GetImpression();
				
			////その後の評価言う
			////だめだ悪いとき（とかってちゃんと作りこまれたゲームでは結構おこられたりする）
			if(impression < 0)
			{
				////だめだ
				if(impression > -3)
				{
					// A negative score counts consecutive missed days: -1 and -2 give Bad1, -3 to
					// -6 Bad2, -7 or lower Bad3.
					message += c.getString(R.string.MessageBad1);
				}
				else if(impression > -7)
				{
					message += c.getString(R.string.MessageBad2);
				}
				else if(impression < 0)
				{
					message += c.getString(R.string.MessageBad3);
				}
			}
			else
			{
				
				// 700 can only be reached with seven bonus days, since six full days (606) plus at
				// most 25 other training days stay below it.
				if(impression >= 700)
				{
					message += c.getString(R.string.MessageSuperGood1);
				}
				else
				{
					// Dropping the hundreds leaves the number of training days, e.g. 305 becomes 5
					// and gives Good2; the bands then step at 3, 6, 10, 15, 22 and 30 days.
					impression %= 100;
						if(impression >= 0 && impression < 3)
						{
							message += c.getString(R.string.MessageGood1);
						}
						else if(impression < 6)
						{
							message += c.getString(R.string.MessageGood2);
						}
						else if(impression < 10)
						{
							message += c.getString(R.string.MessageGood3);
						}
						else if(impression < 15)
						{
							message += c.getString(R.string.MessageGood4);
						}
						else if(impression < 22)
						{
							message += c.getString(R.string.MessageGood5);
						}
						else if(impression < 30)
						{
							message += c.getString(R.string.MessageGood6);
						}
						else if(impression >= 30)
						{
							message += c.getString(R.string.MessageGood7);
						}
				}
			}
		}
		return message;
	}
}
