/*
 * Draws a scrollable bar chart of daily push-up, sit-up and squat counts, with a kcal line over
 * the bars, for an 18-day window around the date held in calendar. When a column is tapped, it
 * shows a balloon with that day's figures. The constructor scans the data once for the largest
 * count and the largest kcal, and onDraw uses these to scale every bar and the line. Touches must
 * arrive in the order TouchPos, TouchMove, TouchUp: a drag shifts calendar by whole columns while
 * BackPos_x holds the leftover pixels, and a tap that never moved more than 5 pixels sets
 * FukidasiTouchPos_x. onDraw turns that x into a column and fills DispString and FukidasiPos, then
 * DrawFukidasi draws the balloon and stores its bounds for the next TouchUp to test.
 */
package com.alvilia.iTraining;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RecordDrawView extends View {

	/**
	 * Width in pixels of one day column, recomputed on every onDraw; TouchMove truncates it to int
	 * and divides by it, so a draw must come before a drag.
	 */
	private double oneday_size;
	/**
	 * Largest single count over all three exercises and all entries, fixed in the constructor; it
	 * stays 0 for null or empty data, as does max_kcal.
	 */
	private int max_count = 0;
	private float max_kcal = 0.0f;
	/**
	 * Balloon anchor set by onDraw when a column matches the tap; 0 means no balloon is drawn.
	 */
	private int FukidasiPos_x = 0;
	private int FukidasiPos_y = 0;
	/**
	 * Point the current drag is measured from; 0 also means no touch, so TouchMove and TouchUp do
	 * nothing until TouchPos stores a non-zero x.
	 */
	private int TouchPos_x = 0;
	private int TouchPos_y = 0;
	/**
	 * Remainder of the drag below one column width; it shifts every column so the chart slides
	 * between whole-day steps.
	 */
	private int BackPos_x = 0;
	/**
	 * x of the tap that opened the balloon, or 0 when it is closed.
	 */
	private int FukidasiTouchPos_x = 0;
	/**
	 * True while the touch is still a tap; a move of more than 5 pixels clears it, so a drag never
	 * opens a balloon.
	 */
	private boolean Fukidasiflag = false;
	
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so index 0 yields "01" in the year/month
	 * label.
	 */
	private String []dat_string =
	{"01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21",
			"22","23","24","25","26","27","28","29","30","31"};
	private MediaPlayer se_player = null;
	private MediaPlayer se2_player = null;
		
	private Paint mainPaint;	// 線用
	private Paint linePaint;	// 線用
	private Paint minisizeFont; // 文字用
	private Paint defsizeFont; // 文字用
	private Paint bigsizeFont; // 文字用
	private Paint push_up_line;
	private Paint sit_up_line;
	private Paint squat_line;
	private Paint fill_paint; 
	private List<TrainingData> data;

    
    private int side_size = 60;
    private int under_line = 24;
    private int start_offset = 50;
    
    private int line_size = 5;
    
    private int kcal_text_x = 5;
    private int counter_text_x = 50;
    private int kcal_text_y = 50;
    private int counter_text_y_start = 50;
    private int counter_text_y_space = 30;
    private int counter_line_x_start = 25;
    private int k_cal_line_x_end = 45;
    private int k_cal_offset = 13;
    private int day_y_pos = 10;
    /**
     * Bounds of the last drawn balloon, kept so TouchUp can tell a tap on the balloon from a tap
     * elsewhere.
     */
    private float balloonStartX;
    private float balloonEndX;
    private float balloonStartY;
    private float balloonEndY;

    private static final int []message_tbl =
    {
        R.string.RecordLine1,
        R.string.RecordLine2,
        R.string.RecordLine3};
    
    private Paint textPaint;
    /**
     * Six balloon rows: date, kcal, kcal text, then push-up, sit-up and squat counts, whose labels
     * come from message_tbl in that order.
     */
    private String [] DispString;

    /**
     * Date the window is scrolled to; onDraw covers 15 days before it to 2 days after.
     */
    private Calendar calendar = Calendar.getInstance();

    /* 時刻文字列取得に利用するSimpleDateFormatオブジェクトを生成 */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    
	public RecordDrawView(Context context,List<TrainingData> input_data) {
		super(context);
		data = input_data;

		mainPaint = new Paint();
		linePaint = new Paint();
		minisizeFont = new Paint();
		defsizeFont = new Paint();
		bigsizeFont = new Paint();
		push_up_line = new Paint();
		sit_up_line = new Paint();
		squat_line = new Paint();
		fill_paint = new Paint();

		
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setARGB(255, 0, 0, 0);
		mainPaint.setStrokeWidth(4);
		
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setARGB(255, 255, 255, 255);
		linePaint.setStrokeWidth(1);
		linePaint.setAntiAlias(true);
		
		/* ウィンドウマネージャのインスタンス取得 */
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		/* Viewに該当するディスプレイオブジェクトを取得 */
		Display disp = wm.getDefaultDisplay();
		/* ディスプレイの高さを取得 */
		int h_max = disp.getHeight();
		minisizeFont.setARGB(255, 0, 0, 0);
		minisizeFont.setTextSize(h_max / 24);
		minisizeFont.setAntiAlias(true);

		defsizeFont.setARGB(255, 255, 255, 255);
		defsizeFont.setTextSize(h_max / 24);
		defsizeFont.setAntiAlias(true);
		bigsizeFont.setARGB(255, 255, 255, 255);
		bigsizeFont.setTextSize(h_max / 21);
		bigsizeFont.setAntiAlias(true);
		//テキスト表示用のペイント
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(h_max / 24);
		textPaint.setColor(Color.BLACK);

		line_size = h_max / 64;
		push_up_line.setStyle(Paint.Style.FILL);
		push_up_line.setARGB(255, 255, 0, 0);
		push_up_line.setStrokeWidth(line_size);
		sit_up_line.setStyle(Paint.Style.FILL);
		sit_up_line.setARGB(255, 255, 255, 0);
		sit_up_line.setStrokeWidth(line_size);
		squat_line.setStyle(Paint.Style.FILL);
		squat_line.setARGB(255, 0, 0, 255);
		squat_line.setStrokeWidth(line_size);
		
		fill_paint.setStyle(Paint.Style.FILL);
		fill_paint.setARGB(64,0,0,0);
	    // Every size is a fraction of the display height; with h_max 1280, side_size is 240,
	    // under_line 96, start_offset 200 and line_size 20.
	    side_size = (int) (h_max / 5.33333333);
	    under_line = (int) (h_max / 13.3333333);
	    start_offset = (int) (h_max / 6.4);
	    kcal_text_x = h_max / 64;
	    counter_text_x = (int) (h_max / 5.818181818181818);
	    kcal_text_y = (int) (h_max / 9.6);
	    counter_text_y_start = (int) (h_max / 9.6);
	    counter_text_y_space = (int) (h_max / 10.66666666666667);
	    counter_line_x_start = (int)(h_max / 12.8);
	    k_cal_line_x_end = (int)(h_max / 7.111111111111111);
	    k_cal_offset = (int)(h_max / 24.61538461538462);
	    day_y_pos = h_max / 32;
	    DispString = new String[6];
	    
		// se_player sounds on each whole-day scroll step and se2_player when a balloon opens.
		if(se_player == null) { // SEを再生するためのMediaPlayer
			se_player = MediaPlayer.create(
					context,// Context
					R.raw.se3);	// リソースID
			se_player.setLooping(false);	// ループ設定
		}
		if(se2_player == null) { // SEを再生するためのMediaPlayer
			se2_player = MediaPlayer.create(
					context,// Context
					R.raw.se1);	// リソースID
			se2_player.setLooping(false);	// ループ設定
		}

		calendar = Calendar.getInstance();
		int max = 0;
		if(data != null)
		{
			max = data.size();
		}
		// One maximum is shared by all three exercises, so all bars use the same scale and stay
		// comparable.
		for (int i = 0 ; i < max; i++)
		{
			TrainingData td = data.get(i);
			if(max_count < td.PushUp.intValue())
				max_count = td.PushUp;
			if(max_count < td.SitUp.intValue())
				max_count = td.SitUp;
			if(max_count < td.Squat.intValue())
				max_count = td.Squat;
			
			if(max_kcal < td.KCal)
			{
				max_kcal = td.KCal;
			}
		}
	}
	
	public void TouchPos(int x,int y)
	{
		TouchPos_x = x;
		// The stored y sits 40 pixels above the finger; onDraw hands it to the balloon as
		// FukidasiPos_y.
		TouchPos_y = y - 40;
		BackPos_x = 0;
		FukidasiTouchPos_x = 0;
		Fukidasiflag = true;
		invalidate();
	}
	
	public void TouchMove(int x,int y)
	{
		if(TouchPos_x != 0)
		{
			// Java's % keeps the sign of the drag, so the remainder is negative when dragging
			// left.
			BackPos_x = (x - TouchPos_x) % (int)oneday_size;
			if(Math.abs(x-TouchPos_x) > 5)
			{
				Fukidasiflag = false;
			}
			// With column width 40, TouchPos_x 100 and x 185, the remainder is 5 and 85 / 40 is 2,
			// so the date goes back 2 days and TouchPos_x becomes 180. Dragging left to x 15 gives
			// a remainder of -5, moves the date forward 2 days and sets TouchPos_x to 20.
			if(Math.abs(x-TouchPos_x) / (int)oneday_size > 0)
			{
				// Dragging right (x larger) moves the calendar back in time. Each full column
				// width, in whole pixels as above, is one day, and the division truncates toward zero.
				calendar.add(Calendar.DATE,-(x - TouchPos_x) / (int)oneday_size);
				TouchPos_x = x - BackPos_x;
				se_player.start();
			}
			TouchPos_y = y - 40;
			invalidate();
		}
	}
	
	public void TouchUp(int x,int y)
	{
		if(TouchPos_x != 0)
		{
			// A leftover rightward drag of more than 12 pixels snaps back one more day, and any
			// other remainder is dropped, so the view ends aligned to whole columns.
			if(BackPos_x > 12)
			{
				calendar.add(Calendar.DATE, -1);
			}
			BackPos_x = 0;
			TouchPos_x = x;
			TouchPos_y = y - 40;
			if(Fukidasiflag)
			{
				// A tap inside the last balloon closes it by clearing the tap x and the stored
				// bounds; a tap anywhere else opens a balloon for the column under x.
				if( (balloonStartX < x && balloonEndX > x) && //ｘ領域チェック
							(balloonStartY < (y - 50) && balloonEndY > (y - 50))) //ｙ領域チェック
				{
					FukidasiTouchPos_x = 0;
					balloonStartX = 0;
					balloonEndX = 0;
					balloonStartY = 0;
					balloonEndY = 0;
				}
				else
				{
					FukidasiTouchPos_x = x;
					se2_player.start();
				}
			}
			invalidate();
		}
	}
	
	/*
	 * 指定日付のデータ取得
	 */
	private TrainingData GetData(String Date)
	{
		// Linear scan for the first entry whose date equals the argument, in the "yyyy/MM/dd" form
		// onDraw produces; returns null if there is no match or data is null.
		if(data != null)
		{
			int max = data.size();
			for (int i = 0 ; i < max; i++)
			{
				TrainingData d = data.get(i);
				if(d.date.equals(Date))
				{
					return d;
				}
			}
		}
		return null;
	}
	
	// パスで図形を描く
	private void drawShape(Canvas canvas, Point point, Point[] corners, int color) {
		// Builds a closed polygon from corners and takes its size as their largest x and y, so
		// corners are read relative to (0,0); it is then filled in color with its top-left at
		// point.
		int cornerCnt = 0;
		float shapeSizeX = 0;
		float shapeSizeY = 0;
		
		// パスを設定
		Path path = new Path();
		for (cornerCnt = 0; cornerCnt < corners.length; cornerCnt++) {
			int x = corners[cornerCnt].x;
			int y = corners[cornerCnt].y;
			if (cornerCnt == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			if (shapeSizeX < x) {
				shapeSizeX = x;
			}
			if (shapeSizeY < y) {
				shapeSizeY = y;
			}
		}
		path.close();
		
		// PathShapeでDrawableを作成
		ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, shapeSizeX, shapeSizeY));
		drawable.getPaint().setColor(color);
		drawable.setBounds(point.x, point.y, point.x + (int)shapeSizeX, point.y + (int)shapeSizeY);
		drawable.draw(canvas);
	}
    
	/**
	 * 吹き出しする
	 * @param canvas 描画先のキャンバス
	 */
	protected void DrawFukidasi(Canvas canvas) {
		//データに異常があった場合は処理しない
		if(FukidasiPos_x == 0)return;

		//フォントの情報を取得
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

		//吹き出しを表示する座標を設定
		float x = FukidasiPos_x;
		float y = FukidasiPos_y;
		int i;
        String m;
		Context context = getContext();
		float width = 0 ;
		// The width is that of the widest row, and for rows 3 to 5 also of label plus value plus
		// four full-width spaces, so a label and its right-aligned value never overlap.
		width = textPaint.measureText(DispString[0]);
		for(i = 1;i < DispString.length;i++)
		{
			float tmp;
			tmp = textPaint.measureText(DispString[i]);
			if(width < tmp)
				width = tmp;
			if(i >= 3)
			{
		        m = context.getString(message_tbl[i-3]);
		        m = DispString[i] + m + "　　　　";
				tmp = textPaint.measureText(m);
				if(width < tmp)
					width = tmp;
			}
		}
		
		
		//文字列が無い場合は処理しない
		if(width ==  0)return;

		//吹き出しが表示される座標を計算する
		x = x - (width / 2f);
		// h is one text line; y is lifted 6 lines above the touch, then clamped so the balloon, 3
		// lines either side of y, stays in the view with 28 pixels spare at the bottom. With h 60,
		// the top clamp gives y 240 and a balloon top of 240 - 180 - 5 = 55.
		float h = (-fontMetrics.ascent + fontMetrics.descent);
		y = y - ( 6 * h);

		//画面の上端・下端からはみ出さないように位置を調整する
		if(y < (4f * h) )y = 4f * h;
		if(y > (this.getHeight() - 28 - (4f * h)) )y = this.getHeight() - 28 - (4f * h) ;

		//吹き出しを準備
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(20);
		p.setColor(Color.LTGRAY);
		balloonStartX = (x - 5f);
		balloonEndX = (x +  width + 5f);
		balloonStartY = (y - (3f * h) - 5f);
		balloonEndY = ((3f * h) + y +5f);

		//吹き出しを表示
		RectF rf = new RectF(balloonStartX,balloonStartY,balloonEndX,balloonEndY);
		canvas.drawRoundRect(rf, 5f, 5f, p);

		for(i = 0; i < DispString.length;i++)
		{
			if(i < 3)
			{
				// Row i sits at y + (i - 2.5) * h, so the six baselines run from 2.5 lines above y
				// to 2.5 lines below it.
				canvas.drawText(DispString[i],x,(int)((i-2.5)*h) + y,textPaint);
			}
			else
			{
				float len;
		        // The value is right-aligned, starting len before the right edge, where len is its
		        // width plus three full-width spaces of margin.
		        len = textPaint.measureText(DispString[i] + "　　　");
		        m = context.getString(message_tbl[i-3]);
		        m = "　" + m;
				canvas.drawText(m,	x,	(int)((i-2.5)*h) + y,	textPaint);
				canvas.drawText(DispString[i], x+width-len,	(int)((i-2.5)*h) + y, textPaint);
			}
		}

		//三角形を準備
		float tx = ((balloonStartX + balloonEndX) / 2f);
		// The pointer is a downward triangle a quarter of the text width wide and half that high,
		// centred under the balloon's bottom edge.
		int size = (int)width / 4 ; 
		
		Point corners[] = new Point[3];
		corners[0] = new Point(0,0);
		corners[1] = new Point(size,0);
		corners[2] = new Point(size/2,(size/2));
		Point point = new Point((int)tx - (size/2),(int)balloonEndY);
		drawShape(canvas,point,corners,Color.LTGRAY);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Each player is stopped, released and nulled, so a second detach skips it.
		if(se_player != null) {
			se_player.stop();
			se_player.release();
			se_player = null;
		}
		if(se2_player != null) {
			se2_player.stop();
			se2_player.release();
			se2_player = null;
		}
	}
		
	protected void onDraw(Canvas canvas) {
		float[] kcal = new float[31];
		int bak_y = 0;
		int bak_x = 0;
        
        String k;
        
		super.onDraw(canvas);
		/* Viewのサイズを取得 */
		int w_max = this.getWidth();
		int h_max = this.getHeight();

		// Bars are scaled so the largest count in the data reaches h_max / 1.5. If every count is
		// zero, the scale is 0, so all bars stay on the base line.
		float count_scale = max_count == 0 ? 0f : (float) ((h_max / 1.5) / max_count);
		// The kcal line is scaled so the largest kcal reaches h_max / 1.1739 (about 85% of the
		// height). A zero max_kcal gives a scale of 0, just as for the counts.
		float kcal_scale = max_kcal == 0 ? 0f : (float) ((h_max / 1.173913043478261) / max_kcal);

		Context context = getContext();

		// Eighteen columns are drawn, more than the 14.4 that fit between the side bands; the clip
		// hides those outside.
		oneday_size = (w_max - (side_size )* 2) / 14.4;
		canvas.drawColor(0x40000000);

		/*
		 * ここからスクロールするところ
		 */
		canvas.clipRect(side_size , 0, w_max -side_size, h_max);
		FukidasiPos_x = 0;
		FukidasiPos_y = 0;
		// cal is a clone, so stepping through the window leaves the stored date unchanged; it runs
		// from calendar - 15 to calendar + 2.
		Calendar cal = (Calendar)calendar.clone();
		//日付を過去にする。
		cal.add(Calendar.DATE,-15);
		for (int i = 0; i < 18; i++) {
			int push_up = 0;
			int sit_up = 0;
			int squat = 0;
			String day = String.valueOf(cal.get(Calendar.DATE));
			String date = sdf.format(cal.getTime());
			canvas.drawText(day, (float) (side_size - start_offset + (oneday_size * i) + 7 + BackPos_x),h_max - day_y_pos , defsizeFont);
			
			TrainingData tmp;
			tmp = GetData(date);
			// cal advances right after the lookup, while day and date were already read for column
			// i.
			cal.add(Calendar.DATE,1);
			if(tmp != null)
			{
				push_up = tmp.PushUp;
				sit_up = tmp.SitUp;
				squat = tmp.Squat;
				kcal[i] = tmp.KCal;
			}
			else
			{
				push_up = 0;
				sit_up = 0;
				squat = 0;
				kcal[i] = 0f;
			}
			// Column centre; push-ups, sit-ups and squats are drawn at x - line_size, x and x +
			// line_size.
			int x = (int) (side_size - start_offset + (oneday_size * i) + 13 + BackPos_x);
		
			canvas.drawLine(x - line_size, (h_max - under_line - 1), x - line_size,
					h_max - under_line - 1 - push_up * count_scale, push_up_line);
			canvas.drawLine(x, h_max - under_line - 1, x, h_max - under_line - 1 - sit_up * count_scale,
					sit_up_line);
			canvas.drawLine(line_size + x, h_max - under_line - 1, line_size + x, h_max - under_line
					- 1 - squat * count_scale, squat_line);
			
			//吹き出しの表示判定
			if( FukidasiTouchPos_x >= (x - (oneday_size / 2)) &&
					FukidasiTouchPos_x <= (x + (oneday_size / 2)) && 
					( FukidasiTouchPos_x > side_size && FukidasiTouchPos_x < (w_max - side_size) ))
			{
				DispString[0] = date;
		        k = context.getString(R.string.ResultCount);
				DispString[1] =
						context.getString(R.string.Message_Title4) + " : " +
						String.format("%3.2f",kcal[i]) + "KCal";
				DispString[2] = KCALlText.getKCALText(kcal[i],getContext());
				DispString[3] = String.format("%5d",push_up) + k;
				DispString[4] = String.format("%5d",sit_up) + k;
				DispString[5] = String.format("%5d",squat) + k;
				FukidasiPos_x = x;
				FukidasiPos_y = TouchPos_y;
			}
		}
		// Second pass joins the 18 kcal points with white segments, 8 pixels above the base line,
		// after all bars so the line lies on top.
		for (int i = 0; i <18; i++) {
			int y = (int) (h_max - under_line - 8 - kcal_scale * kcal[i]);
			int x = (int) (side_size - start_offset + (oneday_size * i) + k_cal_offset + BackPos_x);
			if (i != 0) {
				canvas.drawLine(bak_x, bak_y, x, y, linePaint);
			}
			bak_y = y;
			bak_x = x;
		}
		// REPLACE drops the band clip, so the frame, labels and legend can use the whole view.
		canvas.clipRect(0, 0, w_max, h_max,Region.Op.REPLACE);
		canvas.drawLine(side_size, 0, side_size, h_max, mainPaint);
		canvas.drawLine(0, h_max - under_line, w_max, h_max - under_line,
				mainPaint);
		canvas.drawLine(w_max - side_size, 0, w_max - side_size, h_max,
				mainPaint);

		//日付を過去にする。
		cal = (Calendar)calendar.clone();
		// The year/month shown is that of the date 14 days back.
		cal.add(Calendar.DATE,-14);
		String day = String.valueOf(cal.get(Calendar.YEAR)) + "/" + dat_string[cal.get(Calendar.MONTH)];
		canvas.drawText(day,kcal_text_x, h_max - day_y_pos, defsizeFont);

		
		
		canvas.drawText(context.getString(R.string.RecordLine1), (w_max - counter_text_x), counter_text_y_start,
				bigsizeFont);
		canvas.drawText(context.getString(R.string.RecordLine2), (w_max - counter_text_x), counter_text_y_start
				+ (counter_text_y_space), bigsizeFont);
		canvas.drawText(context.getString(R.string.RecordLine3), (w_max - counter_text_x), counter_text_y_start
				+ (counter_text_y_space * 2), bigsizeFont);
		// Each legend swatch is a line_size square just below its label row, in that exercise's
		// bar colour.
		canvas.drawRect(w_max - counter_line_x_start, counter_text_y_start + line_size, w_max - counter_line_x_start + line_size,
				counter_text_y_start + line_size + line_size, push_up_line);
		canvas.drawRect(w_max - counter_line_x_start, counter_text_y_start + counter_text_y_space + line_size,
				w_max - counter_line_x_start + line_size, counter_text_y_start
						+ counter_text_y_space + line_size + line_size, sit_up_line);
		canvas.drawRect(w_max - counter_line_x_start, counter_text_y_start + (counter_text_y_space * 2) + line_size,
						w_max - counter_line_x_start	+ line_size,
				counter_text_y_start + (counter_text_y_space * 2) + line_size + line_size,
				squat_line);
		canvas.drawText(context.getString(R.string.RecordLine0), kcal_text_x, kcal_text_y, bigsizeFont);
		canvas.drawLine(kcal_text_x, kcal_text_y + line_size, (kcal_text_x + k_cal_line_x_end), kcal_text_y
				+ line_size, linePaint);
        // Drawn last so the balloon covers the chart and the legend.
        DrawFukidasi(canvas);
        
		return;
	}
}
