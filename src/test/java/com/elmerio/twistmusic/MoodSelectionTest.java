/*
 * Drives the mood list end to end: tapping row 3 must set the mood and instrument globals, switch
 * the drone on and launch the play screen. The launched intent then starts MainActivity, whose
 * drone player must be looping the matching asset, and a tap plus a roll must sound the expected
 * melody note. The asset is identified by rewriting file-descriptor data sources to their offset.
 * Because that rewrite is global, the activity is stopped and DataSource reset in a finally block
 * whatever assertion fails.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MoodSelectionTest extends AppTest {

	@Test
	public void aMoodOpensThePlayScreenWithItsDroneLoopingAndItsMelody() throws Exception {
		MoodSelection moods = start(MoodSelection.class);
		ListView list = moods.findViewById(R.id.moodlist);
		assertEquals(PlayerConstant.MOODS.length, list.getAdapter().getCount());
		// The view argument is null because only the position and id, both 3, are used to pick the
		// mood.
		list.performItemClick(null, 3, 3);
		assertEquals(3, Instruments.getMOOD());
		assertEquals(3, Instruments.getPrimary());
		assertEquals(1, Instruments.getSecondary());
		assertTrue(PlayerConstant.dronPlay);
		Intent intent = started(moods);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

		// the data source names the asset by its offset in the package
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		// Gives every data source a 2000 ms length and no preparation delay, so the drone player
		// can be prepared and started at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		ActivityController<MainActivity> controller = ComposeTest.play(intent);
		try {
			// Runs the work posted on the main looper so the activity's setup has happened before
			// its players are inspected.
			shadowOf(Looper.getMainLooper()).idle();
			MainActivity main = controller.get();
			ShadowMediaPlayer drone = shadowOf(main.mediapianoPlayer);
			// The expected source is rebuilt from the real asset's start offset, so the comparison
			// holds only if the drone was opened on that exact asset.
			long offset = main.getAssets().openFd("mixolydiandroneg7.ogg").getStartOffset();
			assertEquals(DataSource.toDataSource("asset at " + offset), drone.getDataSource());
			assertEquals(ShadowMediaPlayer.State.STARTED, drone.getState());
			assertTrue(main.mediapianoPlayer.isLooping());

			MyCanvas canvas = ComposeTest.canvas(main);
			// the user waits through the loading bar while the worker thread spins, then taps
			Thread.sleep(1000);
			canvas.h = 80;
			ComposeTest.touch(canvas, 10, 10);
			// roll 40 degrees: node 40 / (90 / 24) = 13 of mood 3's melody
			ComposeTest.sensor(main, Sensor.TYPE_ORIENTATION, 0, 0, 40);
			// The expected sample is looked up in two steps: the melody table gives a sound index
			// for node 13, and soundfiles row 3 turns it into a resource id.
			int note = PlayerConstant.soundfiles[3][PlayerConstant.CONTROLLED_MELODY_CODE[3][13]];
			idleUntil(() -> ComposeTest.played(main, note));
		} finally {
			// Stops the activity before DataSource is reset, so later tests start with the default
			// descriptor handling.
			controller.pause().stop();
			DataSource.reset();
		}
	}
}
