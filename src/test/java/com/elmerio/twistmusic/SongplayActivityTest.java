/*
 * Tests the song screen, which plays a JET file and mutes or unmutes tracks as the phone is
 * shaken. The RecordingJet shadow captures the loaded offset, the play state and the mute flags in
 * static fields that @Before resets before each test. A shake is an accelerometer event sent
 * straight to the registered listeners; it returns the node text the screen then shows. That lets
 * a test step through the motion thresholds and compare mute maps.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.JetPlayer;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.Map;

/**
 * Installs RecordingJet for every test here, so JetPlayer calls reach its methods.
 */
@Config(shadows = SongplayActivityTest.RecordingJet.class)
public class SongplayActivityTest extends AppTest {

	/** Robolectric has no JET engine (its natives answer false and do nothing): this one records. */
	@Implements(JetPlayer.class)
	public static class RecordingJet {
		/**
		 * -1 marks that nothing was loaded; any real start offset is 0 or more.
		 */
		static long loadedOffset = -1;
		static boolean playing;
		/**
		 * Holds the last mute flag per track; a later call for the same track overwrites it.
		 */
		static final Map<Integer, Boolean> muted = new HashMap<>();

		@Implementation
		protected boolean native_loadJetFromFileD(FileDescriptor fd, long offset, long len) {
			loadedOffset = offset;
			return true;
		}

		@Implementation
		protected boolean native_playJet() {
			// The assignment both marks playback and returns true as success.
			return playing = true;
		}

		@Implementation
		protected boolean native_pauseJet() {
			playing = false;
			return true;
		}

		@Implementation
		protected boolean native_setMuteFlag(int track, boolean mute, boolean sync) {
			muted.put(track, mute);
			return true;
		}
	}

	private SensorManager sensors;
	private Sensor accel;

	@Before
	public void sensorsAndJet() {
		// Both sensors are registered so the screen can find them when it starts listening.
		sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accel);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		// Shadow state is static and would leak from one test into the next without this reset.
		RecordingJet.loadedOffset = -1;
		RecordingJet.playing = false;
		RecordingJet.muted.clear();
	}

	private String shake(SongplayActivity play, float z) {
		// Only z is non-zero, so each reading's motion depends on the z value alone.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accel)
				.setValues(new float[] {0, 0, z}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
		return ((TextView) play.findViewById(R.id.mytextView)).getText().toString();
	}

	/**
	 * Builds the map RecordingJet.muted should equal when the given tracks all carry one flag.
	 */
	private static Map<Integer, Boolean> muted(boolean mute, int... tracks) {
		Map<Integer, Boolean> flags = new HashMap<>();
		for (int track : tracks) {
			flags.put(track, mute);
		}
		return flags;
	}

	@Test
	public void aListedSongPlaysItsJetFileShakingUnmutesAndBackReleases() throws Exception {
		SongsSelection songs = start(SongsSelection.class);
		ListAdapter rows = ((ListView) songs.findViewById(R.id.songlist)).getAdapter();
		assertEquals(PlayerConstant.SONGLIST.length, rows.getCount());
		// Row 1 must pick song 1, with primary instrument 0 and secondary 3.
		assertEquals(PlayerConstant.SONGLIST[1], rows.getItem(1));
		((ListView) songs.findViewById(R.id.songlist)).performItemClick(null, 1, 1);
		assertEquals(1, Instruments.getSONG());
		assertEquals(0, Instruments.getPrimary());
		assertEquals(3, Instruments.getSecondary());
		Intent intent = started(songs);
		assertEquals(SongplayActivity.class.getName(), intent.getComponent().getClassName());

		SongplayActivity play = start(SongplayActivity.class, intent);
		play.findViewById(R.id.butt_play).performClick();
		// The JET file loaded must be the bach_emajor raw resource, matched by its start offset.
		assertEquals(play.getResources().openRawResourceFd(R.raw.bach_emajor).getStartOffset(),
				RecordingJet.loadedOffset);
		assertTrue(RecordingJet.playing);
		// a shake from rest: the average 48 of the last five readings lies between 40 and 80
		assertEquals("Node=1", shake(play, 3));
		// Song 1's shake unmutes tracks 1 and 2.
		assertEquals(muted(false, 1, 2), RecordingJet.muted);

		play.findViewById(R.id.butt_stop).performClick();
		assertFalse(RecordingJet.playing);
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back must release the JetPlayer, leaving its singleton reference null.
		assertNull(ReflectionHelpers.getStaticField(JetPlayer.class, "singletonRef"));
		assertEquals(ChoiceActivity.class.getName(), started(play).getComponent().getClassName());
	}

	@Test
	public void aboveTheFirstThresholdUnmutesBelowMutesAndPastTheLastKeepsTheNode() {
		ActivityController<SongplayActivity> screen = Robolectric.buildActivity(SongplayActivity.class).setup();
		SongplayActivity play = screen.get();
		play.findViewById(R.id.butt_play).performClick();
		// motion 0, 240, then 48, 38.4, 30.7, 24.6, 19.7 at rest: the 240 stays in the window of
		// five for four readings, averages 0, 48, 57.6, 65.3, 71.4, 76.3, 32.3
		assertEquals("Node=0", shake(play, 0));
		assertEquals(muted(true, 7, 8), RecordingJet.muted);
		assertEquals("Node=1", shake(play, 3));
		assertEquals(muted(false, 7, 8), RecordingJet.muted);
		// The four readings averaging 57.6 to 76.3 stay between 40 and 80, so the node stays 1.
		for (int i = 0; i < 4; i++) {
			assertEquals("Node=1", shake(play, 0));
		}
		// With the 240 out of the window the average 32.3 falls below 40, dropping to node 0 and
		// muting again.
		assertEquals("Node=0", shake(play, 0));
		assertEquals(muted(true, 7, 8), RecordingJet.muted);
		// motion 1184: the average 259.5 is past the last threshold 160
		assertEquals("Node=0", shake(play, 15));

		// leaving the screen stops the song and releases the player
		screen.pause().stop();
		assertFalse(RecordingJet.playing);
		// Stopping the screen must also release the player, not only pause it.
		assertNull(ReflectionHelpers.getStaticField(JetPlayer.class, "singletonRef"));
	}
}
