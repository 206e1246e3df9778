/*
 * Runs a tap-driven push-up screen: each accepted touch plays a voice clip, stores one training
 * record through TrainingDAO and starts an animation on an AnimeSurfaceView. onCreate opens the
 * database and uses the stored impression score, reduced modulo 100, plus a random roll to choose
 * which animation group and voice lists the session uses. onResume picks the first sequence and
 * starts looping background music, which onPause stops and releases; onDestroy closes the database
 * and any voice player. Counters, players, the chosen group and the record being inserted are
 * static, so they are shared by every instance in the process.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class iTrainingMain1 extends Activity
{
	// データベース関係
	private static DatabaseOpenHelper dbHelper;
	/**
	 * Opened in onCreate and closed only in onDestroy, so it stays open across pause and resume
	 * while taps are stored.
	 */
	private static SQLiteDatabase db;
	/**
	 * Built on db in onCreate; it supplies the impression score and stores each tap's record.
	 */
	private static TrainingDAO dao;

	// 追加用データ
	private static TrainingData add_data;
	
	// 音源用変数
	private static MediaPlayer onsei_player = null;
    /**
     * A new player is created in each onResume and stopped, released and cleared in each onPause;
     * onsei_player above holds the single voice clip of the latest tap.
     */
    private static MediaPlayer bgm_player = null;
    
    // ビュー
    private AnimeSurfaceView asv;
    
    // カウンタ
    private static int koe_counter;
    /**
     * Index of the sequence the next tap plays within the active group; drawn at random in
     * onResume and again after each tap, while koe_counter above counts accepted taps from zero
     * per onCreate.
     */
    private static int anime_pos = 0;

	// アニメ定義
    private final int anime1[] = {
			  R.drawable.c006_0003, 124,
			  R.drawable.c006_0005, 83, 
			  R.drawable.c006_0007, 83, 
			  R.drawable.c006_0009, 83, 
			  R.drawable.c006_0011, 83, 
			  R.drawable.c006_0012, 42,
			  R.drawable.c006_0013, 41, 
			  R.drawable.c006_0016, 124,
			  R.drawable.c006_0018, 83,
			  R.drawable.c006_0020, 83, 
			  R.drawable.c006_0022, 83, 
			  R.drawable.c006_0024, 83, 
			  R.drawable.c006_0026, 83, 
			  R.drawable.c006_0027, 41, // #14
			  R.drawable.c006_0028, 42, 
			  R.drawable.c006_0029, 41, 
			  R.drawable.c006_0030, 42, 
			  R.drawable.c006_0032, 83, 
			  R.drawable.c006_0034, 83, 
			  R.drawable.c006_0036, 83, 
			  R.drawable.c006_0038, 83, 
			  R.drawable.c006_0039, 41 
			  };

	/**
	 * Each sequence alternates a drawable resource id with an integer value and is handed whole to
	 * AnimeSurfaceView.SetAnime, so every array here has an even length.
	 */
	private final int anime2[] = { 
			R.drawable.c10_0001, 83,
			R.drawable.c10_0003, 83, 
			R.drawable.c10_0005, 83,
			R.drawable.c10_0007, 83, 
			R.drawable.c10_0009, 83,
			R.drawable.c10_0010, 42,
			R.drawable.c10_0011, 41,
			R.drawable.c10_0014, 124,
			R.drawable.c10_0016, 83, 
			R.drawable.c10_0020, 166,
			R.drawable.c10_0022, 83,
			R.drawable.c10_0024, 83,
			R.drawable.c10_0026, 83,
			R.drawable.c10_0029, 124,
			R.drawable.c10_0032, 83,
			R.drawable.c10_0034, 83,
			R.drawable.c10_0036, 83,
			R.drawable.c10_0037, 42 };

	private final int anime3[] = { 
			R.drawable.c011_0001, 83,
			R.drawable.c011_0003, 83,
			R.drawable.c011_0005, 83, 
			R.drawable.c011_0007, 83, 
			R.drawable.c011_0009, 83,
			R.drawable.c011_0010, 42, 
			R.drawable.c011_0011, 41,
			R.drawable.c011_0014, 124,
			R.drawable.c011_0016, 83, 
			R.drawable.c011_0018, 83, 
			R.drawable.c011_0020, 83, 
			R.drawable.c011_0022, 83, 
			R.drawable.c011_0024, 83, 
			R.drawable.c011_0026, 83, 
			R.drawable.c011_0028, 83,
			R.drawable.c011_0030, 83,
			R.drawable.c011_0032, 83,
			R.drawable.c011_0034, 83, 
			R.drawable.c011_0036, 83,
			R.drawable.c011_0037, 42 
			};

	private final int anime4[] = { 
			R.drawable.c012_0002, 83,
			R.drawable.c012_0004, 83, 
			R.drawable.c012_0006, 83,
			R.drawable.c012_0008, 83,
			R.drawable.c012_0010, 42,
			R.drawable.c012_0011, 41, 
			R.drawable.c012_0014, 124,
			R.drawable.c012_0016, 83, 
			R.drawable.c012_0018, 83, 
			R.drawable.c012_0020, 83,
			R.drawable.c012_0022, 83, 
			R.drawable.c012_0024, 83, 
			R.drawable.c012_0026, 83,
			R.drawable.c012_0028, 83,
			R.drawable.c012_0030, 83,
			R.drawable.c012_0032, 83, 
			R.drawable.c012_0034, 83, 
			R.drawable.c012_0036, 83,
			R.drawable.c012_0037, 42 
			};
	
	/**
	 * The four normal sequences; each pick uses rnd.nextInt(anime.length), so adding a sequence
	 * here widens the random choice with no other change.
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
	 * The same short sequence fills all four slots, so any random index plays it.
	 */
	private final int bed_anime[][] = { 
			bed_anime1, bed_anime1, bed_anime1, bed_anime1 };

	// 調子良さそうなアニメ
	private final int uw_anime1[] = { 
			R.drawable.c080_0001, 41,
			  R.drawable.c080_0003, 124, 
			  R.drawable.c080_0005, 83, 
			  R.drawable.c080_0007, 83, 
			  R.drawable.c080_0009, 83, 
			  R.drawable.c080_0010, 42,
			  R.drawable.c080_0011, 41, 
			  R.drawable.c080_0014, 124,
			  R.drawable.c080_0016, 83,
			  R.drawable.c080_0018, 83,
			  R.drawable.c080_0020, 83, 
			  R.drawable.c080_0022, 83,
			  R.drawable.c080_0024, 83,
			  R.drawable.c080_0025, 41,
			  R.drawable.c080_0026, 42, 
			  R.drawable.c080_0027, 41, 
			  R.drawable.c080_0028, 42, 
			  R.drawable.c080_0030, 83, 
			  R.drawable.c080_0032, 83,
			  R.drawable.c080_0034, 83, 
			  R.drawable.c080_0036, 83, 
			  R.drawable.c080_0037, 41 
			  };

	/**
	 * Chosen only when the score is at least 31 and the roll rm is 10 or less.
	 */
	private final int uw_anime[][] = { 
			uw_anime1, uw_anime1, uw_anime1, uw_anime1 };

	// 調子良さそうなアニメ
	private final int sw_anime1[] = { 
			R.drawable.c081_0001, 41,
			R.drawable.c081_0003, 124, 
			R.drawable.c081_0005, 83, 
			R.drawable.c081_0007, 83, 
			R.drawable.c081_0009, 83,
			R.drawable.c081_0010, 42, 
			R.drawable.c081_0011, 41, 
			R.drawable.c081_0014, 124, 
			R.drawable.c081_0016, 83, 
			R.drawable.c081_0018, 83, 
			R.drawable.c081_0020, 83,
			R.drawable.c081_0022, 83, 
			R.drawable.c081_0024, 83, 
			R.drawable.c081_0025, 41, 
			R.drawable.c081_0026, 42,
			R.drawable.c081_0027, 41,
			R.drawable.c081_0028, 42, 
			R.drawable.c081_0030, 83, 
			R.drawable.c081_0032, 83,
			R.drawable.c081_0034, 83,
			R.drawable.c081_0036, 83, 
			R.drawable.c081_0037, 41 
			};

	/**
	 * Chosen when the score is 22 or more and rm is at most 20 (unless uw_anime then applies), or
	 * when the score is 15 to 21 and rm is at most 10.
	 */
	private final int sw_anime[][] = {
			sw_anime1, sw_anime1,  sw_anime1, sw_anime1 };

	// 音源定義
	private static final int koe_sound_bed[] = {
			R.raw.j01, R.raw.j02, R.raw.j03, R.raw.j04, R.raw.j05, R.raw.j06,
			R.raw.j07, R.raw.j08, R.raw.j09, R.raw.j10, R.raw.j11, R.raw.j12 };

	/**
	 * Alternate clip list; not final because onCreate replaces it with koe_sound_bed when the
	 * score is -8 or lower.
	 */
	private int koe_sound_aegi[] = {
			R.raw.c01, R.raw.c02, R.raw.c03, R.raw.c04, R.raw.c05, R.raw.c06,
			R.raw.c07, R.raw.c08, R.raw.c09, R.raw.c10, R.raw.c11, R.raw.c12 };

	/**
	 * Default clip list, indexed by koe_counter % length, so successive taps cycle through its
	 * twelve clips in order.
	 */
	private int koe_sound[]= { 
			R.raw.u01, R.raw.u02, R.raw.u03, R.raw.u04,
			R.raw.u05, R.raw.u06, R.raw.u07, R.raw.u08, R.raw.u09,
			R.raw.u10, R.raw.u11, R.raw.u12 };

	/**
	 * Dates are stored as year/month/day text, so every tap on the same day gets the same date
	 * string.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy/MM/dd");

	/**
	 * Group picked in onCreate (normal, bed, sw or uw) and read by onResume and each tap.
	 */
	private static int[][] anime;
	/**
	 * One generator serves the mood roll, the sequence picks, the music choice and the clip-list
	 * choice.
	 */
	private static Random rnd = new Random();
	/**
	 * Time in milliseconds before which touches are ignored; it starts at zero, so the first tap
	 * is always accepted.
	 */
	long tm;
	
	/** アクティブ時生成 */
	public void onCreate(Bundle savedInstanceState) {
		// データベースの初期化
		dbHelper = new DatabaseOpenHelper(this);
		db = dbHelper.getWritableDatabase();
		// dao must exist before the score is read below.
		dao = new TrainingDAO(db);

		// Reset per onCreate, so the odds of the alternate clip list start from zero for each new
		// screen although the field is static.
		koe_counter = 0;
		super.onCreate(savedInstanceState);
		
		// スリープを解除する
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        

		// Java's remainder keeps the dividend's sign: 131 becomes 31 and -108 becomes -8, so
		// negative scores can still reach the low-score branch.
		int curimp = dao.GetImpression() % 100;

		// rm is uniform in 0..99, so rm <= 20 covers 21 values and rm <= 10 covers 11.
		int rm = rnd.nextInt(100);
		// Kept when the score is from -7 to 14, or when the roll misses in the higher ranges.
		anime = normal_anime;			
		// 20%の確立で調子いいエッチな感じ↑、10%で超エッチな感じ↑
		if (curimp >= 15) {
			// 調子ごきげん(いいときはエッチな感じ)
			if (curimp >= 22) {
				if (rm <= 20) {
					anime = sw_anime;
					// Example: score 35 with rm 7 sets sw_anime and then uw_anime; score 35 with
					// rm 15 stays on sw_anime.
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
			// Both lists point at the same array, so the alternate-list roll makes no difference
			// in this case.
			koe_sound = koe_sound_bed;
			koe_sound_aegi = koe_sound_bed;
		}

		// データレコードの初期化
		add_data = new TrainingData();
		// The same object is reused for every insert and only date is rewritten per tap, so every
		// stored row carries these fixed values with PushUp 1.
		add_data.KCal = 0.54f;

		add_data.PushUp = 1;
		add_data.SitUp = 0;
		add_data.Squat = 0;
		
		// ビューの生成
		asv = new AnimeSurfaceView(this);
		// The view must exist before onResume, which hands it the first sequence.
		setContentView(asv);
	}

	/** 再開時処理 */
	public void onResume() {
		super.onResume();

		// Prepares the sequence for the first tap; the tap handler plays anime[anime_pos] and then
		// draws the next index.
		anime_pos = rnd.nextInt(anime.length);
		asv.SetAnime(anime[anime_pos]);

		// Equal odds between two tracks; a fresh player is needed on every resume because onPause
		// released the previous one.
		if (rnd.nextInt(2)==0)
			bgm_player = MediaPlayer.create(this, R.raw.music2);
		else
			bgm_player = MediaPlayer.create(this, R.raw.music3);

		// ループ再生
		bgm_player.setLooping(true);
		bgm_player.start();
	}

	/**
	 * タッチイベント処理
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is acted on; other actions go to the default handler.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// タップ処理
			if (tm>= System.currentTimeMillis()) {
				// タップを受け付けない
				return super.onTouchEvent(event);
			}
			// A tap while a clip still plays cuts it off; the old player is released before the
			// reference is replaced, so only one voice player exists at a time.
			if (onsei_player != null) {
				// 音源再生中の場合、音源再生停止
				onsei_player.stop();
				onsei_player.release();
				onsei_player = null;
			}

			// 音源オブジェクトを取得する
			if (((koe_counter/20) > rnd.nextInt(10)))
				onsei_player = MediaPlayer.create(this,
								koe_sound_aegi[koe_counter % koe_sound_aegi.length]);
			else
				onsei_player = MediaPlayer.create(this,
						koe_sound[koe_counter % koe_sound.length]);

			// Incremented after the choice above, which compares koe_counter/20 with a roll of
			// 0..9: taps 0-19 never use the alternate list, taps 20-39 do one time in ten, 40-59
			// two in ten, and from tap 200 on every time.
			koe_counter++;
			// 再生開始。ループ再生しない
			onsei_player.start();

			// データベースに登録
			add_data.date = sdf.format(Calendar.getInstance().getTime());
			// Each accepted tap inserts one row dated today from the shared record.
			dao.TrainingDataAdd(add_data);

			// Plays the index prepared earlier (in onResume or on the previous tap), then draws
			// the index for the next tap.
			asv.SetAnime(anime[anime_pos]);
			asv.AnimeStart();
			anime_pos = rnd.nextInt(anime.length);
			// Touches in the next 500 ms take the early return and are neither counted nor played.
			tm = System.currentTimeMillis()+500;
			// Consuming the down event skips the default handler.
			return true;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.onTouchEvent(event);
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
		// The database is closed only here; bgm_player is not touched because onPause has already
		// released it.
		dbHelper.close();
		// 音源再生中の場合、音源再生停止して解放する
		if (onsei_player != null) {
			// Releases a clip left from the last tap; the null check covers a screen closed before
			// any tap.
			onsei_player.stop();
			onsei_player.release();
			onsei_player = null;
		}
		super.onDestroy();
		this.finish();
	}
}
