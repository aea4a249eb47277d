package com.elmerio.fbshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Stand-in for the social sharing screen, whose network and sign-in are not part of this build.
 * It shows the "message" it would post; it posts nothing and awards no coins.
 */
public class PostActivity extends Activity {

	TextView message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		message = new TextView(this);
		message.setText(getIntent().getStringExtra("message"));
		setContentView(message);
	}
}
