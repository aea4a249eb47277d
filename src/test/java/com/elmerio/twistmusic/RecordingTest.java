/*
 * Records three notes on the play screen with the on-canvas record button, then checks the saved
 * take, its index entry and the toast. A second take is started and the screen left with Back,
 * which must save it as file1. Notes come from orientation rolls, each awaited until its sample
 * sounds.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Sensor;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RecordingTest extends AppTest {

	/**
	 * Waits for the sample before returning, so the next roll is not sent before this note has
	 * sounded.
	 */
	static void note(MainActivity m, float roll, int resId) throws Exception {
		ComposeTest.sensor(m, Sensor.TYPE_ORIENTATION, 0, 0, roll);
		idleUntil(() -> ComposeTest.played(m, resId));
	}

	@Test
	public void recordButtonSavesTheNotesPlayedAndBackSavesToo() throws Exception {
		Instruments.setPrimary(0);
		ActivityController<MainActivity> c = ComposeTest.play(
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		MainActivity m = c.get();
		MyCanvas canvas = ComposeTest.tapToContinue(m);
		// the record button: 96 px wide, centred, at 83 % of the height
		ComposeTest.touch(canvas, 160, 400);
		// The first tap must set the static record flag that the screen reads.
		assertTrue(MyCanvas.recordpressed);
		note(m, 15, R.raw.pianonote_29_e3);
		note(m, 30, R.raw.pianonote_32_g3);
		note(m, 45, R.raw.pianonote_37_c4);
		ComposeTest.touch(canvas, 160, 400);

		String list = read("filenames.txt");
		// Exactly one entry, ending in .txt, with a count of 1; only trailing whitespace may
		// follow.
		assertTrue(list, list.matches("file0=[^#]+\\.txt#length=1#\\s*"));
		// Skips the six characters of "file0=" and stops at the first '#', leaving the file name.
		String name = list.substring(6, list.indexOf('#'));
		assertEquals("File has been saved as :" + name.substring(name.indexOf(',') + 1, name.indexOf('.')),
				ShadowToast.getTextOfLatestToast());
		String data = read(name);
		// The rolls of 15, 30 and 45 are stored as nodes 2, 4 and 10, with a primary length of 3.
		assertTrue(data, data.contains("primaryNode0:2#") && data.contains("primaryNode1:4#")
				&& data.contains("primaryNode2:10#") && data.contains("primaryinstrument:0#primarylength:3#"));
		// both blocks start with their first key, nothing before it
		assertTrue(data, data.startsWith("primaryNode0:") && data.contains("mood:0#secondaryinstrument:"));

		// Back while recording saves the second take before leaving
		ComposeTest.touch(canvas, 160, 400);
		note(m, 60, R.raw.pianonote_36_b3);
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list = read("filenames.txt");
		// Back must have saved the second take, raising the count to 2.
		assertTrue(list, list.contains("length=2#"));
		String second = new TextFileReader().parseString(list, "file1");
		// The roll of 60 is stored as node 6, the first note of the second take.
		assertTrue(read(second).contains("primaryNode0:6#"));
		c.pause().stop();
	}
}
