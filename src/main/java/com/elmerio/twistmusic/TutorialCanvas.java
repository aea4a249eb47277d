/*
 * Draws a looping how-to-play tutorial on a SurfaceView: a background, a top bar, a title, a
 * sprite animation and timed captions. init reads the screen size from MenuActivity, takes the
 * TutorialActivity registered as "tutor" in IntentHelper, picks a sprite set by screen density and
 * prepares a TutorThread. The surface callbacks start that thread and stop it through the static
 * pause flag, and the thread calls onDraw for each frame. onDraw measures time from delaytime to
 * show one caption per phase and to hold or resume the animation, and it restarts the cycle every
 * ten seconds.
 */
package com.elmerio.twistmusic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.TextView;

import net.elmerio.framework.system.engine.player.PAnimation;
import net.elmerio.framework.system.engine.player.PAnimationSub;
import net.elmerio.framework.system.engine.player.PSpriteReader;
import net.elmerio.framework.system.engine.player.PSpriteReaderSub;

public class TutorialCanvas extends SurfaceView implements SurfaceHolder.Callback {
    Paint p = new Paint();
    int horizontallines = 8;
    int width = 240, height = 320;
    // Bitmap
    Bitmap bg;
    Bitmap image_topbar;
    int animW = 360;
    int animH = 360;
    // anim
    PAnimation m_anim;
    PSpriteReader m_bin;
    long delaytime = System.currentTimeMillis();
    long delaytime1 = System.currentTimeMillis();
    int TIMER = 1000;
    int TEXT_TIMER = 3000;
    int[] pauseFrames = {
            0, 7, 15
    };
    String arrtext[] = {
    	"Hold the mobile and lift your hand.","Bring your hand down.","Now have a taste of music with your hand movement."
    };
    /**
     * ARGB colour with full alpha, used for the title and every caption.
     */
    private int currencyColor = 0xffff8827;

    int t = 0;
    int u = 0;

    // Thread
    TutorThread thread;
    TutorialActivity tutor;
    float level;
    boolean change = false;
    int currentState;
    Context m_context;

    // font
    Typeface tf;

    // resources
    Resources res;

    public TutorialCanvas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        m_context = context;
        init();
    }

    public TutorialCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_context = context;
        init();
    }

    public TutorialCanvas(Context context) {
        super(context);
        m_context = context;
        init();
    }

    private void init() {
        res = m_context.getResources();
        // These come from MenuActivity's static measurements, so they must be set before this view
        // is built. Every position and text size here derives from them.
        width = MenuActivity.Measuredwidth;
        height = MenuActivity.Measuredheight;
        delaytime = System.currentTimeMillis();
        getHolder().addCallback(this);
        // An activity must already be registered under "tutor", because it supplies the window,
        // the assets and the context for starting the menu later.
        tutor = (TutorialActivity) IntentHelper.getObjectForKey("tutor");
        tutor.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadanimfile();

        m_anim = new PAnimationSub(m_bin, 0);
        m_anim.Reset();
        m_anim.StartAnimation();
        // Centres the sprite horizontally and within the area below the top 15% of the screen. For
        // example, on 480x800 with a 358 sprite, x = (480-358)>>1 = 61 and y = (120+800-358)>>1 =
        // 281.
        m_anim.SetPosition((width - animW) >> 1, (height * 15 / 100 + (height - animH)) >> 1);
        tf = Typeface.createFromAsset(tutor.getAssets(), "font/TAHOMA.TTF");

        if (bg == null) {
            bg = BitmapFactory.decodeResource(res, R.drawable.bg);
        }
        if (image_topbar == null) {
            image_topbar = BitmapFactory.decodeResource(res, R.drawable.bar_top);
        }

        // The thread made here is never started, so surfaceCreated finds it not alive and replaces
        // it with a started one.
        if (thread == null)
            thread = new TutorThread(getHolder(), this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Chooses the sprite size and data folder by exact display density: 0.75 gives 150, and 1.0
     * gives 538 on screens at least 600 wide and 900 high or 221 otherwise. 1.5 gives 358, and
     * every other density, including values between these, falls to the 672 set.
     */
    private void loadanimfile() {

        float level = tutor.getApplicationContext().getResources().getDisplayMetrics().density;
        if (level == 0.75F) {
            System.out.println("LOW_LEVEL");
            animW = 150;
            animH = 150;
            m_bin = new PSpriteReaderSub("tutorialanim/240x320/TMBin", m_context);
        } else if (level == 1.0F) {
            System.out.println("MEDIUM_LEVEL ");
            if (MenuActivity.Measuredwidth >= 600 && MenuActivity.Measuredheight >= 900) {
                System.out.println("MEDIUM_LEVEL 600 ");

                animW = 538;
                animH = 538;
                m_bin = new PSpriteReaderSub("tutorialanim/1024x600/TMBin", m_context);

            } else {
                animW = 221;
                animH = 221;
                System.out.println("MEDIUM_LEVEL ");

                m_bin = new PSpriteReaderSub("tutorialanim/320x480/TMBin", m_context);
            }
        } else if (level == 1.5F) {
            animW = 358;
            animH = 358;
            System.out.println("HIGH_LEVEL ");
            m_bin = new PSpriteReaderSub("tutorialanim/480x800/TMBin", m_context);
        } else {
            animW = 672;
            animH = 672;
            System.out.println("HIGHEST_LEVEL");
            m_bin = new PSpriteReaderSub("tutorialanim/1280x800/TMBin", m_context);
        }
    }

    /**
     * Shared with TutorThread: true ends its loop, so surfaceChanged must clear it before a new
     * thread can keep drawing.
     */
    static boolean pause = false;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height)
    {
        pause = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The previous thread has always ended by now, either never started or joined in
        // surfaceDestroyed, so a fresh one is created and started because a Thread cannot be
        // started twice.
        thread.setRunning(true);
        if (!thread.isAlive()) {
            thread = new TutorThread(getHolder(), this);
            thread.start();
            thread.setRunning(true);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Setting pause ends the render loop, and join waits for it, retrying after an interrupt,
        // so drawing has stopped before the surface is released.
        pause = true;
        boolean retry = true;
        while (retry) {
            try {

                thread.join();
                retry = false;

            } catch (InterruptedException e) {
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event of a press is handled: the loop flag is cleared, the sprite
        // data freed and MenuActivity started. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            thread.setRunning(false);
            Intent intent = new Intent(tutor, MenuActivity.class);
            if (m_bin != null)
            {
                m_bin.removePSpriteData(true);
                m_bin = null;
            }
            m_anim = null;
            tutor.startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawBitmap(bg, 0, 0, p);
        canvas.drawBitmap(image_topbar, 0, 0, p);
        // The title size is 7% of width, for example 33 px on a 480-wide screen, and the x offset
        // centres the measured text.
        p.setTextSize(width * 7 / 100);
        this.drawTextOnCanvas(canvas, "How to play", currencyColor, ((int) (width - p.measureText("How to play"))) / 2, 2 * height / 100);

        // Advances the animation by a fixed 20 each frame, so its speed follows the thread's frame
        // rate.
        m_anim.Update(20);
        p.setColor(currencyColor);
        p.setTypeface(tf);
        p.setTextSize(width * 7 / 100);

        // In this class t stays 0, so this pauses whenever frame pauseFrames[0] = 0 is shown.
        if (m_anim.getAFrameID(0) == pauseFrames[t]) 
        {
            System.out.println("u"+u+"t="+t);
                m_anim.PauseAnimation();
        }
        
        // During the first two seconds of each cycle the first caption is shown and the animation
        // is held.
        if (System.currentTimeMillis() - delaytime > 0
                && System.currentTimeMillis() - delaytime < 2000)
        {
            this.drawTextOnCanvas(canvas, arrtext[0], currencyColor, width * 5 / 100, height * 12 / 100);
            m_anim.PauseAnimation();
        }
        // After two seconds the animation is resumed on every frame. While frame 7 is shown it is
        // held with the last caption and resumed once six seconds have passed. Any other frame
        // shows the middle caption.
        if (System.currentTimeMillis() - delaytime > 2000)
        {
        	m_anim.StartAnimation();
            if (m_anim.getAFrameID(0) == 7)
            {
                       m_anim.PauseAnimation();
                       this.drawTextOnCanvas(canvas, arrtext[2], currencyColor, width * 5 / 100, height * 12 / 100);
                       if (System.currentTimeMillis() - delaytime > 6000)
           				{
               				 m_anim.StartAnimation();
               				 if(m_anim.getAFrameID(0) == 14)
               				 {
                       			 m_anim.PauseAnimation();
               				 }
           				}
            }
            else
            {
                m_anim.StartAnimation();
                this.drawTextOnCanvas(canvas, arrtext[1], currencyColor, (int) (width - p.measureText(arrtext[1])) / 2, height * 12 / 100);
            }
        }

        // Resetting delaytime after ten seconds restarts the caption cycle, but the animation
        // frame itself is not reset.
        if (System.currentTimeMillis() - delaytime > 10000)
        {
            delaytime = System.currentTimeMillis();
        }
        m_anim.draw(canvas);

    }

    /**
     * Renders text through a throwaway TextView laid out to the full screen width so the text can
     * wrap, then draws its drawing-cache bitmap at x, y. The colour comes from coloe, not from p,
     * and callers compute centring offsets with p's size and typeface, not the TextView's.
     */
    private void drawTextOnCanvas(Canvas canvas, String text,int coloe, int x, int y) {

		TextView tv = new TextView(m_context);
		tv.setText(text);
		tv.setTextColor(coloe);
		tv.setDrawingCacheEnabled(true);
		tv.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
		tv.setTextSize(5 * width / 100);
		tv.layout(0, 0, width, tv.getMeasuredHeight());
		canvas.drawBitmap(tv.getDrawingCache(), x, y, p);
		tv.setDrawingCacheEnabled(false);

	}
    
    
    /**
     * Consumes every touch by returning true, and no action is taken for any of them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	int X = (int) event.getX();
        int Y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        
        return true;
    }

}
