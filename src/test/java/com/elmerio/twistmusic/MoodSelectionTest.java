package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MoodSelectionTest extends AppTest {

	@Test
	public void aMoodOpensThePlayScreenWithItsDroneLoopingAndItsMelody() throws Exception {
		MoodSelection moods = start(MoodSelection.class);
		ListView list = moods.findViewById(R.id.moodlist);
		assertEquals(PlayerConstant.MOODS.length, list.getAdapter().getCount());
		list.performItemClick(null, 3, 3);
		assertEquals(3, Instruments.getMOOD());
		assertEquals(3, Instruments.getPrimary());
		assertEquals(1, Instruments.getSecondary());
		assertTrue(PlayerConstant.dropPlay);
		Intent intent = started(moods);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

		// the data source names the asset by its offset in the package
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor roll = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sensors).addSensor(roll);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		try {
			shadowOf(Looper.getMainLooper()).idle();
			MainActivity main = controller.get();
			ShadowMediaPlayer drone = shadowOf(main.mediapianoPlayer);
			long offset = main.getAssets().openFd("mixolydiandroneg7.ogg").getStartOffset();
			assertEquals(DataSource.toDataSource("asset at " + offset), drone.getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, drone.getState());
			assertTrue(main.mediapianoPlayer.isLooping());

			MyCanvas canvas = (MyCanvas) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
			// the user waits through the loading bar while the worker thread spins, then taps
			Thread.sleep(1000);
			canvas.h = 80;
			canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			// roll 40 degrees: node 40 / (90 / 24) = 13 of mood 3's melody
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(roll)
					.setValues(new float[] {0, 0, 40}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
			int note = PlayerConstant.soundfiles[3][PlayerConstant.CONTROLLED_MELODY_CODE[3][13]];
			idleUntil(() -> {
				SoundPool pool = ReflectionHelpers.getField(main, "primarysoundPool");
				return pool != null && shadowOf(pool).wasResourcePlayed(note);
			});
		} finally {
			controller.pause().stop();
			DataSource.reset();
		}
	}
}
