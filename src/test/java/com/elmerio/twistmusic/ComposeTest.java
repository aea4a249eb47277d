package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ComposeTest extends AppTest {

	/** Records the strings drawn on it. */
	static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<>();

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	/** MainActivity from the intent, with both sensors present before it resumes. */
	static ActivityController<MainActivity> play(Intent intent) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).create();
		SensorManager sm = (SensorManager) c.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		c.start().postCreate(null).resume().visible();
		return c;
	}

	static MyCanvas canvas(MainActivity m) {
		return (MyCanvas) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
	}

	static List<String> draw(MyCanvas canvas) {
		TextCanvas c = new TextCanvas();
		canvas.onDraw(c);
		return c.texts;
	}

	static void touch(MyCanvas canvas, float x, float y) {
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static void sensor(MainActivity m, int type, float... values) {
		SensorManager sm = (SensorManager) m.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(type)).setValues(values)
				.setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).setTimestamp(1).build());
	}

	/** Whether the primary pool of the play screen or the playlist played the sample. */
	static boolean played(Object screen, int resId) {
		SoundPool pool = ReflectionHelpers.getField(screen, "primarysoundPool");
		try {
			return pool != null && shadowOf(pool).wasResourcePlayed(resId);
		} catch (ConcurrentModificationException playingNow) {
			return false;
		}
	}

	/** Loads the samples, taps "Tap to continue" and returns the play screen. */
	static MyCanvas tapToContinue(MainActivity m) throws Exception {
		MyCanvas canvas = canvas(m);
		touch(canvas, 10, 10);
		assertEquals(0, PlayerConstant.currentState);
		canvas.h = 79;
		idleUntil(() -> m.loadingprimary);
		Thread.sleep(110);
		// the blink phase that MyThread sets; the host gives the view no surface to start it
		MyCanvas.show = true;
		// the bar takes its last step only once the samples are queued
		assertFalse(draw(canvas).contains("Tap to continue"));
		assertTrue(draw(canvas).contains("Tap to continue"));
		touch(canvas, 10, 10);
		assertEquals(1, PlayerConstant.currentState);
		return canvas;
	}

	@Test
	public void pianoPlaysTheMelodyByRollAndBackReturns() throws Exception {
		InstrumentSelection selection = start(InstrumentSelection.class);
		selection.findViewById(R.id.checkBoxPiono).performClick();
		Intent intent = started(selection);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MainActivity> c = play(intent);
		MainActivity m = c.get();
		MyCanvas canvas = tapToContinue(m);

		// roll 15 is node 1 of mood 0's melody: E, on the piano
		sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, -15);
		idleUntil(() -> played(m, R.raw.pianonote_29_e3));
		assertFalse(played(m, R.raw.pianonote_32_g3));
		// a coin a second goes while a note is pending, none while the roll holds still
		long coins = m.oldcurrency;
		Thread.sleep(1100);
		assertEquals(coins, m.oldcurrency);
		sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, 30);
		idleUntil(() -> played(m, R.raw.pianonote_32_g3));
		assertEquals(coins - 1, m.oldcurrency);

		// shaking shortens the gap between notes
		assertEquals(500.0, m.primary_delay, 0);
		sensor(m, Sensor.TYPE_ACCELEROMETER, 0, 0, 3);
		assertEquals(125.0, m.primary_delay, 0);

		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(InstrumentSelection.class.getName(), started(m).getComponent().getClassName());
		assertEquals("currency:" + m.oldcurrency + "#", read("currency.txt"));
		c.pause().stop();
	}
}
