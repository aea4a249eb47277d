package com.elmerio.twistmusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

/**
 * Tutorial screen. TutorialCanvas looks this activity up under "tutor" while the layout is
 * inflated, so it is registered first.
 */
public class TutorialActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		UISounds.playUIsound(getApplicationContext(),
				PlayerConstant.soundfiles[4][UISounds.SCREENCHANGE_SOUND]);
		super.onCreate(savedInstanceState);
		FlurryAgent.onStartSession(this, PlayerConstant.flurry_KEY);
		IntentHelper.addObjectForKey(this, "tutor");
		setContentView(R.layout.tutoriallayout);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
