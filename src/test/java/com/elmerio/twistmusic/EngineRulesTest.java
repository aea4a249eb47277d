/*
 * Pins down the rules of the play engine and its helpers. It covers how parseString cuts out
 * values, how MainActivity turns roll into melody nodes and shaking into the note gap, and how a
 * save renames a duplicate recording. It also covers how the tutorial sprite file is read and
 * drawn, and that Instruments keeps the screen on.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.WindowManager;

import net.elmerio.framework.system.engine.player.PSpriteReader;
import net.elmerio.framework.system.engine.player.PSpriteReaderSub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

public class EngineRulesTest extends AppTest {

	/**
	 * Sets primary instrument 0 before the activity is created, then builds it through
	 * ComposeTest.play so that both sensors exist when it resumes.
	 */
	static ActivityController<MainActivity> mainActivity() {
		Instruments.setPrimary(0);
		return ComposeTest.play(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@Test
	public void parseStringReadsTheValueUpToTheNextHash() {
		TextFileReader tr = new TextFileReader();
		// With key "b" in "a=1#b=2#" the result is "2": the text after the key and its separator,
		// up to the next '#'.
		assertEquals("2", tr.parseString("a=1#b=2#", "b"));
		// Spaces around the key and a trailing newline do not change the result.
		assertEquals("3", tr.parseString(" file0=x.txt#length=3#\n", " length "));
		try {
			// Without a closing '#' the substring has no end, and the call throws instead of
			// returning the rest.
			tr.parseString("a=1", "a");
			fail();
		} catch (StringIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void rollPicksTheNodeByTwelveDegreeSteps() {
		ActivityController<MainActivity> c = mainActivity();
		MainActivity m = c.get();
		// Nodes step every 12 degrees: 11.9 / 12 truncates to node 0, which is the current node,
		// so no note is queued.
		ComposeTest.sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, 11.9f);
		assertEquals(0, m.PRIMARY_NODE_NO);
		assertFalse(m.playprimary);
		// -12 gives node 1 just as +12 would, so the sign of the roll is dropped; moving to a new
		// node queues a note.
		ComposeTest.sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, -12);
		assertEquals(1, m.PRIMARY_NODE_NO);
		assertTrue(m.playprimary);
		// 23.9 is still node 1, and staying on the same node clears the pending note.
		ComposeTest.sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, 23.9f);
		assertEquals(1, m.PRIMARY_NODE_NO);
		assertFalse(m.playprimary);
		// 90 / 12 = 7.5, which truncates to node 7.
		ComposeTest.sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, 90);
		assertEquals(7, m.PRIMARY_NODE_NO);
		// unreliable readings are ignored
		SensorManager sm = (SensorManager) m.getSystemService(Context.SENSOR_SERVICE);
		// 30 degrees would give node 2, but a reading marked unreliable leaves the node at 7.
		org.robolectric.Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] {0, 0, 30})
				.setAccuracy(SensorManager.SENSOR_STATUS_UNRELIABLE).setTimestamp(1).build());
		assertEquals(7, m.PRIMARY_NODE_NO);
		c.pause().stop();
	}

	@Test
	public void shakingPicksTheNoteGapByTheSmoothedMotionStep() {
		ActivityController<MainActivity> c = mainActivity();
		MainActivity m = c.get();
		// z acceleration -> motion 0, 240, 192, 1114 -> average of the last five 0, 48, 86.4, 309
		// -> step 0, 1, 2, kept past the last threshold -> gap (500 ms / 1, 4 or 8)
		float[] z = {0, 3, 3, 15};
		// Every gap is 500 divided by a power of two, which is exact in a double, so the checks
		// use a delta of 0.
		double[] gap = {500, 125, 62.5, 62.5};
		for (int i = 0; i < z.length; i++) {
			ComposeTest.sensor(m, Sensor.TYPE_ACCELEROMETER, 0, 0, z[i]);
			assertEquals("shake " + i, gap[i], m.primary_delay, 0);
		}
		c.pause().stop();
	}

	@Test
	public void saveAppendsOneToANameAlreadyListed() throws Exception {
		ActivityController<MainActivity> c = mainActivity();
		RecordingThread rec = new RecordingThread(c.get(), c.get());
		String date;
		// giveDate is read again after the save; if its value changed in the meantime the listed
		// names no longer collide, so the round is repeated.
		do {
			date = rec.giveDate();
			// Both the bare name and the name plus "1" are listed, so "1" has to be appended
			// twice; the new entry is file3, with a name ending in "11" and length 4.
			write("filenames.txt", "file0=" + date + ".txt#file1=other.txt#file2=" + date + "1.txt#length=3#");
			// Starts a fresh recording with one primary event, whose node 3 shows up as
			// primaryNode0:3 in the saved file.
			RecordingThread.initialize();
			RecordingThread.recordPrimary(false, 500, 3, 0);
			rec.save();
		} while (!date.equals(rec.giveDate()));
		assertTrue(read("filenames.txt").contains("file3=" + date + "11.txt#length=4#"));
		assertTrue(read(date + "11.txt").contains("primaryNode0:3#"));
		c.pause().stop();
	}

	@Test
	public void spriteReaderReadsTheTutorialAnimation() {
		Context app = RuntimeEnvironment.getApplication();
		PSpriteReader bin = new PSpriteReaderSub("tutorialanim/320x480/TMBin", app);
		assertEquals(74, bin.moduleImages[0].getWidth());
		// the module is the whole atlas, which is recycled once read
		assertFalse(bin.moduleImages[0].isRecycled());
		assertEquals(74, bin.Modules_H[0]);
		// This file has no frame section, so Frame stays null while the animation sections are
		// filled.
		assertNull(bin.Frame);
		assertEquals(1, bin.AnimationGroup[0]);
		assertEquals(10, bin.AnimationGroup_FPS[0]);
		assertTrue(bin.AnimationGroup_Loop[0]);
		// One animation group of 15 frames at 10 fps that loops, with one module-count entry per
		// frame.
		assertEquals(15, bin.AFrameCount[0]);
		assertEquals(15, bin.AFModuleCount.length);
		assertEquals(74, bin.AnimBoundRect_Y[7]);
		// a missing asset leaves every section unread
		assertNull(new PSpriteReaderSub("tutorialanim/none/TMBin", app).Modules_W);
	}

	@Test
	public void aQuarterTurnedModuleTurnsAboutItsOwnCentre() {
		PSpriteReaderSub bin = new PSpriteReaderSub("tutorialanim/320x480/TMBin", RuntimeEnvironment.getApplication());
		// one frame of one 20 x 10 module, turned a quarter (type 5) into a 10 x 20 box
		bin.moduleImages = new Bitmap[] { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888) };
		bin.Modules_W = new short[] { 20 };
		bin.Modules_H = new short[] { 10 };
		bin.Frame = new short[] { 1 };
		bin.FrameModules_ID = new short[] { 0 };
		// The offset and transform arrays are set by reflection: offsets 0 and 0, transform 5.
		for (String field : new String[] { "FrameModules_TX", "FrameModules_TY", "FrameModules_Trans" }) {
			ReflectionHelpers.setField(bin, field, new short[] { (short) (field.endsWith("Trans") ? 5 : 0) });
		}
		RectF drawn = new RectF();
		// This Canvas records where the matrix maps the module's bounds instead of drawing
		// anything.
		bin.DrawFrame(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				matrix.mapRect(drawn, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
			}
		}, (short) 0, 100, 100, 180);
		// half a turn about the box centre leaves the box where it was
		assertArrayEquals(new float[] { 100, 100, 110, 120 },
				new float[] { drawn.left, drawn.top, drawn.right, drawn.bottom }, 0.01f);
	}

	@Test
	public void theInstrumentsScreenKeepsTheScreenOn() {
		Instruments screen = Robolectric.buildActivity(Instruments.class).setup().get();
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}
}
