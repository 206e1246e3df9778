/*
 * Shows the title menu: looping music, an opening voice, a title animation fired at random by a
 * Timer, and buttons that open iTrainingMain1 to iTrainingMain3, RecordActivity and HelpActivity.
 * The three training buttons disable Back and post a startIntentHandler, which waits for the click
 * sound to end and then starts ResultActivity with the chosen activity over it. clearTitle tears
 * down timers, sensor listening and music; it runs on every button press and in onPause, and
 * onResume rebuilds all of it and re-enables Back. A shake mode, entered by holding the
 * lower-right corner, counts sideways shakes and changes the message and animation once enough are
 * counted.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

// タイトル用クラス
public class iTrainingTitle extends Activity implements SensorEventListener {
        ImageView image;
        ImageView up_image;
        float kcal_count = 0;
        int sw_count = 0;
        /**
         * Set to null by clearTitle and onDestroy; each timer task checks for null before running
         * it.
         */
        AnimationDrawable main_animation = null;
        /**
         * Created on the main thread, so timer threads post their animation work through it.
         */
        Handler handler = new Handler();
        /**
         * Passed to GetMessage so the message can differ once a training has been chosen; it stays
         * true for the rest of this instance.
         */
        boolean sp_flag = false;
        Random rnd = new Random();
        private Timer timer;
        /**
         * Up to ten extra animation timers started by shake mode; a null slot is free.
         */
        private Timer timer2[];
        private MediaPlayer bgm_player = null;
        private MediaPlayer call_player = null;
        private MediaPlayer se_player = null;
        private MediaPlayer se2_player = null;
        private MediaPlayer onsei_player = null;
        /**
         * True only while a finger that went down in the lower-right corner is held.
         */
        private boolean shake_mode = false;
        /**
         * Deadline in milliseconds by which the swing back must arrive for a shake to count.
         */
        private long tm;
        /**
         * Shakes counted since the last onResume.
         */
        private int count = 0;
        /**
         * False after a training is chosen, until onResume; dispatchKeyEvent and every button
         * check it.
         */
        private boolean backEnable;
        private SensorManager MainSensor;

        /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.title);
                // The two click-sound players are made once here, reused by every click, and
                // released only in onDestroy.
                if(se_player == null){
                    se_player = MediaPlayer.create(this, R.raw.se8);
                    se_player.setLooping(false);
                }
                if(se2_player == null){
                    se2_player = MediaPlayer.create(this, R.raw.se5);
                    se2_player.setLooping(false);
                }
                timer2 = new Timer[10];
                for(int i=0;i<timer2.length;i++){
                	timer2[i] = null;
                }
                // ボタン生成
                Button title1 = (Button) findViewById(R.id.title1);
                Button title2 = (Button) findViewById(R.id.title2);
                Button title3 = (Button) findViewById(R.id.title3);
                Button title4 = (Button) findViewById(R.id.title4);
                Button title_help = (Button) findViewById(R.id.title_help);
                
                MainSensor = (SensorManager) getSystemService(SENSOR_SERVICE);
                title1.setOnClickListener(new View.OnClickListener() { // ボタンlisten
                    public void onClick(View v) {
                      if(backEnable){
                    	se_player.start();
                        sp_flag =true;
                        backEnable = false;
                          up_image.setBackgroundResource(R.drawable.push_up_title);
                          clearTitle();
                          Handler hdl = new Handler();
                          // A zero delay still queues the runnable, so it runs on the main thread
                          // after this click handler returns.
                          hdl.postDelayed(new startIntentHandler(new Intent(getApplication(),iTrainingMain1.class)), 0);
                      }
                    }
                  });
                  title2.setOnClickListener(new View.OnClickListener() { // ボタンlisten
                      public void onClick(View v) {
                        if(backEnable){
                        	se_player.start();
                            sp_flag =true;
                            backEnable = false;
                            up_image.setBackgroundResource(R.drawable.sit_up_title);
                            clearTitle();

                            Handler hdl = new Handler();
                            hdl.postDelayed(new startIntentHandler(new Intent(getApplication(),iTrainingMain2.class)), 0);
                        }
                      }
                    });
                  title3.setOnClickListener(new View.OnClickListener() { // ボタンlisten
                      public void onClick(View v) {
                        if(backEnable){
                        	se_player.start();
                            sp_flag =true;
                            backEnable = false;
                            up_image.setBackgroundResource(R.drawable.squat_title);
                            clearTitle();

                            Handler hdl = new Handler();
                            hdl.postDelayed(new startIntentHandler(new Intent(getApplication(),iTrainingMain3.class)), 0);
                        }
                      }
                    });
                  // The record and help buttons leave backEnable true, so Back keeps working on
                  // the way to those screens.
                  title4.setOnClickListener(new View.OnClickListener() { // ボタンlisten
                      public void onClick(View v) {
                        if(backEnable){
                        	se2_player.start();
                            up_image.setBackgroundResource(R.drawable.bk);
                            clearTitle();
                            Intent i = new Intent(getApplication(),RecordActivity.class);
                            startActivity(i);
                        }
                      }
                    });
                    title_help.setOnClickListener(new View.OnClickListener() { // ボタンlisten
                      public void onClick(View v) {
                        if(backEnable){
                        	se2_player.start();
                            clearTitle();
                            up_image.setBackgroundResource(R.drawable.bk);
                            Intent i = new Intent(getApplication(),HelpActivity.class);
                            startActivity(i);
                        }
                      }
                    });
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_BACK:
                                    // Back is swallowed while a training launch is pending.
                                    if (!backEnable) {
                                            return true;
                                    }
                                    break;
                            default:
                                    break;
                            }
                    }
                    return super.dispatchKeyEvent(event);
            }

            @Override
            public void onStart() {
                    super.onStart();
            }

            @Override
            public void onResume() {
            	count = 0;
                    DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(this);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    TrainingDAO dao = new TrainingDAO(db);

                    // メッセージ表示変更
                    TextView tv = (TextView)findViewById(R.id.title_message);
                    // The database is opened only to read the message and is closed right after.
                    tv.setText(dao.GetMessage(sp_flag,this));

                db.close();
                dbHelper.close();
                
                List<Sensor> sensors = MainSensor.getSensorList(Sensor.TYPE_ACCELEROMETER);
                for (Sensor s : sensors) {
                	MainSensor.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
                }

                // Re-enables buttons and Back after returning from any screen.
                backEnable = true;
                image = (ImageView) findViewById(R.id.title_animeiton);
                up_image = (ImageView) findViewById(R.id.title_up);
            up_image.setBackgroundResource(0);
            image.setBackgroundResource(R.anim.title_animation);
            // The animation drawable is taken from the view background, so it is rebuilt each
            // resume after clearTitle cleared it.
            main_animation = (AnimationDrawable) image.getBackground();
            bgm_player = MediaPlayer.create(this, R.raw.music1);
            bgm_player.setLooping(true);
                bgm_player.start();
            call_player = MediaPlayer.create(this, R.raw.op);
            call_player.setLooping(false);
                call_player.start();
            // Every 4000 ms the task has a 50 percent chance to replay the title animation.
            timer = new Timer(false);
          timer.schedule(new TimerTask(){
              @Override
              public void run() {
            	  if(rnd.nextInt(2) == 0){
	            	  // TimerTask runs on the timer's own thread, so the animation is started
	            	  // through the main-thread handler.
	            	  handler.post(new Runnable(){
	                      @Override
	                      public void run() {
	                    		  if(main_animation != null){
	                    			  main_animation.run();
	                    		  }
	                      }
	                  });
            	  }
              }
          }, 0, 4000);
            	
            super.onResume();
    }

            
      
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	boolean ret;
		int x,y;
		ret = super.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			x = (int)event.getX();
			y = (int)event.getY();
			// 右下領域のタッチで揺らしモード
			if(x>430 && y>270){
				// The coordinates are raw pixels in the view, so the active corner depends on
				// screen size.
				shake_mode = true;
			}
		}else if(event.getAction() == MotionEvent.ACTION_MOVE){
			x = (int)event.getX();
			y = (int)event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			x = (int)event.getX();
			y = (int)event.getY();
			// Lifting the finger ends shake mode, so shakes only count while the corner is held.
			shake_mode = false;
		}
		return ret;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(shake_mode){
			// A swing along the x axis stronger than gravity opens a 500 ms window.
			if(event.values[0] > (SensorManager.STANDARD_GRAVITY)){
				tm = System.currentTimeMillis() +500;
			}else if(event.values[0] < 0){
				// A reading below zero inside that window completes one shake; clearing tm means
				// each strong swing counts at most once.
				if((tm > System.currentTimeMillis()) && (main_animation != null)){
					// The animation replays only for shakes 52 to 100, counted before the
					// increment below.
					if(count >  50 && count < 100){
						main_animation.run();
					}
					tm = 0;
					count++;
					// From the 101st shake on, every free slot gets a 2000 ms timer with a 50
					// percent chance to run the animation; all ten slots fill the first time, so
					// later shakes start none.
					if(count > 100){
						for(int i=0;i<timer2.length;i++){
							if(timer2[i] == null){
								timer2[i] = new Timer(false);
						          timer2[i].schedule(new TimerTask(){
						              @Override
						              public void run() {
						              	  if(rnd.nextInt(2) == 0){
						            	  handler.post(new Runnable(){
						                      @Override
						                      public void run() {
						                    		  if(main_animation != null){
						                    			  main_animation.run();
						                    		  }
						                      }
						                  });
						              	  }
						              }
						          }, 0, 2000);
							}
						}
						TextView tv = (TextView)findViewById(R.id.title_message);
						tv.setText("Congratulations(?)\nYou found the e-egg\n\n Kenta Mori\n");
					}else if(count > 50){
						// Shakes 51 to 100 show this message instead.
						TextView tv = (TextView)findViewById(R.id.title_message);
						tv.setText("もー。\n揺らしすぎ。");
					}
				}
			}
		}
	}
	
    /**
     * Holds the training Intent to start after the click sound ends.
     */
    class startIntentHandler implements Runnable{
        Intent i; 
        public startIntentHandler(Intent intent){
            i = intent;
        }
        public void run(){
        	// 効果音の再生終了を待つ
        	while(se_player.isPlaying()){
        	}
            Intent resultIntent = new Intent(getApplication(),ResultActivity.class);
            startActivity(resultIntent);
            startActivity(i);
        }
    };
    
    /**
     * Null checks make a second call, such as the button press followed by onPause, harmless for
     * the players, and Timer.cancel has no effect once a timer is cancelled.
     */
    private void clearTitle(){
    	MainSensor.unregisterListener(this);
        image.setBackgroundResource(0);
        main_animation = null;
        timer.cancel();
		for(int i=0;i<timer2.length;i++){
			if(timer2[i] != null){
				timer2[i].cancel();
				timer2[i] = null;
			}
		}
    	if(bgm_player != null){
			bgm_player.stop();
			bgm_player.release();
			bgm_player = null;
    	}
    	if(call_player != null){
    		call_player.stop();
    		call_player.release();
    		call_player = null;
    	}
    }

     @Override
     protected void onPause() {
    	 // Stops music, timers and sensor listening whenever the screen leaves the foreground;
    	 // onResume restarts them.
    	 clearTitle();
         super.onPause();
     }

    @Override
    protected void onDestroy() {
            // Releases the click and voice players that onCreate made and clears the image
            // backgrounds.
            up_image.setBackgroundResource(0);
            image.setBackgroundResource(0);
            main_animation = null;
            if(se_player != null){
                se_player.stop();
                se_player.release();
                se_player = null;
            }
            if(se2_player != null){
                se2_player.stop();
                se2_player.release();
                se2_player = null;
            }
            if(onsei_player != null){
                onsei_player.stop();
                onsei_player.release();
                onsei_player = null;
            }
            super.onDestroy();
            finish();
    }
}
