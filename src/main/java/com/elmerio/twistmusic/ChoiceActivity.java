/*
 * Full-screen menu screen offering instrument selection and a songs path, with the mood button
 * present but hidden. It picks a layout from the screen density and the size stored in
 * MenuActivity, plays a UI sound on entry, on each button and on back, and runs a Flurry session
 * from onCreate to onStop. Because onStop calls finish, a stopped screen is discarded, and coming
 * back always builds a new instance.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

public class ChoiceActivity extends Activity implements View.OnClickListener {

	Button instruments;
	Button mood;
	Button songs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which runs later inside
		// setCustomizedcontentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(this.getApplication(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// start a Flurry session
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);

		setCustomizedcontentView();
		instruments = (Button) findViewById(R.id.button_selectinstr);
		instruments.setBackgroundResource(R.drawable.instrumentbutton);

		mood = (Button) findViewById(R.id.button_moods);
		mood.setBackgroundResource(R.drawable.moodbutton);

		songs = (Button) findViewById(R.id.Buttonsongs);
		songs.setBackgroundResource(R.drawable.songbutton);

		songs.setOnClickListener(this);
		instruments.setOnClickListener(this);
		mood.setOnClickListener(this);
		// An invisible view receives no clicks, so the mood branch of onClick is not reached while
		// this setting stays.
		mood.setVisibility(View.INVISIBLE);
	}

	private void setCustomizedcontentView() {
		float deviceDensity = getApplicationContext().getResources().getDisplayMetrics().density;

		if (deviceDensity == ScreenManager.LOW_LEVEL)// LDPI
			setContentView(R.layout.choicelayoutldpi);
		else if (deviceDensity == ScreenManager.MEDIUM_LEVEL) // MDPI
		{
			System.out.println(MenuActivity.Measuredwidth + "mdpi"
					+ MenuActivity.Measuredheight);
			// On medium density, a screen measured at least 600 by 900, for example 800 by 1280,
			// gets the larger layout; 480 by 800 falls back to choicelayout.
			if (MenuActivity.Measuredwidth >= 600
					&& MenuActivity.Measuredheight >= 900)
				setContentView(R.layout.mainchoicelayout);
			else
				setContentView(R.layout.choicelayout);
		} else if (deviceDensity == ScreenManager.HIGH_LEVEL) // HDPI
			setContentView(R.layout.choicelayout);
		else
			// other densities
			setContentView(R.layout.choicelayout);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean res;
		// Only the first event of a held back key is handled, and returning true stops the default
		// back handling; this screen is then finished in onStop once MenuActivity covers it.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.BACK_SOUND]);
			// Hardware back is pressed.
			Intent intent = new Intent(ChoiceActivity.this, MenuActivity.class);
			startActivity(intent);

			res = true;
		}

		else {
			res = super.onKeyDown(keyCode, event);
		}

		return res;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The three ids differ, so at most one branch runs per click.
		if (v.getId() == R.id.button_selectinstr) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
			intent = new Intent(ChoiceActivity.this, InstrumentSelection.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.button_moods) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
			intent = new Intent(ChoiceActivity.this, MoodSelection.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.Buttonsongs) {
			UISounds.playUIsound(getApplicationContext(),
					PlayerConstant.soundfiles[4][UISounds.CLICK_SOUND]);
			intent = new Intent(ChoiceActivity.this, Instructions.class);
			startActivity(intent);
		}
	}

}
