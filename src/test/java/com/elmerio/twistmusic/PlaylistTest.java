/*
 * Exercises the recordings screen against files in app storage. record() builds takes through
 * RecordingThread on a shared MainActivity, and the tests then list, play, pause, replay, rename
 * and delete them through the row menu. They check played samples in the SoundPool shadows, toasts
 * and the filenames.txt index. The index is a '#'-separated key=value string with fileN entries
 * and a length count, read with TextFileReader. One MainActivity controller is built lazily per
 * test and stopped in @After.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PlaylistTest extends AppTest {

	/**
	 * Null until the first record() call in a test; the activity only serves as the context
	 * RecordingThread saves through.
	 */
	ActivityController<MainActivity> main;

	/** Records the given notes through RecordingThread as the play screen does; returns the file name. */
	String record(int... nodes) {
		// Primary instrument 0 is set before the activity is created, and the playback tests below
		// expect piano samples from takes recorded this way.
		if (main == null) {
			Instruments.setPrimary(0);
			main = Robolectric.buildActivity(MainActivity.class).create();
		}
		RecordingThread.initialize();
		for (int node : nodes) {
			// Each node becomes one unpaused note with a delay of 500, so a take of n nodes has n
			// notes.
			RecordingThread.recordPrimary(false, 500, node, 0);
		}
		new RecordingThread(main.get(), main.get()).save();
		// The newest take is the entry numbered one below the count: a length of "2" gives the key
		// "file1".
		String list = new TextFileReader().parseString(readList(), "length");
		return new TextFileReader().parseString(readList(), "file" + (Integer.parseInt(list) - 1));
	}

	/**
	 * Wraps the checked exception so record() and test lambdas can call it without throws clauses.
	 */
	static String readList() {
		try {
			return read("filenames.txt");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void stopWorker() {
		// Only tests that recorded have a controller to stop.
		if (main != null) {
			main.pause().stop();
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps row ind and picks item of the Play/Rename/Delete menu. */
	static void choose(Playlist playlist, int ind, int item) {
		ListView list = playlist.findViewById(R.id.playlist);
		list.performItemClick(null, ind, ind);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Idles the main looper so whatever the chosen menu item posts has run before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static boolean played(Playlist playlist, int resId) {
		return ComposeTest.played(playlist, resId);
	}

	@Test
	public void emptyPlaylistSaysSoAndReturnsToTheMenu() {
		Playlist playlist = start(Playlist.class);
		assertEquals("Playlist empty.", dialogText());
		// No on the empty-list dialog must lead back to MenuActivity.
		dialog().findViewById(R.id.buttonno).performClick();
		assertEquals(MenuActivity.class.getName(), started(playlist).getComponent().getClassName());
	}

	@Test
	public void playsARecordingInOrderWithPauseReplayAndBack() throws Exception {
		String first = record(2, 4, 10);
		String second = record(6);
		Playlist playlist = start(Playlist.class);
		ListView list = playlist.findViewById(R.id.playlist);
		assertEquals(2, list.getAdapter().getCount());
		// Rows show the part of a file name between the first comma and the dot, so a name of the
		// form "a,b.txt" is listed as "b".
		assertEquals(first.substring(first.indexOf(',') + 1, first.indexOf('.')), list.getAdapter().getItem(0));
		assertEquals(second.substring(second.indexOf(',') + 1, second.indexOf('.')), list.getAdapter().getItem(1));

		choose(playlist, 0, 0);
		assertEquals("Time : 0:0:1", ((TextView) playlist.findViewById(R.id.time)).getText().toString());
		SeekBar seek = playlist.findViewById(R.id.seekBar1);
		// The seek bar counts notes, and this take has three.
		assertEquals(3, seek.getMax());
		idleUntil(() -> played(playlist, R.raw.pianonote_29_e3));
		playlist.findViewById(R.id.chkbutton).performClick();
		// The sleep outlasts the 500 recorded between notes, so a missing G3 shows that the pause
		// held playback.
		Thread.sleep(700);
		assertFalse(played(playlist, R.raw.pianonote_32_g3));
		playlist.findViewById(R.id.chkbutton).performClick();
		idleUntil(() -> played(playlist, R.raw.pianonote_32_g3));
		idleUntil(() -> played(playlist, R.raw.pianonote_37_c4));
		idleUntil(() -> !playlist.running);
		assertEquals(3, seek.getProgress());

		// The pool is cleared so that the E3 awaited next can only come from the replay, not from
		// the first run.
		SoundPool pool = ReflectionHelpers.getField(playlist, "primarysoundPool");
		shadowOf(pool).clearPlayed();
		playlist.findViewById(R.id.replybutton).performClick();
		idleUntil(() -> played(playlist, R.raw.pianonote_29_e3));
		playlist.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure ?", dialogText());
		// No goes on playing
		dialog().findViewById(R.id.buttonno).performClick();
		idleUntil(() -> played(playlist, R.raw.pianonote_32_g3));
	}

	@Test
	public void eachViolinTrackPlaysToItsEndWhenTheOtherIsShorterOrDone() throws Exception {
		// A hand-written duet in the saved-file format: two primary nodes, the second delayed by
		// 300.
		String primary = "primaryNode0:0#pausePrimary0:false#primaryDelay0:0#primaryholddelay0:0#"
				+ "primaryNode1:4#pausePrimary1:false#primaryDelay1:300#primaryholddelay1:0#"
				+ "primaryinstrument:1#primarylength:2#playdron:false#mood:0#";
		String secondary = "";
		int[] nodes = { 1, 2, 3, 6 };
		for (int k = 0; k < nodes.length; k++) {
			// Delays come out as 0, 0, 0 and 600, so the secondary's last note is held back
			// longest.
			secondary += "secondaryNode" + k + ":" + nodes[k] + "#pauseSecondary" + k + ":false#secondaryDelay" + k
					+ ":" + (k < 3 ? 0 : 600) + "#secondaryholddelay" + k + ":0#";
		}
		write("duet.txt", primary + secondary + "secondaryinstrument:1#secondarylength:4#");
		// Registers the duet as the index's only entry so row 0 opens it.
		write("filenames.txt", "file0=duet.txt#length=1#");
		Playlist playlist = start(Playlist.class);
		choose(playlist, 0, 0);
		// the primary's second note comes after all three quick secondary notes, the secondary's
		// last one after the primary is done
		idleUntil(() -> !playlist.running);
		assertTrue(played(playlist, R.raw.violinnote_08_g3));
		// Secondary notes go to their own pool, so the secondary's last note is checked there and
		// not through played().
		SoundPool secondaryPool = ReflectionHelpers.getField(playlist, "secondarysoundPool");
		assertTrue(shadowOf(secondaryPool).wasResourcePlayed(R.raw.violinnote_12_b3));
	}

	@Test
	public void musicplayerSeekBarSpansBothTracks() throws Exception {
		record(2, 4, 10);
		Playlist playlist = start(Playlist.class);
		choose(playlist, 0, 0);
		idleUntil(() -> !playlist.running);
		Musicplayer player = start(Musicplayer.class);
		// After playback the music player's seek bar must span the three notes of the take.
		assertEquals(3, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
	}

	@Test
	public void renameRefusesEmptyAndTakenNamesAndRenamesFileAndEntry() throws Exception {
		String first = record(2);
		String second = record(4);
		Playlist playlist = start(Playlist.class);
		// Row 1, item 1 is Rename, which hands the row index to FileRename as the "ind" extra.
		choose(playlist, 1, 1);
		Intent intent = started(playlist);
		assertEquals(1, intent.getIntExtra("ind", -1));
		FileRename rename = start(FileRename.class, intent);
		EditText box = rename.findViewById(R.id.editText1);
		// An empty name is refused first, then the name of the other take, and the file to be
		// renamed must still exist afterwards.
		rename.findViewById(R.id.button_done).performClick();
		assertEquals("Enter a valid File Name.", ShadowToast.getTextOfLatestToast());
		box.setText(first);
		rename.findViewById(R.id.button_done).performClick();
		assertEquals(PlayerConstant.STR_INVALID, ShadowToast.getTextOfLatestToast());
		assertTrue(appFile(second).exists());

		box.setText("mytune");
		rename.findViewById(R.id.button_done).performClick();
		assertEquals("Renamed successfully!", ShadowToast.getTextOfLatestToast());
		// Only entry file1 changes: order and count stay, and the file on disk is moved to the new
		// name.
		assertEquals("file0=" + first + "#file1=mytune#length=2#", readList().trim());
		assertTrue(appFile("mytune").exists());
		assertFalse(appFile(second).exists());
		assertEquals(Playlist.class.getName(), started(rename).getComponent().getClassName());
	}

	@Test
	public void deleteAsksThenRemovesTheFileAndRenumbers() throws Exception {
		String first = record(2);
		String second = record(4);
		String third = record(6);
		Playlist playlist = start(Playlist.class);
		// Row 1, item 2 is Delete, which must ask before acting.
		choose(playlist, 1, 2);
		assertEquals("Are you sure ?", dialogText());
		dialog().findViewById(R.id.buttonno).performClick();
		assertTrue(appFile(second).exists());
		// No leaves both the file and the count of three untouched.
		assertTrue(readList().contains("length=3#"));

		choose(playlist, 1, 2);
		dialog().findViewById(R.id.buttonyes).performClick();
		assertFalse(appFile(second).exists());
		// After Yes the later entry moves up: the third take becomes file1 and the count drops to
		// 2.
		assertEquals("file0=" + first + "#file1=" + third + "#length=2#", readList().trim());
		assertEquals("Deleted!", ShadowToast.getTextOfLatestToast());
		assertEquals(Playlist.class.getName(), started(playlist).getComponent().getClassName());
	}
}
