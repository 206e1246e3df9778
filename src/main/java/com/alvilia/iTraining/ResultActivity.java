/*
 * Shows today's push-up, sit-up, squat and calorie totals from the database, counting each number
 * up on screen in turn with a tick sound, then plays a randomly chosen closing voice clip.
 * onCreate prepares the sounds, a random background and the four TextSwitchers. onResume reloads
 * today's row, zeroes the counters and starts a 50 ms timer whose task advances one stage at a
 * time, guarded by the four flags, and posts display updates through the handler to the UI thread.
 * A touch jumps the counters to their totals, onPause cancels the timer, and the button opens
 * ReviseActivity, whose saved edits the next onResume picks up.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

////トレーニングの結果表示（修正ボタンもあるよ）
public class ResultActivity extends Activity implements ViewSwitcher.ViewFactory
{
	////トレーニングの結果
	private int pushup;
	/**
	 * These, with pushup above, are today's totals loaded in onResume; the counters below climb
	 * toward them.
	 */
	private int situp;
	private int squat;
	private float kcal;
	
	////表示用カウンター
	private int pushup_count;
	/**
	 * Shown values, written by the timer thread and read by the posted Runnables and onTouchEvent;
	 * a stage ends when its counter equals its total.
	 */
	private int situp_count;
	private int squat_count;
	private float kcal_count;
	
	////スレッドでカウントしているが、スレッドの終了確認用フラグ
	private boolean pushup_flag = false;
	/**
	 * The timer task works only on the first stage whose flag is still false, so the order is
	 * push-up, sit-up, squat, then calories; once all four are true a tick does nothing.
	 */
	private boolean situp_flag = false;
	private boolean squat_flag = false;
	private boolean kcal_flag = false;

	////アニメーション管理用の変数たち（毎回カウントアップ数が変わるようにするため）
	private int pushup_up;
	/**
	 * Per-tick increments set in onResume as total/30+1, so each count finishes in about 30 ticks
	 * at most, whatever its size.
	 */
	private int situp_up;
	private int squat_up;
	
	////スレッドのタイマー管理オブジェクト
	Timer timer;
	////進行管理用のハンドルオブジェクト
	Handler handler = new Handler();
	
	
	////表示用TextSwitcher
	private TextSwitcher mSwitcherPushUp;
	private TextSwitcher mSwitcherSitUp;
	private TextSwitcher mSwitcherSquat;
	private TextSwitcher mSwitcherKCal;
	
	////テキスト表示用
	private TextView mComment;
	

	//// 音声再生用オブジェクト
	private MediaPlayer onsei_player1 = null;
	private MediaPlayer onsei_player2 = null;

	//// SE再生用オブジェクト
	private MediaPlayer se_player = null;
	
	//// 音声データとリソースIDの配列
	private int voice[] = {R.raw.voice1,R.raw.voice2,R.raw.voice3,R.raw.voice4,R.raw.voice5,R.raw.voice6,R.raw.voice7};
	
	//// 背景データとリソースIDの配列
	private int back[] = {R.drawable.result1,R.drawable.result2,R.drawable.result3,R.drawable.result4};
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		

		////音声オブジェクトを作成し、音声ソースをセットする
		Random rnd = new Random();
		// One closing clip is picked at random each time the activity is created and played when
		// the calorie stage ends; onsei_player2 is the per-tick sound.
		onsei_player1 = MediaPlayer.create(this,voice[rnd.nextInt(voice.length)]);
		onsei_player2 = MediaPlayer.create(this,R.raw.se3);
		////SE再生用のPlayerも作成する
		se_player = MediaPlayer.create(this,R.raw.se5);
		
		////背景をランダムで設定する
		ImageView iv = (ImageView)findViewById(R.id.record_bak);
		iv.setBackgroundResource(back[rnd.nextInt(back.length)]);
		
		////初期化
		pushup = 0;
		situp = 0;
		squat = 0;
		kcal = 0;
		pushup_count = 0;
		situp_count = 0;
		squat_count = 0;
		kcal_count = 0;
		
        mSwitcherPushUp = (TextSwitcher) findViewById(R.id.PushupCount);
        setTextSwitcher(mSwitcherPushUp);

        mSwitcherSitUp = (TextSwitcher) findViewById(R.id.SitupCount);
        setTextSwitcher(mSwitcherSitUp);
        
        mSwitcherSquat = (TextSwitcher) findViewById(R.id.SquatCount);
        setTextSwitcher(mSwitcherSquat);
        
        mSwitcherKCal = (TextSwitcher) findViewById(R.id.kcal);
        setTextSwitcher(mSwitcherKCal);
        
        mComment = (TextView) findViewById(R.id.comment);
        
        ////修正ボタンがクリックされたときの処理。対応するアクティビティを起動する。
        Button button1 = (Button)findViewById(R.id.button1);
        
        // Opening ReviseActivity pauses this activity, which stops the count-up; coming back runs
        // onResume again with the edited values.
        button1.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v)
			{
				se_player.start();
				////修正画面へ
               	Intent i = new Intent(getApplication(),ReviseActivity.class);
               	startActivity(i);

			}
        });
	}
	
	public void onResume()
	{
		super.onResume();
		////現在日付のトレーニングデータを取得
		DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		TrainingDAO dao = new TrainingDAO(db);
		
		String date;
		Calendar cl;
		
		cl = Calendar.getInstance();
		// Today's key in zero-padded yyyy/MM/dd form; Calendar months start at 0, hence the +1. It
		// must match the format ReviseActivity and GetImpression use, or the row is not found.
		date = String.format("%04d/%02d/%02d", cl.get(Calendar.YEAR),cl.get(Calendar.MONTH)+1,cl.get(Calendar.DATE));

		// Null when nothing is stored for today; the totals then stay at the zeros set below and
		// every stage ends on its first tick.
		TrainingData tdata = dao.findByDate(date);
		////データベース処理終了
		db.close();

		////一旦0クリアする。
		pushup = 0;
		situp = 0;
		squat = 0;
		kcal = 0;
		pushup_count = 0;
		situp_count = 0;
		squat_count = 0;
		kcal_count = 0;
		
		////すでにあればカウント数を変更
		if(tdata != null)
		{
			pushup = tdata.PushUp;
			situp = tdata.SitUp;
			squat = tdata.Squat;
			kcal = tdata.KCal;
		}

		////アニメーションが一定時間までにはきっちり完了するように
		////各有酸素運動ごとのカウントアップ値を、30タイム割ったものとする
		pushup_up = (pushup/30)+1;
		situp_up = (situp/30)+1;
		squat_up = (squat/30)+1;

		////スレッドの動作確認フラグも、たっていたらおろす
		pushup_flag = false;
		situp_flag = false;
		squat_flag = false;
		kcal_flag = false;
		
		
		
		////スレッドで遅延＆ループ処理　Calse TimerTask　を無名クラスとして作成して、遅延後の処理を行う
		timer = new Timer(false);
		// Runs the task on a timer thread with no delay and then every 50 ms until onPause cancels
		// it; at about 30 ticks per stage, each stage lasts roughly 1.5 seconds.
		timer.schedule
		(
			new TimerTask()
			{
				@Override
				public void run()
				{
					////pushupアニメーションが完了していなかったら、実行する　完了していたら次へ
					if(pushup_flag == false)
					{
						////指定した一定数以上カウントアップしていないなら足していく
						////最後のカウントだけ端数分をくみ取って足す
						if(pushup > pushup_count + pushup_up)
						{
							// Example: pushup 100 gives a step of 4; the count goes 4, 8, ... 96,
							// then 100 > 96+4 fails, so the else branch sets exactly 100 and ends
							// the stage after 25 ticks. A total of 0 (step 1) ends on the first
							// tick showing 0.
							pushup_count += pushup_up;
						}
						////そうでないなら、きっちり最後のカウントとさせて、アニメーション終了とする
						else
						{
							pushup_flag = true;
							pushup_count = pushup;
						}
						
						////カウントごとにSE再生
						  onsei_player2.start();
						
						////表示の更新はhandler経由でUIスレッドに任せる
						handler.post(
	 						new Runnable()
	 						{
	 							public void run()
	 							{
	 								////表示用TextSwitcherを変更
	 								mSwitcherPushUp.setText(String.valueOf(pushup_count));
	 							}
	 						});
					}
					else if(situp_flag == false)
					{

						////指定した一定数以上カウントアップしていないなら足していく
						////最後のカウントだけ端数分をくみ取って足す
						if(situp > situp_count + situp_up)
						{
							situp_count += situp_up;
						}
						////そうでないなら、きっちり最後のカウントとさせて、アニメーション終了とする
						else
						{
							situp_flag = true;
							situp_count = situp;
						}
						
						  onsei_player2.start();
						handler.post(new Runnable(){
 							public void run()
 							{
 								////表示用TextSwitcherを変更
 								mSwitcherSitUp.setText(String.valueOf(situp_count));
 							}
 						});
					}
					else if(squat_flag == false)
					{
						////指定した一定数以上カウントアップしていないなら足していく
						////最後のカウントだけ端数分をくみ取って足す
						if(squat > squat_count + squat_up)
						{
							squat_count += squat_up;
						}
						////そうでないなら、きっちり最後のカウントとさせて、アニメーション終了とする
						else
						{
							squat_count = squat;
							squat_flag = true;
						}
						
						  onsei_player2.start();
						handler.post(new Runnable(){
 							public void run()
 							{
 								////表示用TextSwitcherを変更
 								mSwitcherSquat.setText(String.valueOf(squat_count));
 							}
						});
					}
					////ここでまず消費カロリーをカウントする。計30タイム予定
					else if(kcal_flag == false)
					{
						////指定した一定数以上カウントアップしていないなら足していく
						////最後のカウントだけ端数分をくみ取って足す
						if(kcal > kcal_count + 0.51)
						{
							// Calories are a float, so the step is kcal/30 and stepping stops once
							// 0.51 or less remains. Example: kcal 15 gives a step of 0.5; after
							// the count reaches 14.5, 15 > 15.01 fails and the next tick sets
							// exactly 15. Totals of 0.51 or less finish at once.
							kcal_count += kcal/30f;
							onsei_player2.start();
						}
						////そうでないなら、きっちり最後のカウントとさせて、アニメーション終了とする
						else
						{
							kcal_count = kcal;
							kcal_flag = true;
							////最後に音声を再生する
							onsei_player1.start();
						}
						
						////スレッドから画面へ渡すテキスト（この回の値のまま渡す）
						final String text = String.format("%3.2f", kcal_count);
						// Both strings are final locals built on the timer thread, so the posted
						// Runnable shows this tick's value even if kcal_count changes before it
						// runs. An empty description blanks the comment line; any other is shown
						// in parentheses.
						final String comment = KCALlText.getKCALText(kcal_count, mSwitcherKCal.getContext());
						handler.post(new Runnable()
						{
 							public void run()
 							{
								////表示用TextSwitcherを変更
								mSwitcherKCal.setText(text);

								////KCALのテキスト表示　非表示も可能なように工夫しておく
								if(comment.equals(""))
								{
									mComment.setText("");
								}
								else
								{
									mComment.setText("("+comment+")");
								}
 							}
						});
					}
				}
			},0,50);
		

			
	
	}
	
	/**
	 * Only ACTION_DOWN acts. With every counter already at its total, each unfinished stage takes
	 * its else branch on its next tick, so the remaining stages end one per tick and the closing
	 * voice still plays.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		////画面に触れたら、アニメーション中のカウントを最終値にして
		////アニメーションを終わらせる
		boolean ret = super.onTouchEvent(event);

		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			pushup_count = pushup;
			situp_count = situp;
			squat_count = squat;
			kcal_count = kcal;
		}

		return ret;
	}


	/**
	 * Must run before any setText, because the switcher builds its two child TextViews through
	 * makeView; new values slide in from the left while old ones fade out.
	 */
	private void setTextSwitcher(TextSwitcher ts)
	{
		ts.setFactory(this);
		Animation in = AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(this,android.R.anim.fade_out);
		ts.setInAnimation(in);
		ts.setOutAnimation(out);
	}
	
	@Override
	public View makeView()
	{
		// Called once for each of a switcher's two children, so both get the same right-aligned
		// yellow style.
		TextView t = new TextView(this);
		t.setGravity(Gravity.RIGHT);
		t.setTextSize(24);
		t.setTextColor(Color.YELLOW);
		////半透明の黒い影
		t.setShadowLayer(2,3,5,0x80000000);
		return t;
	}
	
	////画面が隠れたらカウントアップのタイマーを止める
	@Override
	protected void onPause()
	{
		// A cancelled Timer cannot be scheduled again, which is why onResume always creates a new
		// one.
		timer.cancel();
		timer = null;
		super.onPause();
	}
	
	
	@Override
	protected void onDestroy()
	{
		// Each player is stopped, released and nulled so it is not used again.
		onsei_player1.stop();
		onsei_player1.release();
		onsei_player1 = null;
		
		onsei_player2.stop();
		onsei_player2.release();
		onsei_player2 = null;
		
		se_player.stop();
		se_player.release();
		se_player = null;
		
		////プレイヤーを解放したら、アクティビティも終了する
		super.onDestroy();
		finish();
	}
	
}
