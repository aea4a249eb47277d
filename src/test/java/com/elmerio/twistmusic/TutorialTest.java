package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;

public class TutorialTest extends AppTest {

	/** Counts the bitmaps drawn: the captions reach the canvas as bitmaps of a TextView. */
	static class CountingCanvas extends Canvas {
		int bitmaps;

		CountingCanvas() {
			super(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
			bitmaps++;
			super.drawBitmap(bitmap, left, top, paint);
		}
	}

	@Test
	public void tutorialAnimatesWithCaptionsAndBackReturnsToTheMenu() throws Exception {
		MenuActivity menu = MenuActivityTest.launchMenu();
		menu.findViewById(R.id.button_tutorial).performClick();
		TutorialActivity tutorial = start(TutorialActivity.class, started(menu));
		TutorialCanvas canvas = (TutorialCanvas) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);

		// first 2 s: the first caption over a still animation
		CountingCanvas frame = new CountingCanvas();
		canvas.onDraw(frame);
		assertEquals(4, frame.bitmaps); // background, top bar, title, caption
		assertEquals(0, canvas.m_anim.getAFrameID(0));

		// after 2 s the animation runs until frame 7, where it waits under the third caption
		canvas.delaytime = System.currentTimeMillis() - 2500;
		for (int i = 0; i < 200 && canvas.m_anim.getAFrameID(0) != 7; i++) {
			canvas.onDraw(new CountingCanvas());
		}
		assertEquals(7, canvas.m_anim.getAFrameID(0));
		for (int i = 0; i < 20; i++) {
			canvas.onDraw(new CountingCanvas());
		}
		assertEquals(7, canvas.m_anim.getAFrameID(0));

		// after 6 s it goes on to frame 14
		canvas.delaytime = System.currentTimeMillis() - 6500;
		for (int i = 0; i < 400 && canvas.m_anim.getAFrameID(0) != 14; i++) {
			canvas.onDraw(new CountingCanvas());
		}
		assertEquals(14, canvas.m_anim.getAFrameID(0));

		assertTrue(tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(MenuActivity.class.getName(), started(tutorial).getComponent().getClassName());
	}
}
