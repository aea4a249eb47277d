/*
 * Render loop for a SurfaceView that, while running and MyCanvas.pause is false, toggles the
 * static blink flag MyCanvas.show by elapsed time, increments MyCanvas.i and draws one frame
 * through MyCanvas.onDraw. Once pause becomes true the loop ends, and a new thread is needed to
 * draw again.
 */
package com.elmerio.twistmusic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MyThread extends Thread {
	private MyCanvas canvas;
	/**
	 * Volatile so that setRunning called from the UI thread is seen by this loop.
	 */
	private volatile boolean running;
	SurfaceHolder sf;

	public MyThread(SurfaceHolder sf, MyCanvas canvas) {
		this.canvas = canvas;
		this.sf = sf;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override

	public void run() {

		while (running && !MyCanvas.pause ) {

			// Locking on the holder serialises frame drawing with other code that synchronizes on
			// the same holder.
			synchronized (sf) {

				// blink cycle: visible for the first second, hidden until 1.5 s, then restart
				if(System.currentTimeMillis()-MyCanvas.delay>0 && System.currentTimeMillis()-MyCanvas.delay<1000)
				{
					MyCanvas.show = true;
				}
				else if(System.currentTimeMillis()-MyCanvas.delay>1000 && System.currentTimeMillis()-MyCanvas.delay<1500)
				{
					MyCanvas.show = false;
				}
				else
					MyCanvas.delay= System.currentTimeMillis();

				
				
				// Both branches increment i, so it rises by one every frame.
				if(MyCanvas.i<=10)
				{
				
					MyCanvas.i++;
				
				}

				else
					{
					
						MyCanvas.i++;
					}

				Canvas c = null;
				try
				{
				try
				{
					// lockCanvas can return null, for example when the surface is not ready, so
					// the frame is skipped; unlocking in finally posts the frame even if onDraw
					// throws.
					c = sf.lockCanvas(); 
					if(c!=null){
						canvas.onDraw(c);
					}	
				}
				finally
				{
					if (c != null) {

						sf.unlockCanvasAndPost(c);
					}
				}
				}
				catch(NullPointerException n)
				{
					
				}

		}
		}
	}
	
}
