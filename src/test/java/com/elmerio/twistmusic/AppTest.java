/*
 * Base class for the Robolectric tests. Before each test it resets the static state that the
 * screens share, then copies the shipped assets into the app folder on emulated external storage.
 * Its helpers read and write files in that folder, fetch the registered Monetization, run the main
 * looper, start activities, and inspect dialogs and started intents.
 */
package com.elmerio.twistmusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import monetization.Monetization;

/**
 * Shared setup: the external storage folder every device has, and the app's process-wide state
 * as a fresh process would hold it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshProcess() {
		// mkdirs also creates any missing parents and does nothing when the folder already exists.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		// Static fields keep their values from one test to the next, so each one that the screens
		// read is set back here.
		MenuActivity.times = false;
		MenuActivity.Measuredwidth = 320;
		MenuActivity.Measuredheight = 470;
		UISounds.soundPool = null;
		PlayerConstant.currentState = -1;
		PlayerConstant.dronPlay = false;
		PlayerConstant.songPlay = false;
		MyCanvas.recordpressed = false;
		Monetization.MONETIZATION_ON = true;
		Monetization.deduct_withSave = 2;
		Monetization.deduct_withoutSave = 1;
		Instruments.setMOOD(0);
		Instruments.setSONG(0);
		// what the first launch copies from the assets
		new TextFileReader().copyFileOrDir(RuntimeEnvironment.getApplication(), "");
	}

	/**
	 * Builds the path of a file in the app's folder under external storage; nothing is created on
	 * disk.
	 */
	static File appFile(String name) {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.elmerio.twistmusic/" + name);
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(appFile(name).toPath()), StandardCharsets.UTF_8);
	}

	static void write(String name, String data) throws IOException {
		// FileWriter replaces the whole file, and try-with-resources closes it even when the write
		// fails.
		try (FileWriter w = new FileWriter(appFile(name))) {
			w.write(data);
		}
	}

	static Monetization monetization() {
		return (Monetization) IntentHelper.getObjectForKey("monetization");
	}

	/** Runs the main looper until the condition holds, for work handed over by other threads. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Waits at most ten seconds of wall time, checking every 10 ms and idling the main looper
		// on each turn, so that callbacks posted from other threads, such as runOnUiThread, get to
		// run.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup drives create, start, postCreate, resume and visible; idling afterwards runs the
		// messages posted during those steps.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** The message of the dialog shown last. */
	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString();
	}

	/** The activity that the given one started last. */
	static Intent started(Activity activity) {
		// getNextStartedActivity consumes the intent it returns, so each call gives the next one,
		// or null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}
}
