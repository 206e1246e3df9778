/*
 * Runs the squat screen: onCreate picks a clip set and voice lists from the stored impression
 * score, then the activity counts repetitions from accelerometer readings. onSensorChanged tracks
 * a downward phase and an upward push in two static millisecond accumulators. When a push
 * completes and the AnimeSurfaceView is idle, it plays a voice clip, stores one TrainingData row
 * through TrainingDAO, and starts the current clip before picking the next one. onResume picks the
 * first clip, starts looping music and registers the listener; onPause stops the music and
 * unregisters. Most fields are static, so values such as the accumulators carry over into a later
 * instance of the activity.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class iTrainingMain3 extends Activity implements SensorEventListener {
	// ライフサイクル・関連のメンバー変数
	private static DatabaseOpenHelper dbHelper;
	/**
	 * Opened in onCreate and closed in onDestroy; dao writes one row per counted repetition
	 * through this connection.
	 */
	private static SQLiteDatabase db;
	private static TrainingDAO dao;
	
	private AnimeSurfaceView asv;
	private static SensorManager MainSensor;
	/**
	 * Holds the voice clip that is playing; any previous clip is stopped and released before a new
	 * one is created, so at most one voice plays at a time.
	 */
	private static MediaPlayer onsei_player = null;
	private static MediaPlayer bgm_player = null;
	private static boolean up_anima = true;
	private static boolean up_mode = true;
	/**
	 * Repetitions counted since onCreate; it cycles the voice index and raises the chance of
	 * drawing from koe_sound_aegi.
	 */
	private static int koe_counter = 0;
	/**
	 * Index into anime of the clip the next repetition plays; it is re-drawn at random after each
	 * repetition.
	 */
	private static int anime_pos = 0;
	/**
	 * Milliseconds accumulated during the downward phase; zero means no downward phase has
	 * started.
	 */
	private static long g_pos_count=0;
	/**
	 * Milliseconds accumulated during the upward push; it must exceed 450 for a repetition to
	 * count.
	 */
	private static int g_pos_count2=0;
	/**
	 * Twelve voices that replace both voice lists when the impression score is -8 or lower.
	 */
	private final static int koe_sound_bed[] = {
		R.raw.j01, R.raw.j02, R.raw.j03,
		R.raw.j04, R.raw.j05, R.raw.j06,
		R.raw.j07, R.raw.j08, R.raw.j09,
		R.raw.j10, R.raw.j11, R.raw.j12
	};
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	private static final Random rnd = new Random();
	/**
	 * Timestamp of the previous sensor event, used to derive the elapsed time of each event.
	 */
	private static long sencer_tm = 0;
	
	// 絶頂下位画像フレームデータ
	private final int anime1[] = {
			R.drawable.c027_0002,  83,
			R.drawable.c027_0004,  83,
			R.drawable.c027_0006,  83,
			R.drawable.c027_0008,  83,
			R.drawable.c027_0010,  83,
			R.drawable.c027_0012,  83,
			R.drawable.c027_0014,  83,
			R.drawable.c027_0016,  83,
			R.drawable.c027_0020,  83,
			R.drawable.c027_0022,  83,
			R.drawable.c027_0024,  83,
			R.drawable.c027_0026,  83,
			R.drawable.c027_0028,  83,
			R.drawable.c027_0030,  83,
			R.drawable.c027_0032,  83,
			R.drawable.c027_0034,  83,
			R.drawable.c027_0036,  83,
			R.drawable.c027_0037,  83,
	};
	private final int anime2[] = {
			R.drawable.c028_0002,  83,
			R.drawable.c028_0004,  83,
			R.drawable.c028_0006,  83,
			R.drawable.c028_0008,  83,
			R.drawable.c028_0010,  83,
			R.drawable.c028_0012,  83,
			R.drawable.c028_0014,  83,
			R.drawable.c028_0016,  83,
			R.drawable.c028_0020,  83,
			R.drawable.c028_0022,  83,
			R.drawable.c028_0024,  83,
			R.drawable.c028_0026,  83,
			R.drawable.c028_0028,  83,
			R.drawable.c028_0030,  83,
			R.drawable.c028_0032,  83,
			R.drawable.c028_0034,  83,
			R.drawable.c028_0036,  83,
			R.drawable.c028_0037,  83,
	};
	private final int anime3[] = {
			R.drawable.c029_0002,  83, 
			R.drawable.c029_0004,  83,
			R.drawable.c029_0006,  83,
			R.drawable.c029_0008,  83,
			R.drawable.c029_0010,  83,
			R.drawable.c029_0012,  83,
			R.drawable.c029_0016, 166,
			R.drawable.c029_0020,  83,
			R.drawable.c029_0022,  83,
			R.drawable.c029_0024,  83,
			R.drawable.c029_0026,  83,
			R.drawable.c029_0028,  83,
			R.drawable.c029_0030,  83,
			R.drawable.c029_0032,  83,
			R.drawable.c029_0034,  83,
			R.drawable.c029_0036,  83,
			R.drawable.c029_0037,  83,
	};
	private final int anime4[] = {
			R.drawable.c030_0002,  83,
			R.drawable.c030_0004,  83,
			R.drawable.c030_0006,  83,
			R.drawable.c030_0008,  83,
			R.drawable.c030_0010,  83,
			R.drawable.c030_0012,  83,
			R.drawable.c030_0014,  83,
			R.drawable.c030_0016,  83,
			R.drawable.c030_0020,  83,
			R.drawable.c030_0022,  83,
			R.drawable.c030_0024,  83,
			R.drawable.c030_0026,  83,
			R.drawable.c030_0028,  83,
			R.drawable.c030_0030,  83,
			R.drawable.c030_0032,  83,
			R.drawable.c030_0034,  83,
			R.drawable.c030_0036,  83,
			R.drawable.c030_0037,  83,
	};

	/**
	 * Points at one of the clip sets chosen in onCreate; anime_pos indexes it.
	 */
	private static int anime[][] = null;
	/**
	 * Each clip array alternates a drawable id with an integer, so a clip of 18 frames is 36 ints;
	 * SetAnime receives one whole array.
	 */
	private final int normal_anime[][] = {
			anime1,anime2,anime3,anime4
	};
	// BADENDアニメーションの作成
	private final int bed_anime1[] = {
			R.drawable.bed1, 83,
			R.drawable.bed2,332,
			R.drawable.bed1,1083
	};
	/**
	 * The one clip is repeated four times so that an index drawn with rnd.nextInt(anime.length) is
	 * valid for whichever set is chosen.
	 */
	private final int bed_anime[][] = {
			bed_anime1,bed_anime1,bed_anime1,bed_anime1
	};
	// おもらしアニメーションの作成
	private final int uw_anime1[] = {
			R.drawable.c086_0002,  83,
			R.drawable.c086_0004,  83,
			R.drawable.c086_0006,  83,
			R.drawable.c086_0008,  83,
			R.drawable.c086_0010,  83,
			R.drawable.c086_0012,  83,
			R.drawable.c086_0014,  83,
			R.drawable.c086_0016,  83,
			R.drawable.c086_0020,  83,
			R.drawable.c086_0022,  83,
			R.drawable.c086_0024,  83,
			R.drawable.c086_0026,  83,
			R.drawable.c086_0028,  83,
			R.drawable.c086_0030,  83,
			R.drawable.c086_0032,  83,
			R.drawable.c086_0034,  83,
			R.drawable.c086_0036,  83,
			R.drawable.c086_0037,  83,
	};
	private final int uw_anime[][] = {
			uw_anime1,uw_anime1,uw_anime1,uw_anime1
	};
	private final int sw_anime1[] = {
		R.drawable.c087_0002,  83,
		R.drawable.c087_0004,  83,
		R.drawable.c087_0006,  83,
		R.drawable.c087_0008,  83,
		R.drawable.c087_0010,  83,
		R.drawable.c087_0012,  83,
		R.drawable.c087_0014,  83,
		R.drawable.c087_0016,  83,
		R.drawable.c087_0020,  83,
		R.drawable.c087_0022,  83,
		R.drawable.c087_0024,  83,
		R.drawable.c087_0026,  83,
		R.drawable.c087_0028,  83,
		R.drawable.c087_0030,  83,
		R.drawable.c087_0032,  83,
		R.drawable.c087_0034,  83,
		R.drawable.c087_0036,  83,
		R.drawable.c087_0037,  83,
	};
	private final int sw_anime[][] = {
			sw_anime1,sw_anime1,sw_anime1,sw_anime1
	};

	/**
	 * Used instead of koe_sound with a probability that grows with koe_counter.
	 */
	private int[] koe_sound_aegi = {
			R.raw.c01, R.raw.c02, R.raw.c03,
			R.raw.c04, R.raw.c05, R.raw.c06,
			R.raw.c07, R.raw.c08, R.raw.c09,
			R.raw.c10, R.raw.c11, R.raw.c12
	};
	private int[] koe_sound = {
		R.raw.s01,R.raw.s02,R.raw.s03,
		R.raw.s04,R.raw.s05,R.raw.s06,
		R.raw.s07,R.raw.s08,R.raw.s09,
		R.raw.s10,R.raw.s11,R.raw.s12
	};
	
	/**
	 * A single record object reused for every repetition; only its date changes before each
	 * insert.
	 */
	private static TrainingData add_data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// ライフサイクル
		dbHelper = new DatabaseOpenHelper(this);
		db = dbHelper.getWritableDatabase();
		dao = new TrainingDAO(db);
		
		// Static, so it must be reset here or the count from an earlier visit would carry into
		// voice selection.
		koe_counter = 0;
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 状態変更
		int imp = dao.GetImpression()%100;
		// r is 0..99, so r <= 20 holds for 21 of 100 draws and r <= 10 for 11.
		int r = rnd.nextInt(100);
		anime = normal_anime;
		// With imp 25 and r 5 the sw set is chosen; uw needs imp of at least 31 and r of at most
		// 10, as with imp 40 and r 5.
		if(imp >= 15){
			if(imp >= 22){
				if (r <= 20){
					anime = sw_anime;
					if(imp >= 31) {
						if(r <= 10){
							anime = uw_anime;
						}
					}

				}
			}else if(imp >= 15){
				if (r <= 10){
					anime = sw_anime;
				}				
			}
		}else if(imp <= -8){
			// A low score swaps both voice lists and the clip set; otherwise the normal voice
			// lists stay.
			koe_sound = koe_sound_bed;
			koe_sound_aegi = koe_sound_bed;
			anime = bed_anime;
		}
		
		// Each counted repetition stores one squat worth 0.54 kcal, with no push-ups or sit-ups.
		add_data = new TrainingData();
		add_data.KCal = 0.54f;
		add_data.PushUp = 0;
		add_data.SitUp = 0;
		add_data.Squat = 1;
		// 大枠作成
		asv = new AnimeSurfaceView(this);
		setContentView(asv);
		// センサー初期化
		MainSensor = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// anime was fixed in onCreate, so this only chooses which of its four clips is shown
		// first.
		anime_pos = rnd.nextInt(anime.length);
		asv.SetAnime(anime[anime_pos]);
		if(rnd.nextInt(2) == 0){
			bgm_player = MediaPlayer.create(this, R.raw.music2);
		}else{
			bgm_player = MediaPlayer.create(this, R.raw.music3);
		}
		bgm_player.setLooping(true);
		bgm_player.start();
		// Registers for every accelerometer on the device; onPause, onStop and onDestroy all
		// unregister.
		List<Sensor> sensors = MainSensor.getSensorList(Sensor.TYPE_ACCELEROMETER);
		for (Sensor s : sensors) {
			MainSensor.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		// The music player is recreated in every onResume, so it is released here to avoid
		// stacking players.
		bgm_player.stop();
		bgm_player.release();
		bgm_player = null;
		MainSensor.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		MainSensor.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		db.close();
		dbHelper.close();
		// The voice player is static, so it is released here or it outlives the activity.
		if(onsei_player != null){
			onsei_player.stop();
			onsei_player.release();
			onsei_player = null;
		}
		
		MainSensor.unregisterListener(this);
		super.onDestroy();
		finish();
	}

	// 以下加速度センサ関係
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		long t = System.currentTimeMillis();
		long t_data;
		long count_wait =45;
		// Gaps over 100 ms, including the first event after a pause, count as 0 ms so a long gap
		// cannot fill the accumulators.
		t_data = t - sencer_tm;
		if(t_data > 100){
			t_data = 0;
		}
		sencer_tm = t;

		// Reset on every event, so the false set after a counted repetition lasts only to the end
		// of this call.
		up_mode = true;
		// UP入りタイミングの拾い出し (スマホが下向き and 静止 or 下に加速)
		if(up_mode){
			double dat1;
			double dat2;

			dat1 = Math.sqrt(
					(event.values[0]*event.values[0]) +
					(event.values[1]*event.values[1])
			);
			// dat2 is the total acceleration minus (g minus 0.1), so a phone at rest reads about
			// +0.1, a phone dropping reads negative, and a phone pushed upward reads positive.
			dat2 = Math.sqrt(
					(dat1*dat1) +
					(event.values[2]*event.values[2])
			) - (SensorManager.STANDARD_GRAVITY - 0.1);

			// A downward phase starts only below -0.6; it starts with this event's elapsed time,
			// which stays 0 after a clamped gap.
			if(g_pos_count==0){	// UP to DOWN Sencer
				if(dat2 < -0.6){
					g_pos_count = t_data;
					g_pos_count2 = 0;
				}
			}else{	// DOWN to UP Sencer
				// While moving down, time is added and any partial push is discarded; readings
				// above -0.2 shrink the total instead.
				if(dat2 < -0.2){
					g_pos_count += t_data;
					g_pos_count2 = 0;
				}else if(g_pos_count > 0){
					g_pos_count -= t_data;
				}
			}

			// 加速Sencer
			if(dat2 > 0.0){
				// The check sees the total after the decrement above; during a push that decrement
				// and the increment below cancel, so the downward total is held while the push is
				// timed.
				if(g_pos_count > (count_wait*5)){
					g_pos_count2 += t_data;
					g_pos_count += t_data;
					// A hard push above 3.0 counts double, so about 225 ms of it reaches the 450
					// ms threshold.
					if(dat2 > 3.0){
						g_pos_count2 += t_data;
					}
					// A repetition is not counted while the view is still playing a clip.
					if(!(asv.isStart()) && up_mode){
						// UP to DOWN のみ
						if(g_pos_count2 > (count_wait*10)){

							// UP変化
							up_anima =(!up_anima);
							up_mode = false;
						
							if(onsei_player != null){
								onsei_player.stop();
								onsei_player.release();
								onsei_player = null;
							}
							// koe_counter / 20 must exceed a draw of 0..9: for repetitions 0 to 19
							// this never happens, for 40 to 59 it happens 20 percent of the time,
							// and from 200 on it always happens.
							if((koe_counter/20) > rnd.nextInt(10)){
								onsei_player = MediaPlayer.create(iTrainingMain3.this, koe_sound_aegi[koe_counter%koe_sound_aegi.length]);
							}else{
								onsei_player = MediaPlayer.create(iTrainingMain3.this, koe_sound[koe_counter%koe_sound.length]);							
							}
							koe_counter++;
							onsei_player.start();
							
							// 記録
							add_data.date = sdf.format(Calendar.getInstance().getTime());
							// The date is stamped as yyyy/MM/dd just before each insert.
							dao.TrainingDataAdd(add_data);
	
							// Plays the clip chosen earlier, then draws the clip for the next
							// repetition.
							asv.SetAnime(anime[anime_pos]);
							asv.AnimeStart();
	
							anime_pos = rnd.nextInt(anime.length);
							
							// Only the downward total is cleared; the push total is cleared when
							// the next downward phase begins.
							g_pos_count = 0;
						}
					}
				}else{
					// A push without at least 225 ms of downward movement before it resets both
					// accumulators.
					g_pos_count = 0;
					g_pos_count2 = 0;
				}
			}else if(g_pos_count2 > 0){
				// A partial push decays at twice the elapsed time once acceleration drops to zero
				// or below.
				g_pos_count -= (t_data*2);
				g_pos_count2 -= (t_data*2);
			}
		}
	}
}
