/*
 * Player screen that takes the Playlist object stored under "playlist" in IntentHelper, sizes the
 * seek bar to the combined length of its primary and secondary parts, and stops that playlist's
 * running state whenever the screen stops or is destroyed. The back key returns to the menu and
 * stops and releases the piano player.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.flurry.android.FlurryAgent;

public class Musicplayer extends Activity

{
	SeekBar seek_bar;

	Playlist pl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);

		// Registers itself under "musicplayer" so other code can reach this screen through
		// IntentHelper.
		IntentHelper.addObjectForKey(this, "musicplayer");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must be stored under "playlist" before this screen is created; pl is used without a null
		// check here and in every lifecycle method below.
		pl = (Playlist) IntentHelper.getObjectForKey("playlist");
		setContentView(R.layout.musicplayerlayout);
		seek_bar = (SeekBar) findViewById(R.id.seekBar);
	    // For example, lengths of 30 and 45 give a seek range of 0 to 75.
	    seek_bar.setMax(pl.primarylength+pl.secondarylength);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)

		&& (event.getRepeatCount() == 0)) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			Intent intent = new Intent(this, MenuActivity.class);

			startActivity(intent);
			if (pl.mediapianoPlayer != null) {
				pl.mediapianoPlayer.stop();
				

				// The player reference is cleared after stopping so a second back press skips the
				// stop.
				pl.mediapianoPlayer = null;

			}
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	protected void onDestroy() {
		pl.setRunning(false);
		super.onDestroy();
		finish();

	}

	@Override
	protected void onStop() {
		// Stops the playlist's running state before the screen goes away; onStop also finishes the
		// screen, so it is not kept in the back stack.
		pl.setRunning(false);
		super.onStop();
		FlurryAgent.onEndSession(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
