/*
 * Lists the moods from PlayerConstant.MOODS, and on a tap records the chosen mood and its primary
 * and secondary instrument pair in Instruments before opening MainActivity with the mood index.
 * The screen finishes in onStop, so opening the next screen removes it from the back stack, and
 * the back key goes to ChoiceActivity instead.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

public class MoodSelection extends Activity implements OnItemClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplication(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		// Clears the song-playing flag each time this screen is created.
		PlayerConstant.songPlay = false;
		
		
			
			setContentView(R.layout.moodselectionlayout);
			createmoodList();
		
		
		
		
	}


	private void createmoodList() {

		ListView lst = (ListView) findViewById(R.id.moodlist);
		ArrayAdapter<String> ad = new ArrayAdapter<String>(this,
				R.layout.moodrowlayout, PlayerConstant.MOODS);
		lst.setAdapter(ad);
		lst.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is used directly as the mood index, so MOODS must stay in the same
		// order as the cases in setInstruments.
		int selectedMood =position;
		Instruments.setMOOD(selectedMood);
		setInstruments(selectedMood);
		// Set so the next screen plays its drone for the chosen mood.
		PlayerConstant.dronPlay=true;
		UISounds.playUIsound(getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("mood", selectedMood);
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)

		&& (event.getRepeatCount() == 0)) {

			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			
			Intent intent  = new Intent(this,ChoiceActivity.class);
			startActivity(intent);

			return true;

		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Maps mood index to an instrument pair; for example, position 3 gives guitar as primary and
	 * violin as secondary. Positions above 5 match no case and leave the previous pair unchanged.
	 */
	private void setInstruments(int selectedMood) {
		switch(selectedMood)
		{
		case 0:
			Instruments.setPrimary(PlayerConstant.PIANO);
			Instruments.setSecondary(PlayerConstant.CLARINET);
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
			Instruments.setPrimary(PlayerConstant.GUITAR);
			Instruments.setSecondary(PlayerConstant.VIOLIN);
			break;
		case 4:
			Instruments.setPrimary(PlayerConstant.VIOLIN);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		case 5:
			Instruments.setPrimary(PlayerConstant.GUITAR);
			Instruments.setSecondary(PlayerConstant.CLARINET);
			break;
		}
		
		
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Finishing on stop means this screen is not kept once MainActivity covers it.
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
