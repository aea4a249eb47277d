/*
 * Renders TutorialCanvas frames on its own thread: each pass locks the surface canvas, calls the
 * canvas's onDraw and posts the result, with no delay between frames.
 */
package com.elmerio.twistmusic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class TutorThread extends Thread {
    private TutorialCanvas canvas;
    SurfaceHolder sf;
    private volatile boolean running;

    public TutorThread(SurfaceHolder surfaceHolder, TutorialCanvas canvas) {
        this.canvas = canvas;
        sf = surfaceHolder;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        Canvas c;
        // Both flags are checked only here, so once either stops the loop the thread ends and a
        // new one must be started.
        while (running && !TutorialCanvas.pause) {
            synchronized (sf) {
                c = null;
                try {
                    try {
                        c = sf.lockCanvas();
                        if (c != null)
                            canvas.onDraw(c);
                    } finally {
                        if (c != null)
                            sf.unlockCanvasAndPost(c);
                    }
                } catch (NullPointerException e) {
                }
            }
        }
    }
}
