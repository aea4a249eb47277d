/*
 * Shows the help text full-screen with no title bar. onCreate plays the screen-change sound, opens
 * an analytics session, inflates the layout and fills its text view. onStop closes that session.
 */
package com.elmerio.twistmusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * Info and about screen: PlayerConstant.instruction_str joined in order.
 */
public class Instructions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which comes later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		setContentView(R.layout.instructions);

		StringBuilder text = new StringBuilder();
		// Lines are appended with no separator, so any line break has to be inside the strings
		// themselves.
		for (String line : PlayerConstant.instruction_str) {
			text.append(line);
		}
		((TextView) findViewById(R.id.instructions_text)).setText(text);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
