/*
 * Shows the saved training records. onCreate opens the database, reads every row through
 * TrainingDAO.findAll, closes the connection, and passes the list to a RecordDrawView. That view
 * sits in a centred LinearLayout laid over the record layout, beside a background image picked at
 * random. Touch events are shifted into the view's horizontal coordinates and passed on to it as
 * press, move and release calls.
 */
package com.alvilia.iTraining;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Random;

/**
 * トレーニング記録表示Activity
 */
public class RecordActivity extends Activity {

	// 取得したデータを記録する
	private List<TrainingData> rec_data;
	/**
	 * Set in onCreate; onTouchEvent uses it without a null check, so touches depend on onCreate
	 * having run first.
	 */
	private RecordDrawView mView;
	private DatabaseOpenHelper dbHelper;
	/**
	 * Open only during onCreate and closed right after findAll, so dao must not be used outside
	 * that window.
	 */
	private SQLiteDatabase db;
	private TrainingDAO dao;
	
	/**
	 * rnd.nextInt(back_list.length) picks an index from 0 to length minus 1, so adding or removing
	 * entries needs no other change.
	 */
	private int[] back_list = {R.drawable.rireki1,
		R.drawable.rireki2,
		R.drawable.rireki3,
		R.drawable.rireki4};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);

		dbHelper = new DatabaseOpenHelper(this);
		db = dbHelper.getWritableDatabase();
		dao = new TrainingDAO(db);
		
		
		// Picks one of the background images at random on each creation.
		ImageView image = (ImageView)findViewById(R.id.record_bak);
		Random rnd = new Random();
		
		image.setImageResource(back_list[rnd.nextInt(back_list.length)]);

		
		rec_data = dao.findAll();
		// findAll runs before the close so the records are read while the connection is still
		// open.
		db.close();
		dbHelper.close();
		
		
		mView = new RecordDrawView( this ,rec_data);

		/* LinearLayoutを生成する。 */
		LinearLayout layoutLinear = new LinearLayout(this);

		/* LinearLayoutを画面にセットする。 */
		addContentView( layoutLinear, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT) );

		/* 中央に来るようにする。 */
		layoutLinear.setGravity(Gravity.CENTER);

		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();		
		// The view width is 1.5 times the display height in the current orientation; a
		// 480-pixel-high display gives a width of 720.
		int w = (int) (disp.getHeight() * 1.5);
		
		layoutLinear.addView(mView, new LinearLayout.LayoutParams(w,LinearLayout.LayoutParams.WRAP_CONTENT));

		
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// onReusumeイベント
	@Override
	public void onResume() {
		super.onResume();

	}

	// //////////////////////////////////////////////////////////////////
	// タッチスクリーンイベント処理 onTouchEvent
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The parent's return value is passed back unchanged, so forwarding a touch to the view
		// does not mark the event as handled.
		boolean ret = super.onTouchEvent(event);
		// タッチ位置の取得
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x, y;
			// Subtracting the view's left edge gives a position relative to the view: a touch at x
			// 400 with the view's left edge at 40 becomes 360. The y value is passed on unchanged.
			x = (int) event.getX() - mView.getLeft();
			y = (int) event.getY();
			mView.TouchPos(x, y);
		} else
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int x, y;
				x = (int) event.getX() - mView.getLeft();
				y = (int) event.getY();
				mView.TouchMove(x, y);
			} else
				if (event.getAction() == MotionEvent.ACTION_UP) {
					int x, y;
					x = (int) event.getX() - mView.getLeft();
					y = (int) event.getY();
					mView.TouchUp(x, y);
				}

		return ret;
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
