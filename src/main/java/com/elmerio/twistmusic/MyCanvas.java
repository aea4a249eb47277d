/*
 * Runs the playback screen as a SurfaceView with two phases, held in PlayerConstant.currentState.
 * init sets the loading phase, which shows a density-specific sprite animation over a block
 * progress bar fed by the activity's primary_prog. A touch once the bar reaches 80 blocks frees
 * the sprite data and switches to the play phase. The play phase draws the primary instrument, a
 * record toggle and a top bar with the coin count, all read from the MainActivity fetched under
 * key "my". A MyThread built on this view is started in surfaceCreated and joined in
 * surfaceDestroyed. Leaving through the back key or running out of coins stops that thread, saves
 * any recording, writes the coin count back and starts another activity.
 */
package com.elmerio.twistmusic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import monetization.Monetizationchoice;

import net.elmerio.framework.system.engine.player.PAnimation;
import net.elmerio.framework.system.engine.player.PAnimationSub;
import net.elmerio.framework.system.engine.player.PSpriteReader;
import net.elmerio.framework.system.engine.player.PSpriteReaderSub;

public class MyCanvas extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static, so it outlives a single view; init resets it. True while a recording is in progress,
	 * and it switches the record icon and the recording strip.
	 */
	static boolean recordpressed = false;
	static boolean loadingDone = false;
	/**
	 * Set false when the surface is created or changed and true when it is destroyed.
	 */
	static boolean pause = false;
	static int i = 0;
	/**
	 * drawTapbutton draws its prompt only while this is true; nothing in this class assigns it.
	 */
	static boolean show = false;
	static long delay = System.currentTimeMillis();
	Paint p = new Paint();
	int horizontallines = 8, verticallines = 10;
	MyThread thread;
	Resources res;
	Bitmap image_box;
	Bitmap bg;
	Bitmap image_flute, image_flute_pressed, image_guitar,
			image_guitar_pressed, image_violin,image_topbar,coin_bar,coin_plus,coin_sign,
			 image_violin_pressed, image_piano, image_piano_pressed,
			image_record, image_record_presssed, image_play, image_lock,recording_strip;
	/**
	 * width and height start at 240x320 but init replaces them with MenuActivity's measured size.
	 * progress_limit is the primary instrument's sound file count, the 100% mark of the loading
	 * bar.
	 */
	int percent, width = 240, height = 320,progress_limit;
	MainActivity m;
	Typeface tf;
	/**
	 * Display density, compared exactly against 0.75, 1.0 and 1.5 to choose the sprite set and the
	 * top bar layout.
	 */
	float level;
	PAnimation m_anim;
	PSpriteReader m_bin;
	 /**
	  * Frame size of the loading animation; loadanimfile overwrites these before init centers the
	  * animation.
	  */
	 int animW = 360,animH = 360;
	 float equalizer_Width = 400,equalizer_Height = 150;
	 float PrimaryEquilizertopstart = 560,PrimaryEquilizerleftstart = 40;
	 float SecondaryEquilizertopstart = 255,SecondaryEquilizerleftstart = 40;
	/**
	 * Ten labels, one per column of the equalizer grid, indexed by the column loop that runs to
	 * verticallines (10).
	 */
	String[] node_names = { "c", "d", "e", "f", "g", "a", "b", "dsh", "gsh",
			"ash" };
	int RADIUS = 5;
	int next,currentState;
	boolean playpressed = false;
	Context m_context;
	/**
	 * Packed ARGB colors; the high byte 0xff makes each fully opaque.
	 */
	private int  bgColor = 0xff3e3e3e, buttColor = 0xffe97b20, buttpressColor = 0xfffb9448,
	currencyColor = 0xffFF8827;
	/**
	 * h counts the progress blocks currently shown. It climbs toward percent, and 80 is the
	 * threshold that ends loading.
	 */
	int h, blocksize = 10, gap = 5, left = 0, right = 0;
	/**
	 * time records when h was last advanced, which throttles the progress animation.
	 */
	double time = System.currentTimeMillis(), time1 = System.currentTimeMillis();
	/**
	 * Block positions for the progress bar. With primary_prog at most progress_limit, percent and
	 * h stay at or below 100, so indexes 0..99 fit.
	 */
	float posX[] = new float[100], posY[] = new float[100];
	/**
	 * Column break divisors for the progress bar: a new column starts when the block index is a
	 * positive multiple of arr[j].
	 */
	int arr[] = { 8, 7, 6, 8, 8, 6, 7, 6, 6, 7, 8, 6, 7 }, ind = 0, j = 0;

	public MyCanvas(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_context = context;
		init();
	}
	public MyCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		init();
	}
	public MyCanvas(Context context) {
		super(context);
		m_context = context;
		init();
	}

	/**
	 * The activity must already be registered under "my", because every later step reads from it.
	 * loadanimfile must run before PAnimationSub is built, since it supplies m_bin and the
	 * animW/animH used to center the animation.
	 */
	private void init() {

		res = m_context.getResources();
		PlayerConstant.currentState = PlayerConstant.STATE_LOADING;
		width = MenuActivity.Measuredwidth;
		height = MenuActivity.Measuredheight;

		getHolder().addCallback(this);
	
		m = (MainActivity) IntentHelper.getObjectForKey("my");
		// Keeps the display awake while this screen is shown.
		m.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tf = Typeface.createFromAsset(m.getAssets(), "font/TAHOMA.TTF");

		level = m.getApplicationContext().getResources().getDisplayMetrics().density;
		loadanimfile();

		m_anim = new PAnimationSub(m_bin, 0);
		m_anim.Reset();
		m_anim.StartAnimation();
		// Centers the animation; for example, width 480 and animW 358 give (480-358)>>1 = 61.
		m_anim.SetPosition((width - animW) >> 1, (height - animH) >> 1);
		// These flags are static, so a new view clears whatever a previous screen left set.
		recordpressed = false;
		playpressed = false;
		loadingDone = false;
		if (bg == null) {
			bg = BitmapFactory.decodeResource(res, R.drawable.bg);
		}
		if (image_box == null) {
			image_box = BitmapFactory.decodeResource(res,
					R.drawable.rectangular_bar);
		}
		
		if(image_topbar == null){
			image_topbar = BitmapFactory.decodeResource(res, R.drawable.bar_top);
		}
		if (image_flute == null) {
			image_flute = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_clarinet_selected);
			image_flute_pressed = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_clarinet_off);
		}
		if (image_guitar == null) {
			image_guitar = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_guitar_selected);
			image_guitar_pressed = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_guitar_normal);
		}
		if (image_violin == null) {
			image_violin = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_violin_selected);
			image_violin_pressed = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_violin_normal);
		}
		if (image_piano == null) {
			image_piano = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_piano_selected);
			image_piano_pressed = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_piano_normal);
		}

		if (image_record == null) {
			image_record = BitmapFactory.decodeResource(res,
					R.drawable.playscreen_record_icon);
			image_record_presssed = BitmapFactory.decodeResource(res,
					R.drawable.icon_startrecording_focus);
		}
		if (image_play == null) {
				image_play = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_play_icon);
		}
		if (image_lock == null) {
			image_lock = BitmapFactory.decodeResource(res,
					R.drawable.play_screen_lock_icon);
		}
		if(coin_bar == null){
			coin_bar = BitmapFactory.decodeResource(res, R.drawable.coin_caunting_button);
		}
		if(coin_plus == null){
			coin_plus = BitmapFactory.decodeResource(res, R.drawable.icon_plus);
		}
		if(coin_sign == null){
			coin_sign = BitmapFactory.decodeResource(res, R.drawable.currency_coin);
		}
		if(recording_strip == null){
			recording_strip = BitmapFactory.decodeResource(res, R.drawable.icon_recording);
		}
		
		// A negative primaryInstrument skips this and leaves progress_limit at 0.
		if (m.primaryInstrument >= 0) {
			progress_limit = PlayerConstant.soundfiles[m.primaryInstrument].length ;

		}		
		percent = 0;

		// Only constructed here; surfaceCreated starts the thread once a surface exists.
		if (thread == null) {
			thread = new MyThread(getHolder(), this);
		}
		// Focus is needed for onKeyDown to receive the back key.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Picks the sprite folder and frame size from density. At 1.0 it also splits on a measured
	 * size of at least 600x900. Any density other than 0.75, 1.0 or 1.5, such as 2.0, falls to the
	 * 1280x800 set.
	 */
	private void loadanimfile() {
		if (level == 0.75F) {
			System.out.println("LOW_LEVEL");
			animW = 150;
			animH = 150;
			m_bin = new PSpriteReaderSub(
					"tutorialanim/240x320/TMBin", m_context);

		} else if (level == 1.0F) {

			if (MenuActivity.Measuredwidth >= 600
					&& MenuActivity.Measuredheight >= 900) {
				System.out.println("MEDIUM_LEVEL");
				animW = 538;
				animH = 538;
				m_bin = new PSpriteReaderSub(
						"tutorialanim/1024x600/TMBin", m_context);

			} else {
				animW = 221;
				animH = 221;
				System.out.println("320x480 MEDIUM_LEVEL");
				m_bin = new PSpriteReaderSub(
						"tutorialanim/320x480/TMBin", m_context);
			}
		} else if (level == 1.5F) {
			animW = 358;
			animH = 358;
			System.out.println("HIGH_LEVEL");
			m_bin = new PSpriteReaderSub(
					"tutorialanim/480x800/TMBin", m_context);

		} else {
			animW = 672;
			animH = 672;
			System.out.println("HIGH_LEVEL");
			m_bin = new PSpriteReaderSub(
					"tutorialanim/1280x800/TMBin", m_context);

		}
	}

	/**
	 * Releases the pixel memory of the listed bitmaps; drawing one of them afterwards fails, so
	 * this must come after the last frame.
	 */
	private void recycleBitmaps() {
		bg.recycle();
		image_box.recycle();
		image_flute.recycle();
		image_flute_pressed.recycle();
		image_guitar.recycle();
		image_guitar_pressed.recycle();
		image_violin.recycle();
		image_violin_pressed.recycle();
		image_record.recycle();
		image_play.recycle();
		image_lock.recycle();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		pause = false;
		System.out.println("surfacechanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfacecreated");

		pause = false;
		// A Java thread can be started only once, so a fresh MyThread replaces one that is no
		// longer alive before it is started.
		if ((!thread.isAlive())) {
			thread = new MyThread(getHolder(), this);
			thread.start();
			thread.setRunning(true);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		System.out.println("surfaceDestroyedmy");
		pause = true;
		// Blocks until the render thread ends, retrying whenever join is interrupted, so nothing
		// draws to the surface after it is gone.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		// Acts only on the first back event, not on key repeats. It stops the render thread, saves
		// any recording, writes coins back, frees the sprite data and moves to
		// InstrumentSelection, finishing this activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)) {
			thread.setRunning(false);
			if (recordpressed) {
				recordpressed = false;
				// Registers a new RecordingThread under "rec" and reads it straight back to save
				// the take.
				IntentHelper.addObjectForKey(new RecordingThread(m
						.getApplicationContext(), m), "rec");
				RecordingThread rec = (RecordingThread) IntentHelper
						.getObjectForKey("rec");
				rec.save();
			}
			// Copies the locally tracked coin count back into the monetization store before
			// leaving.
			if (m.monetization.MONETIZATION_ON) {
				m.monetization.setCurrentCurrency(m.oldcurrency);
			}
			Intent intent = new Intent(m, InstrumentSelection.class);
			if (m_bin != null) {
				m_bin.removePSpriteData(true);
				m_bin = null;
			}
			m_anim = null;
			m.startActivity(intent);
			m.finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Follows the back key path but opens Monetizationchoice and does not finish the activity.
	 * onDraw calls it when the coins run out.
	 */
	private void stopPlaying(){
		
		thread.setRunning(false);
		if (recordpressed) {
			recordpressed = false;
			IntentHelper.addObjectForKey(new RecordingThread(m
					.getApplicationContext(), m), "rec");
			RecordingThread rec = (RecordingThread) IntentHelper
					.getObjectForKey("rec");
			rec.save();
		}
		if (m.monetization.MONETIZATION_ON) {
			m.monetization.setCurrentCurrency(m.oldcurrency);
		}
		Intent intent = new Intent(m, Monetizationchoice.class);
		if (m_bin != null) {
			m_bin.removePSpriteData(true);
			m_bin = null;
		}
		m_anim = null;
		m.startActivity(intent);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		switch (PlayerConstant.currentState) {
		case PlayerConstant.STATE_LOADING:

			canvas.drawBitmap(bg, 0, 0, p);
			// Advances the animation by 40 per frame before drawing it.
			m_anim.Update(40);
			m_anim.draw(canvas);
			
			
			p.setColor(Color.WHITE);
			p.setTextSize((width * 8) / 100);
			p.setTextSize((width * 3) / 100);
			// Shows the progress bar until 80 blocks are up, then the prompt; onTouchEvent uses
			// the same threshold to accept the tap.
			if (h >= 80) {
				drawTapbutton(canvas);
			} else {
				drawProgressbar(canvas);
			}
			break;
		case PlayerConstant.STATE_PLAY:
			// Once the coin count reaches zero the screen moves to the purchase choice, unless a
			// recording is running, which may continue at zero.
			if(m.oldcurrency<=0 && !recordpressed){
				stopPlaying();
			}
			
			loadingDone = true;
		
			canvas.drawBitmap(bg, 0, 0, p);
			
			drawRecordButton(canvas);
			drawtop(canvas);
			
			p.setColor(Color.WHITE);

			drawPrimaryButton(canvas);

			break;

		}

	}

	/**
	 * Draws the prompt centered horizontally at 88% of the height, with text sized at 7% of the
	 * width.
	 */
	private void drawTapbutton(Canvas canvas) {
		
		p.setColor(currencyColor);
		p.setTypeface(tf);
		p.setTextSize((width * 7) / 100);
		if (show)
			canvas.drawText("Tap to continue",
					(width - p.measureText("Tap to continue")) / 2,
					(height * 88) / 100, p);
	}

	/**
	 * Draws the top bar with the coin bar centered in it. Per density branch, it places the plus
	 * icon near 16–17% of the width, the coin icon near 65–68%, and the count text roughly
	 * centered. While recording, the recording strip goes just below the bar.
	 */
	private void drawtop(Canvas canvas) {
		canvas.drawBitmap(image_topbar, 0, 0, p);
		
		//coin bar
		
		canvas.drawBitmap(coin_bar, (width - coin_bar.getWidth())>>1, (image_topbar.getHeight() - coin_bar.getHeight())>>1, p);
		p.setColor(currencyColor);
		p.setTypeface(tf);
		p.setTextSize((width * 7) / 100);
		
		if(level == 0.75F){
			
			// The plus icon's left edge at 16% of the width matches the left edge of the purchase
			// touch area in onTouchEvent.
			canvas.drawBitmap(coin_plus, (width * 16)/100, (image_topbar.getHeight() - coin_plus.getHeight())>>1, p);
			canvas.drawBitmap(coin_sign, (width * 65)/100, (image_topbar.getHeight() - coin_sign.getHeight()+2)>>1, p);
			
			
			if(recordpressed){
				canvas.drawBitmap(recording_strip, (width - recording_strip.getWidth())>>1, image_topbar.getHeight() + (height * 1)/100, p);
			}
			canvas.drawText(""+m.oldcurrency,
					(width - p.measureText(""+ m.monetization.getCurrentCurrency())) / 2,
					(height * 10) / 100, p);

		}else if(level == 1.0F){
			if(MenuActivity.Measuredwidth>=600 && MenuActivity.Measuredheight>=900){
				if(recordpressed){
					canvas.drawBitmap(recording_strip, (width - recording_strip.getWidth())>>1, image_topbar.getHeight(), p);
				}
				
				canvas.drawText(""+m.oldcurrency,
						(width - p.measureText(""+ m.monetization.getCurrentCurrency())) / 2,
						(height * 8) / 100, p);
				canvas.drawBitmap(coin_sign, (width * 65)/100, (image_topbar.getHeight() - coin_sign.getHeight())>>1, p);
				canvas.drawBitmap(coin_plus, (width * 16)/100, (image_topbar.getHeight() - coin_plus.getHeight())>>1, p);
			
			}else{
				
				canvas.drawBitmap(coin_sign, (width * 67)/100, (image_topbar.getHeight() - coin_sign.getHeight())>>1, p);
				if(recordpressed){
					canvas.drawBitmap(recording_strip, (width - recording_strip.getWidth())>>1, image_topbar.getHeight(), p);
				}
				canvas.drawText(""+m.oldcurrency,
						(width - p.measureText(""+ m.monetization.getCurrentCurrency())) / 2,
						(height * 9) / 100, p);
				canvas.drawBitmap(coin_plus, (width * 17)/100, (image_topbar.getHeight() - coin_plus.getHeight())>>1, p);
			}
		
		}else if(level == 1.5F){
			
			canvas.drawBitmap(coin_sign, (width * 65)/100, (image_topbar.getHeight() - coin_sign.getHeight())>>1, p);
			if(recordpressed){
				canvas.drawBitmap(recording_strip, (width - recording_strip.getWidth())>>1, image_topbar.getHeight(), p);
			}
			canvas.drawText(""+m.oldcurrency,
					(width - p.measureText(""+ m.monetization.getCurrentCurrency())) / 2,
					(height * 8) / 100, p);
			canvas.drawBitmap(coin_plus, (width * 16)/100, (image_topbar.getHeight() - coin_plus.getHeight())>>1, p);
			
					
		}else{
			
			canvas.drawBitmap(coin_sign, (width * 68)/100, (image_topbar.getHeight() - coin_sign.getHeight())>>1, p);
			if(recordpressed){
				canvas.drawBitmap(recording_strip, (width - recording_strip.getWidth())>>1, image_topbar.getHeight()+10, p);
			}
			canvas.drawText(""+m.oldcurrency,
					(width - p.measureText(""+ m.monetization.getCurrentCurrency())) / 2,
					(height * 8) / 100, p);
			canvas.drawBitmap(coin_plus, (width * 16)/100, (image_topbar.getHeight() - coin_plus.getHeight())>>1, p);
			
					
		
		}
		
		
	}
	/**
	 * gapX = 400/10 = 40 and gapY = 150/8 = 18.75. Each column label sits one gapY above the grid,
	 * and the red bar fills column currentSecondarynode % 10.
	 */
	private void drawSecondaryEqulizer(Canvas canvas){
		

	float  gapY,gapX;
	
	p.setColor(Color.BLACK);
	gapY = equalizer_Height /horizontallines;
	 gapX =equalizer_Width / verticallines;
	for(int i=0;i<verticallines;i++){
		 float next = SecondaryEquilizerleftstart + i * gapX;
		p.setColor(Color.BLACK);
		p.setStyle(Style.STROKE);
		canvas.drawText(node_names[i], next, SecondaryEquilizertopstart - gapY, p);
		// Each pass draws an outline from the fixed left edge out to leftstart+next, so pass 0
		// spans 40..80 and pass 1 spans 40..120.
		canvas.drawRect(SecondaryEquilizerleftstart, SecondaryEquilizertopstart,
				SecondaryEquilizerleftstart + next, SecondaryEquilizertopstart + equalizer_Height, p);
	
	}
	p.setColor(Color.RED);
	p.setStyle(Style.FILL);
	float avgfill = ((m.SECONDARY_OCTAVE_NO + m.SecondaryfinalSoundID) / 2);
	float node_number = m.currentSecondarynode % 10;
	float total = PlayerConstant.NO_OF_OCTAVES[m.secondaryInstrument] + 1
			+ PlayerConstant.MAX_SPEED[m.secondaryInstrument];
	// For example, avgfill 2 and total 5 give (10+200)/5 = 42. Then top = 255+150 - 255*42/100 =
	// 297.9, a bar about 107 pixels tall.
	float filling_percent = (10 + 100 * avgfill) / total;
	float left,right,top,bottom;
	left = SecondaryEquilizerleftstart+node_number*gapX;
	right = left + gapX;
	top = SecondaryEquilizertopstart + equalizer_Height - (SecondaryEquilizertopstart * filling_percent) / 100;
	bottom = SecondaryEquilizertopstart + equalizer_Height;
	// No bar is drawn while the secondary track is paused.
	if(!m.pauseSecondary){
	canvas.drawRect(left,top,right,bottom,p);
	}
	
	}
/**
 * Same grid and bar as drawSecondaryEqulizer, but it reads the primary fields and starts 560 from
 * the top.
 */
private void drawprimaryEqulizer(Canvas canvas){
	
	float gapY,gapX;
	
	p.setColor(Color.BLACK);
	gapY = equalizer_Height /horizontallines;
	 gapX =equalizer_Width / verticallines;
	for(int i=0;i<verticallines;i++){
		 float next = PrimaryEquilizerleftstart + i * gapX;
		p.setColor(Color.BLACK);
		p.setStyle(Style.STROKE);
		canvas.drawText(node_names[i], next, PrimaryEquilizertopstart - gapY, p);
	
		canvas.drawRect(PrimaryEquilizerleftstart, PrimaryEquilizertopstart, PrimaryEquilizerleftstart + next, PrimaryEquilizertopstart + equalizer_Height, p);
	
	}
		p.setColor(Color.RED);
		p.setStyle(Style.FILL);
		float avgfill = (m.PRIMARY_OCTAVE_NO + m.PrimaryfinalSoundID) / 2;
	float node_number = m.currentPrimarynode % 10;
	float total = PlayerConstant.NO_OF_OCTAVES[m.primaryInstrument] + 1
			+ PlayerConstant.MAX_SPEED[m.primaryInstrument];
	float filling_percent = (10 + 100 * avgfill) / total;
	float left,right,top,bottom;
	left = PrimaryEquilizerleftstart+node_number*gapX;
	right = left + gapX;
	top = PrimaryEquilizertopstart + equalizer_Height - (PrimaryEquilizertopstart * filling_percent) / 100;
	bottom = PrimaryEquilizertopstart + equalizer_Height;
	if(!m.pausePrimary){
	canvas.drawRect(left,top,right,bottom,p);
	}
	
	

}
private void drawball(Canvas canvas){
	
	float  ball_centerX;
	// For example, width 480 gives 48 per column; at octave 3 that is 144 + (48-5)/2 = 165.
	ball_centerX = ((width/verticallines) * m.PRIMARY_OCTAVE_NO) +  (((width/verticallines)-RADIUS)/2);
	
	p.setColor(Color.RED);
	
}
	/**
	 * When not locked, the top bar bitmap is reused as a bottom bar carrying the lock label and
	 * coin count. When locked, a highlighted strip covers the bottom 10% and the lock icon is
	 * centered.
	 */
	private void drawLockButton(Canvas canvas) {

		if (!m.lockbutton) {

			canvas.drawBitmap(image_topbar, 0, (height - image_topbar.getHeight()), p);
		
			p.setColor(Color.WHITE);
			p.setTextSize((width * 4) / 100);
			canvas.drawText(PlayerConstant.str_lock + m.oldcurrency,
					(width - p.measureText(PlayerConstant.str_lock)) / 2,
					(height * 95) / 100, p);
		} else {
			p.setColor(buttpressColor);
			canvas.drawRect(0, (height * 90 / 100), width, height, p);
			p.setColor(Color.WHITE);
			p.setTextSize((width * 4) / 100);
			canvas.drawText(PlayerConstant.str_unlock + m.oldcurrency,
					(width - p.measureText(PlayerConstant.str_unlock)) / 2,
					(height * 95) / 100, p);
			canvas.drawBitmap(image_lock,  (width - image_lock.getWidth())
					/ 2, (height - image_lock
					.getHeight()) / 2, p);

		}

	}

	/**
	 * Fills the left half of the bottom 10% strip. The label reads ON while randomPlay is false
	 * and OFF while it is true.
	 */
	private void drawRandomplaybutton(Canvas canvas) {
		if (!m.randomPlay) {
			p.setColor(buttColor);
			canvas.drawRect(0, (height * 90 / 100), (width >> 1), height, p);
			p.setColor(Color.WHITE);
			p.setTextSize((width * 4) / 100);
			canvas.drawText(PlayerConstant.str_random + " ON", (width * 10)
					/ 100, (height * 95) / 100, p);
		} else {
			p.setColor(buttpressColor);
			canvas.drawRect(0, (height * 90 / 100), (width >> 1), height, p);
			p.setColor(Color.WHITE);
			p.setTextSize((width * 4) / 100);
			canvas.drawText(PlayerConstant.str_random + " OFF", (width * 10)
					/ 100, (height * 95) / 100, p);
		}
	}

	/**
	 * percent scales primary_prog to 0..100; for example, 12 of 40 files gives 30.
	 */
	private void drawProgressbar(Canvas canvas) {
		percent = (m.primary_prog * 100) / progress_limit;
		int x = 2, y = height - image_box.getHeight();
		p.setColor(buttColor);
		
		// h grows by at most one block per 100 ms, so the 80 blocks that end loading take at least
		// 8 seconds.
		if((System.currentTimeMillis() - time) >= 100.0){
		if (h < percent)
			h++;
		time = System.currentTimeMillis();
		
		}
		
		// Stacks blocks upward from the bottom, 2 px apart. With arr[0] = 8, blocks 0 through 8
		// fill the first column, since block 8 is drawn before the reset. Block 9 then starts a
		// new column one block width plus 2 px to the right, and j stops at the last divisor.
		for (int i = 0, j = 0; i < h; i++) {
			posY[i] = y;
			posX[i] = x;
			canvas.drawBitmap(image_box, posX[i], posY[i], p);
				if(i>0 && i%arr[j]==0){
					y = height - image_box.getHeight(); 
					x = x + (image_box.getWidth()) + 2;
					if(j<arr.length-1){
						j++;
					}
				}
				else{
					y = y - (image_box.getHeight()) - 2;
				}
			
			
		}
		// Redraws blocks 1..h-1 from the positions stored in the first pass.
		for(int i=1;i<h;i++){
			canvas.drawBitmap(image_box, posX[i], posY[i], p);

		}
		

	}

	/**
	 * Fills the right half of the top 12% strip, darker while playpressed, then draws the save
	 * label at 70% and the play icon at 55% of the width.
	 */
	private void drawPlayButton(Canvas canvas) {
		if (!playpressed) {
			p.setColor(buttColor);
			canvas.drawRect((width >> 1), 0, width, (height * 12) / 100, p);

		} else {
			p.setColor(buttpressColor);
			canvas
					.drawRect((width >> 1), 0, width, (height * 12) / 100,
							p);
		}
		p.setColor(Color.WHITE);
		p.setTextSize((width * 4) / 100);
		canvas.drawText(PlayerConstant.str_save, (width * 70) / 100,
				(height * (8)) / 100, p);
		canvas
				.drawBitmap(image_play, (width * 55) / 100, (height * (5)) / 100,
						p);

	}

	/**
	 * Centers the record icon horizontally at 83% of the height, using the pressed icon while
	 * recording. onTouchEvent hit-tests the same rectangle.
	 */
	private void drawRecordButton(Canvas canvas) {

		if (!recordpressed) {
			p.setColor(Color.WHITE);
		
			canvas.drawBitmap(image_record,(width - image_record.getWidth()) >> 1,
					(height * 83) / 100, p);
		} else {
			p.setColor(Color.WHITE);
			
			canvas.drawBitmap(image_record_presssed,(width - image_record_presssed.getWidth()) >> 1,
					(height * 83) / 100, p);
		}
	}

	/**
	 * Centers the primary instrument: the selected bitmap while playing, the other bitmap while
	 * paused. Every variant's vertical position comes from image_piano's height.
	 */
	private void drawPrimaryButton(Canvas canvas) {
		p.setTextSize((width * 8) / 100);
		 p.setColor(Color.BLACK);
		
		
		if (!m.pausePrimary) {
			if (m.primaryInstrument == PlayerConstant.PIANO) {
			
				canvas.drawBitmap(image_piano,(width - image_piano.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			} else if (m.primaryInstrument == PlayerConstant.GUITAR) {

				
				canvas.drawBitmap(image_guitar,(width-image_guitar.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);

			} else if (m.primaryInstrument == PlayerConstant.CLARINET) {

				canvas.drawBitmap(image_flute, (width - image_flute.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			} else if (m.primaryInstrument == PlayerConstant.VIOLIN) {
				canvas.drawBitmap(image_violin,(width - image_violin.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			}
		} else {

			if (m.primaryInstrument == PlayerConstant.PIANO) {
			
				canvas.drawBitmap(image_piano_pressed,(width - image_piano_pressed.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			} else if (m.primaryInstrument == PlayerConstant.GUITAR) {

			
				canvas.drawBitmap(image_guitar_pressed,
						(width - image_guitar_pressed.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);

			} else if (m.primaryInstrument == PlayerConstant.CLARINET) {

				canvas.drawBitmap(image_flute_pressed,
						(width - image_flute_pressed.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			} else if (m.primaryInstrument == PlayerConstant.VIOLIN) {
				canvas.drawBitmap(image_violin_pressed,
						(width - image_violin_pressed.getWidth()) / 2,
						(height - image_piano.getHeight()) / 2, p);
			}

		}
	}

	/**
	 * Mirrors drawPrimaryButton for the secondary instrument, placed at 14% of the height.
	 */
	private void drawSecondaryButton(Canvas canvas) {
		p.setTextSize((width * 8) / 100);
		 p.setColor(Color.BLACK);

		if (!m.pauseSecondary) {
			if (m.secondaryInstrument == PlayerConstant.PIANO) {

				canvas.drawBitmap(image_piano, (width - image_piano.getWidth()) / 2,
						(height * 14) / 100, p);
			} else if (m.secondaryInstrument == PlayerConstant.GUITAR) {
				canvas.drawBitmap(image_guitar, (width - image_guitar.getWidth()) / 2,
						(height * 14) / 100, p);

			} else if (m.secondaryInstrument == PlayerConstant.CLARINET) {
				canvas.drawBitmap(image_flute,  (width - image_flute.getWidth()) / 2,
						(height * 14) / 100, p);
			} else if (m.secondaryInstrument == PlayerConstant.VIOLIN) {
				
				canvas.drawBitmap(image_violin, (width - image_violin.getWidth()) / 2,
						(height * 14) / 100, p);
			}
		} else {

			if (m.secondaryInstrument == PlayerConstant.PIANO) {

                canvas.drawBitmap(
                               image_piano_pressed,
                                (width - image_piano_pressed.getWidth()) / 2,
                                (height * 14) / 100, p);
			} else if (m.secondaryInstrument == PlayerConstant.GUITAR) {

				canvas.drawBitmap(
                                image_guitar_pressed,
                                (width - image_guitar_pressed.getWidth()) / 2,
                                (height * 14) / 100, p);

			} else if (m.secondaryInstrument == PlayerConstant.CLARINET) {

				canvas.drawBitmap(
                                image_flute_pressed,
                                (width - image_flute_pressed.getWidth()) / 2,
                                (height * 14) / 100, p);
			} else if (m.secondaryInstrument == PlayerConstant.VIOLIN) {

				canvas.drawBitmap(
                                image_violin_pressed,
                                (width - image_violin_pressed.getWidth()) / 2,
                                (height * 14) / 100, p);
			}

		}

	}

	/**
	 * Acts on ACTION_DOWN only. While loading, any touch once h reaches 80 frees the sprite data
	 * and enters the play state. While playing, the record rectangle toggles recording and the
	 * plus area opens purchasing. Returning true consumes every event.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (PlayerConstant.currentState) {
			case PlayerConstant.STATE_LOADING:
				
				if ((x >= 0 && y >= 0) && (h >= 80)) {
					
					if (m_bin != null) {
						m_bin.removePSpriteData(true);
						m_bin = null;
					}
					
					m_anim = null;
					PlayerConstant.currentState = PlayerConstant.STATE_PLAY;
				}
				break;
			case PlayerConstant.STATE_PLAY:
				if((x >= (((width - image_record_presssed.getWidth()) >> 1)))
				 && (((x <= ((width - image_record_presssed.getWidth()) >> 1)+image_record_presssed.getWidth())
						&& y >= ((height*83/100)))&&(y <= height*83/100 + image_record_presssed.getHeight()))) {
						// Starting a recording initializes RecordingThread, logs an analytics
						// event and notifies the activity before setting the flag. Stopping saves
						// through the "rec" entry.
						if (!recordpressed) {
							RecordingThread.initialize();
							FlurryAgent.logEvent("Save Pressed");
							m.recodingStarted();
							recordpressed = true;
						} else {
							recordpressed = false;
							IntentHelper.addObjectForKey(new RecordingThread(m
									.getApplicationContext(), m), "rec");
							RecordingThread rec = (RecordingThread) IntentHelper
									.getObjectForKey("rec");
							rec.save();
						}
					} else if((x>=(width*16)/100 && x<=(width*16)/100 + coin_bar.getWidth() && y >= ((image_topbar.getHeight() - coin_plus.getHeight())>>1) &&
						y <= ((image_topbar.getHeight() - coin_plus.getHeight())>>1)+ coin_plus.getHeight())){
						
						// Writes the current coin count back before the activity's purchase flow
						// takes over.
						m.monetization.setCurrentCurrency(m.oldcurrency);
						m.gotobuy();
					}
				
					

				

				break;

			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			break;
			

		case MotionEvent.ACTION_UP:
			switch (PlayerConstant.currentState) {

			case PlayerConstant.STATE_PLAY:

				// Tests the top-right area that drawPlayButton covers.
				if (x > (width >> 1) && x < width) {
					if (y > 0 && y < (height * 12) / 100) {

					}

				}

				break;

			}
			break;
		}

		return true;
	}

}
