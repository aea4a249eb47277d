/*
 * Lists the songs from PlayerConstant.SONGLIST. A tap stores the row index as the current song in
 * Instruments, picks a primary and secondary instrument pair for that index, sets
 * PlayerConstant.songPlay and opens SongplayActivity. SongplayActivity then uses that index to
 * look up PlayerConstant.SONGID. Back clears songPlay and returns to ChoiceActivity. A Flurry
 * session opens in onCreate and closes in onStop.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

public class SongsSelection extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplication(),PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		setContentView(R.layout.songselectionlayout);
		createsongList();

	}

	private void createsongList() {
		ListView listView = (ListView) findViewById(R.id.songlist);
		// Rows come straight from SONGLIST, so a row's position equals its song index.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.songrowlayout, PlayerConstant.SONGLIST);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		int index=position;
		Instruments.setSONG(index);
		setInstruments(index);
		PlayerConstant.songPlay=true;
		UISounds.playUIsound(getApplicationContext(), PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
		
		Intent patternIntent = new Intent(this, SongplayActivity.class);

		startActivity(patternIntent);
		
	}
	/**
	 * Maps the song index to an instrument pair, for example index 3 gives violin primary and
	 * clarinet secondary. Indexes above 6 hit default and leave the previous pair unchanged.
	 */
	private void setInstruments(int index) {
		
		switch (index) {
		
		
		case 0:
			Instruments.setPrimary(PlayerConstant.PIANO);
			Instruments.setSecondary(PlayerConstant.VIOLIN);
			
			break;
		case 1:
			Instruments.setPrimary(PlayerConstant.PIANO);
			Instruments.setSecondary(PlayerConstant.GUITAR);
			break;
			
		case 2:
			Instruments.setPrimary(PlayerConstant.PIANO);
			Instruments.setSecondary(PlayerConstant.VIOLIN);
			break;
		case 3:
			Instruments.setPrimary(PlayerConstant.VIOLIN);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		case 4:
			Instruments.setPrimary(PlayerConstant.VIOLIN);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		case 5:
			Instruments.setPrimary(PlayerConstant.GUITAR);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		case 6:
			Instruments.setPrimary(PlayerConstant.VIOLIN);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		default:
			break;
		
		}

	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check ignores auto-repeat while Back is held. Returning true skips
		// super.onKeyDown, so Back opens ChoiceActivity rather than running the default Back
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			UISounds.playUIsound(getApplicationContext(), PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			PlayerConstant.songPlay=false;
			Intent backIntent = new Intent(this, ChoiceActivity.class);
			startActivity(backIntent);
			return true;
		} // End of if
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the Flurry session opened in onCreate.
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
