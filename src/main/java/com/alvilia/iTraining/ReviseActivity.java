/*
 * Lets the user correct today's push-up, sit-up and squat counts with plus and minus buttons and
 * writes them back to the database. onCreate loads today's row or starts from zero, shows the
 * three counts and wires six listeners that change a count, redraw it and play a sound effect.
 * onPause then stores the three counts with a calorie figure derived from them, replacing whatever
 * the date held.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

////結果の修正を行うアクティビティ

public class ReviseActivity extends Activity
{

	/**
	 * Working copies of the counts; the buttons change only these, and nothing reaches the
	 * database until onPause.
	 */
	private int pushup;
	private int situp;
	private int squat;
	
	private TextView pushup_view;
	private TextView situp_view;
	private TextView squat_view;
	
	private TrainingData tdata;
	/**
	 * Today's key, fixed when the activity is created and reused in onPause, so the save goes to
	 * the date that was loaded even if midnight passes while the screen is open.
	 */
	private String date;
	
	private MediaPlayer se_player = null;
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.revise);
        
        pushup_view = (TextView)findViewById(R.id.PushUpCount);
        situp_view = (TextView)findViewById(R.id.SitUpCount);
        squat_view = (TextView)findViewById(R.id.SquatCount);
        
        ////SE再生用のPlayerも作成する
        se_player = MediaPlayer.create(this,R.raw.se3);
        
        ////現在日付を取得
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		TrainingDAO dao = new TrainingDAO(db);
		
		Calendar cl;
		
		cl = Calendar.getInstance();
		// Same zero-padded yyyy/MM/dd key as ResultActivity, so both screens read and write the
		// same day's row.
		date = String.format("%04d/%02d/%02d", cl.get(Calendar.YEAR),cl.get(Calendar.MONTH)+1,cl.get(Calendar.DATE));
		
		
		TrainingData tdata = dao.findByDate(date);
		db.close();
		
		// For a day without a row every count starts at 0; nothing is written here, and the first
		// save in onPause inserts the row.
		if(tdata != null)
		{
			pushup = tdata.PushUp;
			situp = tdata.SitUp;
			squat = tdata.Squat;
		}
		else
		{
			TrainingData add_tdata = new TrainingData();
			pushup = 0;
			situp = 0;
			squat = 0;
			add_tdata.PushUp = 0;
			add_tdata.SitUp = 0;
			add_tdata.Squat = 0;
			add_tdata.KCal = 0;
			add_tdata.date = date;
		}
		
		pushup_view.setText(String.valueOf(pushup));
		situp_view.setText(String.valueOf(situp));
		squat_view.setText(String.valueOf(squat));
        
        ////各コンボボタンを取得
        Button pushup_up;
        Button pushup_down;
        Button situp_up;
        Button situp_down;
        Button squat_up;
        Button squat_down;
        pushup_up = (Button)findViewById(R.id.pushup_plus_button);
        pushup_down = (Button)findViewById(R.id.pushup_mainasu_button);
        situp_up = (Button)findViewById(R.id.situp_plus_button);
        situp_down = (Button)findViewById(R.id.situp_mainasu_button);
        squat_up = (Button)findViewById(R.id.squat_plus_button);
        squat_down = (Button)findViewById(R.id.squat_mainasu_button);
        
        /////各コンボボタンにリスナー登録。用はクリック時の処理
        pushup_up.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////プッシュアップのカウントがあがるので、つける
        		////　画面表示も同時に
        		pushup++;
        		pushup_view.setText(String.valueOf(pushup));

        	}
        });

        pushup_down.setOnClickListener(new View.OnClickListener()
        {
        	// This and the sit-up and squat minus buttons stop at 0, so a count never goes
        	// negative however often they are pressed.
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////プッシュアップのカウントがさがる。けど0以上ですよ。
        		////　画面表示も同時に　調子に乗っていっぱい動かしてもずれないように。
        		if(pushup>0) pushup--;
        		pushup_view.setText(String.valueOf(pushup));

        	}
        });

        situp_up.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////シットアップのカウントがあがるので、つける
        		////　画面表示も同時に
        		situp++;
        		situp_view.setText(String.valueOf(situp));

        	}
        });
        situp_down.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////シットアップのカウントがさがる。けど0以上ですよ。
        		////　画面表示も同時に　調子に乗っていっぱい動かしてもずれないように。
        		if(situp>0) situp--;
        		situp_view.setText(String.valueOf(situp));

        	}
        });
        squat_up.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////スクワットのカウントがあがるので、つける
        		////　画面表示も同時に
        		squat++;
        		squat_view.setText(String.valueOf(squat));

        	}
        });
        squat_down.setOnClickListener(new View.OnClickListener()
        {
        	public void onClick(View v)
        	{
        		////SE再生
				se_player.start();
				
        		////スクワットのカウントがさがる。けど0以上ですよ。
        		////　画面表示も同時に　調子に乗っていっぱい動かしてもずれないように。
        		if(squat>0) squat--;
        		squat_view.setText(String.valueOf(squat));

        	}
        });

        
    }
    
    /**
     * Runs on every departure from the screen, including going back to ResultActivity, whose
     * onResume comes after this pause and so reloads the saved counts.
     */
    @Override
	protected void onPause()
	{
		
		////画面を離れるときに修正した結果を保存する
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		TrainingDAO dao = new TrainingDAO(db);

		tdata = new TrainingData();
		tdata.date = date;
		tdata.PushUp = pushup;
		tdata.SitUp = situp;
		tdata.Squat = squat;
		// Calories are recomputed from the edited counts at 0.54 per repetition, e.g. 10+20+30 =
		// 60 gives 32.4; any value stored earlier for the day is replaced.
		tdata.KCal = (float)((pushup+situp+squat) * 0.54d);

		// TrainingDataSet overwrites the day's values instead of adding to them, and inserts a row
		// when the date has none.
		dao.TrainingDataSet(tdata);
		db.close();

		super.onPause();
	}
    
    @Override
	protected void onDestroy()
	{
		// The effect player is stopped, released and cleared as its last use.
		se_player.stop();
		se_player.release();
		se_player = null;
		
		super.onDestroy();
		finish();
	}
}
