package com.elmerio.twistmusic;

import android.app.Application;

import monetization.Monetization;

/**
 * The start of the app: registers the shared file reader and the coin keeper before any screen
 * looks them up.
 */
public class TwistMusicApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		IntentHelper.addObjectForKey(new TextFileReader(), "tr");
		Monetization monetization = new Monetization();
		monetization.setcontext(this);
		IntentHelper.addObjectForKey(monetization, "monetization");
	}
}
