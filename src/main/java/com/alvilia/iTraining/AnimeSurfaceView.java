/*
 * Plays a sequence of drawables as an animation on this SurfaceView from its own render thread.
 * The frame table pairs a drawable id with a display time in milliseconds. The thread starts in
 * surfaceCreated and loops until surfaceDestroyed clears it. Before AnimeStart it redraws the
 * current frame every 50 ms; after it, it advances one pair per pass and stops drawing once
 * anime_pos reaches anime_max - 1, so the frame at anime_max - 2 stays on screen.
 */
package com.alvilia.iTraining;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AnimeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	private SurfaceHolder holder;
	private Resources resources;
	private volatile Thread thread;
	private Bitmap image = null;


	/**
	 * Even indexes hold drawable ids; each odd index holds how long the image before it stays up,
	 * so 83 ms gives about 12 frames a second.
	 */
	private int[] anime = {
			R.drawable.c027_0002, 83,
			R.drawable.c027_0004, 83, 
			R.drawable.c027_0006, 83, 
			R.drawable.c027_0008, 83,
			R.drawable.c027_0010, 83,
			R.drawable.c027_0012, 83,
			R.drawable.c027_0014, 83,
			R.drawable.c027_0016, 83,
			R.drawable.c027_0020, 83,
			R.drawable.c027_0022, 83,
			R.drawable.c027_0024, 83,
			R.drawable.c027_0026, 83,
			R.drawable.c027_0028, 83,
			R.drawable.c027_0030, 83,
			R.drawable.c027_0032, 83,
			R.drawable.c027_0034, 83,
			R.drawable.c027_0036, 83,
			R.drawable.c027_0037, 42};
	 /**
	  * The number of frames, half of anime's length.
	  */
	 private int anime_max = anime.length / 2;
	 private boolean anime_start = false;
	 private int anime_pos = 0;
	     
	public AnimeSurfaceView(Context context){
		super(context);
		resources = getResources();
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGB_565);
	}
	/**
	 * Replaces the table and stops playback. The array must hold id/duration pairs, and with fewer
	 * than two pairs nothing is drawn, because drawing needs anime_pos < anime_max - 1.
	 */
	public void SetAnime(int[] anime_list){
		anime_start = false;
		anime_pos = 0;
		anime = anime_list;
		anime_max = anime_list.length / 2 ;
	}
	public boolean isStart(){
		return anime_start;
	}
	public void AnimeStart(){
		anime_pos = 0;
		anime_start = true;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		thread = new Thread(this);
		thread.start();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the thread ends the render loop after its current pass; waiting for that pass
		// keeps it from locking the canvas of a surface that is gone.
		Thread render = thread;
		thread = null;
		try {
			if (render != null) render.join();
		} catch (InterruptedException e) {
		}
	}
	@Override
	public void run() {

		while(thread != null){
			int visible_width = 0;
			int visible_height = 0;    
			long start_time = System.currentTimeMillis(); //记录开始时间
			if ( anime_pos < anime_max - 1){

				if(image!=null){
					image.recycle();
				}
				Canvas canvas = holder.lockCanvas();

				// Index anime_pos*2 selects the id of the current pair; anime_pos only advances
				// after AnimeStart has set the flag.
				image = BitmapFactory.decodeResource(resources, anime[anime_pos*2]);
				if ( anime_start ) anime_pos++;
				visible_width = getWidth();
				visible_height = getHeight();
				// Centres a picture of width height*1.777777 horizontally: in a 1280x600 view,
				// 1280 - 1066.67 truncates to 213, giving x = 106.
				canvas.drawBitmap(image, (int)(visible_width-visible_height*1.777777)/2, 0,null);

				holder.unlockCanvasAndPost(canvas);
			}
			try {

				if ((anime_pos == 0) ||  (anime_start == false))
					Thread.sleep(50);
				else if ( anime_pos < anime_max - 1)
					Thread.sleep(anime[(anime_pos-1)*2+1] - (System.currentTimeMillis() - start_time));
				else  {
					anime_start = false;
					Thread.sleep(50);
				}
			} catch (Exception e) {
			} 

		}
	}
}
