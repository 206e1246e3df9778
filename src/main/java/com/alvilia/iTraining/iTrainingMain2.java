/*
 * Counts sit-ups from the orientation sensor: onSensorChanged runs a two-flag state machine on the
 * second and third sensor values and, for each counted repetition, plays a voice clip, stores one
 * training record and starts an animation. onCreate opens the database, reads the impression score
 * modulo 100 to choose the animation group and clip lists, and gets the SensorManager. onResume
 * picks the first sequence, starts looping music and registers this activity for every orientation
 * sensor; onPause releases the music, onStop unregisters the listener and onDestroy closes the
 * database and any voice player. Counters and mode flags are static and shared within the process.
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

/**
 * Implements SensorEventListener so it can register itself with MainSensor.
 */
public class iTrainingMain2 extends Activity implements SensorEventListener {
	// センサーオブジェクト定義
	private static SensorManager MainSensor;

	// データベース関係
	private static DatabaseOpenHelper dbHelper;
	private static SQLiteDatabase db;
	/**
	 * Opened in onCreate and closed in onDestroy; dao supplies the score and stores each
	 * repetition.
	 */
	private static TrainingDAO dao;

	// 追加用データ
	private static TrainingData add_data;

	// 音源用変数
	private static MediaPlayer onsei_player = null;
	/**
	 * Created per onResume and released per onPause; onsei_player holds the one clip of the latest
	 * repetition.
	 */
	private static MediaPlayer bgm_player = null;

	// ビュー
	private AnimeSurfaceView asv;

	// センサー検出フラグ
	private static boolean up_mode = true;

	// 処理用カウンタ
	private static int koe_counter = 0;
	/**
	 * Index of the sequence the next counted repetition plays.
	 */
	private static int anime_pos = 0;
	/**
	 * Set to 1 once the required opposite position has been seen, while up_mode (true at start)
	 * says which transition is awaited; both are static and not reset in onCreate, so a later
	 * instance in the same process starts from the state the last one left.
	 */
	private static int g_pos_count = 0;

	// 音源定義
	private static final int koe_sound_bed[] = {
			R.raw.j01, R.raw.j02, R.raw.j03, R.raw.j04, R.raw.j05, R.raw.j06,
			R.raw.j07, R.raw.j08, R.raw.j09, R.raw.j10, R.raw.j11, R.raw.j12 };

	/**
	 * Replaced by koe_sound_bed in onCreate when the score is -8 or lower, hence not final.
	 */
	private int koe_sound_aegi[] = {
			R.raw.c01, R.raw.c02, R.raw.c03, R.raw.c04, R.raw.c05, R.raw.c06,
			R.raw.c07, R.raw.c08, R.raw.c09, R.raw.c10, R.raw.c11, R.raw.c12 };

	/**
	 * Default list, cycled by koe_counter % 12 so clips play in order.
	 */
	private int koe_sound[]= { 
			R.raw.f01, R.raw.f02, R.raw.f03, R.raw.f04,
			R.raw.f05, R.raw.f06, R.raw.f07, R.raw.f08, R.raw.f09,
			R.raw.f10, R.raw.f11, R.raw.f12 };

	/**
	 * Pairs of drawable resource id and an integer value, handed whole to
	 * AnimeSurfaceView.SetAnime; every array here has an even length.
	 */
	private final int anime1[] = { 
			R.drawable.c015_0002,83, R.drawable.c015_0004,83,
			R.drawable.c015_0006,83, R.drawable.c015_0008,83, 
			R.drawable.c015_0010,83, R.drawable.c015_0012,83, 
			R.drawable.c015_0014,83, R.drawable.c015_0016,83,	
			R.drawable.c015_0018,83, R.drawable.c015_0020,83, 
			R.drawable.c015_0022,83, R.drawable.c015_0024,83, 
			R.drawable.c015_0026,83, R.drawable.c015_0028,83, 
			R.drawable.c015_0030,83, R.drawable.c015_0032,83, 
			R.drawable.c015_0034,83, R.drawable.c015_0036,83, 
			R.drawable.c015_0037,83  
			};

	private final int anime2[] = { 
			R.drawable.c019_0007,290, R.drawable.c019_0009,83,
			R.drawable.c019_0011,83, R.drawable.c019_0013,83, 
			R.drawable.c019_0015,83, R.drawable.c019_0017,83, 
			R.drawable.c019_0019,83, R.drawable.c019_0020,42,	
			R.drawable.c019_0021,42, R.drawable.c019_0023,83, 
			R.drawable.c019_0024,83, R.drawable.c019_0025,42, 
			R.drawable.c019_0026,41, R.drawable.c019_0027,42, 
			R.drawable.c019_0028,41, R.drawable.c019_0030,83, 
			R.drawable.c019_0032,83, R.drawable.c019_0034,83, 
			R.drawable.c019_0036,83, R.drawable.c019_0037,42  
			};

	private final int anime3[] = { 
			R.drawable.c020_0002,83, R.drawable.c020_0004,83,
			R.drawable.c020_0006,83, R.drawable.c020_0008,83, 
			R.drawable.c020_0010,83, R.drawable.c020_0012,83, 
			R.drawable.c020_0014,83, R.drawable.c020_0016,83,	
			R.drawable.c020_0018,83, R.drawable.c020_0020,83, 
			R.drawable.c020_0022,83, R.drawable.c020_0024,83, 
			R.drawable.c020_0026,83, R.drawable.c020_0028,83, 
			R.drawable.c020_0030,83, R.drawable.c020_0032,83, 
			R.drawable.c020_0034,83, R.drawable.c020_0036,83, 
			R.drawable.c020_0037,83  
	};

	/**
	 * Its last pair repeats its first drawable, as uw_anime1 and sw_anime1 below also do.
	 */
	private final int anime4[] = { 
			R.drawable.c021_0001, 83, R.drawable.c021_0003,83,
			R.drawable.c021_0005,83, R.drawable.c021_0007,83, 
			R.drawable.c021_0009,83, R.drawable.c021_0011,83, 
			R.drawable.c021_0013,83, R.drawable.c021_0015,83,	
			R.drawable.c021_0017,83, R.drawable.c021_0019,83, 
			R.drawable.c021_0021,83, R.drawable.c021_0024,83, 
			R.drawable.c021_0026,83, R.drawable.c021_0028,83, 
			R.drawable.c021_0030,83, R.drawable.c021_0032,83, 
			R.drawable.c021_0034,83, R.drawable.c021_0036,83, 
			R.drawable.c021_0001,83  
	};
	
	/**
	 * Four normal sequences, chosen with rnd.nextInt(anime.length).
	 */
	private final int normal_anime[][] = { 
			anime1, anime2, anime3, anime4 };

	// 落ち込み状態アニメ
	private final int bed_anime1[] = { 
			R.drawable.bed1, 83, 
			R.drawable.bed2, 332, 
			R.drawable.bed1, 1083 
			};

	/**
	 * One sequence in all four slots, so any index plays it.
	 */
	private final int bed_anime[][] = { 
			bed_anime1, bed_anime1, bed_anime1, bed_anime1 };


	// 調子良さそうなアニメ
	private final int uw_anime1[] = { 
			R.drawable.c083_0001, 83,
			  R.drawable.c083_0003, 83, 
			  R.drawable.c083_0005, 83, 
			  R.drawable.c083_0007, 83, 
			  R.drawable.c083_0009, 83,
			  R.drawable.c083_0011, 83,
			  R.drawable.c083_0013, 83,
			  R.drawable.c083_0015, 83,
			  R.drawable.c083_0017, 83, 
			  R.drawable.c083_0019, 83, 
			  R.drawable.c083_0021, 83, 
			  R.drawable.c083_0024, 83,
			  R.drawable.c083_0026, 83, 
			  R.drawable.c083_0028, 83,
			  R.drawable.c083_0030, 83,
			  R.drawable.c083_0032, 83, 
			  R.drawable.c083_0034, 83,
			  R.drawable.c083_0036, 83, 
			  R.drawable.c083_0001, 83
			  };

	/**
	 * Used only when the score is 31 or more and rm is at most 10.
	 */
	private final int uw_anime[][] = { 
			uw_anime1, uw_anime1, uw_anime1, uw_anime1 };

	// 調子良さそうなアニメ
	private final int sw_anime1[] = { 
			R.drawable.c084_0001, 83,
			R.drawable.c084_0003, 83, 
			R.drawable.c084_0005, 83, 
			R.drawable.c084_0007, 83, 
			R.drawable.c084_0009, 83,
			R.drawable.c084_0011, 83, 
			R.drawable.c084_0013, 83, 
			R.drawable.c084_0015, 83,
			R.drawable.c084_0017, 83, 
			R.drawable.c084_0019, 83, 
			R.drawable.c084_0021, 83,
			R.drawable.c084_0024, 83, 
			R.drawable.c084_0026, 83, 
			R.drawable.c084_0028, 83,
			R.drawable.c084_0030, 83,
			R.drawable.c084_0032, 83, 
			R.drawable.c084_0034, 83, 
			R.drawable.c084_0036, 83,
			R.drawable.c084_0001, 83
			};

	/**
	 * Used for scores of 22 or more with rm at most 20, or 15 to 21 with rm at most 10, unless
	 * uw_anime applies.
	 */
	private final int sw_anime[][] = {
			sw_anime1, sw_anime1,  sw_anime1, sw_anime1 };

	// 定数
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd");
	/**
	 * Shared by the mood roll, the sequence picks, the music choice and the clip-list choice.
	 */
	private static final Random rnd = new Random();

	/**
	 * Group chosen per onCreate and read by onResume and each counted repetition.
	 */
	private static int[][] anime;

	/** アクティブ時生成 */
	public void onCreate(Bundle savedInstanceState) {
		// スリープを解除する
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
		
		// データベースの初期化
		dbHelper = new DatabaseOpenHelper(this);
		db = dbHelper.getWritableDatabase();
		// Built before the score read below; the database stays open until onDestroy.
		dao = new TrainingDAO(db);

		// Reset per onCreate so the alternate-clip odds start from zero; up_mode and g_pos_count
		// are not reset.
		koe_counter = 0;
		
		// The remainder keeps the sign: 131 gives 31 and -108 gives -8.
		int curimp = dao.GetImpression() % 100;

		// rm in 0..99: rm <= 20 is 21 of 100 values, rm <= 10 is 11.
		int rm = rnd.nextInt(100);
		anime = normal_anime;			
		// 20%の確立で調子いいエッチな感じ↑、10%で超エッチな感じ↑
		if (curimp >= 15) {
			// 調子ごきげん(いいときはエッチな感じ)
			if (curimp >= 22) {
				if (rm <= 20) {
					anime = sw_anime;
					// Example: score 40 with rm 5 ends on uw_anime, score 40 with rm 18 stays on
					// sw_anime, and score 18 with rm 18 stays normal.
					if (curimp >= 31) {
						if (rm <= 10) {
							anime = uw_anime;
						}
					}
				}
			} else if (curimp >= 15) {
				// 15-21単に元気
				if (rm <= 10)
					anime = sw_anime; // ちょっと変欲なアニメ
			}
		} else if (curimp <= -8) {
			// 調子わる(落ち込んでる状態)
			// curimp <= -8 ならば、ふてねアニメ
			anime = bed_anime; // ふて寝定義に変更
			// Both lists become the bed list, so the alternate-clip roll changes nothing here.
			koe_sound = koe_sound_bed;
			koe_sound_aegi = koe_sound_bed;
		}

		super.onCreate(savedInstanceState);
		
		// データレコードの初期化
		add_data = new TrainingData();
		// One record object is reused for every insert, with SitUp 1 and only date rewritten per
		// repetition.
		add_data.KCal = 0.54f;

		add_data.PushUp = 0;
		add_data.SitUp = 1;
		add_data.Squat = 0;
		
		// ビューの生成
		asv = new AnimeSurfaceView(this);
		setContentView(asv);		

		// Senser関係の初期化
		MainSensor = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	/** 再開時処理 */
	public void onResume() {
		super.onResume();

		// Sequence the first counted repetition will play.
		anime_pos = rnd.nextInt(anime.length);
		asv.SetAnime(anime[anime_pos]);
		
		// Equal odds between two tracks; a fresh player each resume since onPause releases it.
		if (rnd.nextInt(2)==0)
			bgm_player = MediaPlayer.create(this, R.raw.music2);
		else
			bgm_player = MediaPlayer.create(this, R.raw.music3);

		// ループ再生
		bgm_player.setLooping(true);
		// Sensor registration follows; it uses MainSensor from onCreate and is undone in onStop,
		// not onPause, so readings keep arriving between the two.
		bgm_player.start();

		// センサーを復帰させる
		List<Sensor> sensors = MainSensor.getSensorList(Sensor.TYPE_ORIENTATION);
    	//利用可能なセンサーが得られた場合には、
    	//センサーマネージャにセンサー値変化時に呼び出すリスナー登録をする。
    	for (Sensor s : sensors) {
    		// センサーリスナー登録
    		MainSensor.registerListener(this, s,SensorManager.SENSOR_DELAY_GAME);
    	}
	}

	/** アクティブ停止時処理 */
	protected void onPause() {
		// BGMを停止
		bgm_player.stop();
		bgm_player.release();
		// Relies on onResume having created the player; clearing it leaves the next resume's
		// player as the only one.
		bgm_player = null;
		super.onPause();
	}

	/** アクティブ停止・不可視 */
	
	protected void onStop() {
		// センサーから登録を解除
		MainSensor.unregisterListener(this);
		// unregisterListener(this) removes this listener from every sensor it was registered for.
		super.onStop();
	}

	/**
	 * アプリ終了時処理
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		/** データベースのCloseは、onDestroyにて実行する */
		db.close();
		// The database is closed only here; music was already released by onPause.
		dbHelper.close();
		// 音源再生中の場合、音源再生停止して解放する
		if (onsei_player != null) {
			// Releases the clip of the last repetition, if there was one.
			onsei_player.stop();
			onsei_player.release();
			onsei_player = null;
		}
		super.onDestroy();
		this.finish();
	}

	/*
	 * センサー値の変化時に呼び出される
	 * 
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware
	 * .SensorEvent)
	 */
	public void onSensorChanged(SensorEvent event) {
		// For TYPE_ORIENTATION the third value is roll and the second pitch, both in degrees.
		double dat1 = event.values[2];
		double dat2 = event.values[1];

		// 極大値から極小値へ移った瞬間に処理を実行
		if (up_mode) {
			// Position A is |dat1| < 50 with |dat2| > 170; reaching it while the up transition is
			// awaited arms the count.
			if (Math.abs(dat1) < 50.0) {
				if (Math.abs(dat2) > 170.0) {
					if (g_pos_count == 0)
						g_pos_count = 1;
				}
			}

			// 極大値から極小値へ(腹筋の場合)
			if ((dat1 > 60.0) || (Math.abs(dat2) < 30.0)) {
				// Position B is dat1 > 60 or |dat2| < 30; reached after A, it counts one
				// repetition and flips the mode. Example: readings (10, 175) arm, then (70, 120)
				// count.
				if (g_pos_count == 1) {
					up_mode = !up_mode;
					// Stops and releases the previous clip so only one voice player exists.
					if (onsei_player != null) {
						// 音源再生中の場合、音源再生停止
						onsei_player.stop();
						onsei_player.release();
						onsei_player = null;
					}

					// 音源オブジェクトを取得する
					if (((koe_counter / 20) > rnd.nextInt(10)))
						onsei_player = MediaPlayer
								.create(this,
										koe_sound_aegi[koe_counter
												% koe_sound_aegi.length]);
					else
						onsei_player = MediaPlayer.create(this,
								koe_sound[koe_counter % koe_sound.length]);

					// Incremented after the choice above, which compares koe_counter/20 with a
					// roll of 0..9: repetitions 0-19 never use the alternate list, 20-39 one time
					// in ten, and from 200 on always.
					koe_counter++;
					// 再生開始。ループ再生しない
					onsei_player.start();

					// データベースに登録
					add_data.date = sdf.format(Calendar.getInstance().getTime());
					// Stores one row dated today from the shared record.
					dao.TrainingDataAdd(add_data);

					// Plays the prepared index, then draws the next one.
					asv.SetAnime(anime[anime_pos]);
					asv.AnimeStart();
					anime_pos = rnd.nextInt(anime.length);

					// Disarms; with up_mode now false, the next count needs a B reading, then A,
					// then B again.
					g_pos_count = 0;
				}
			}
		} else {
			// 腹筋モードの場合
			// up_modeの対象は少々判定が甘めでも余分に下がるわけではない
			if (dat1 > 60.0 || Math.abs(dat2) < 30.0)
				g_pos_count = 1;
			// In this mode a B reading sets g_pos_count and a later A reading flips back, leaving
			// g_pos_count at 1, so the next B reading counts without a fresh arm.
			if (Math.abs(dat1) < 50.0) {
				if (Math.abs(dat2) > 170.0) {
					if (g_pos_count == 1)
						up_mode = !up_mode;
				}
			}
		}

	}

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
