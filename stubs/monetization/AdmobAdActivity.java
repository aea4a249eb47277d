package monetization;

import android.app.Activity;

/**
 * Stand-in for the ad base activity of the screens. No ad service is part of this build:
 * startAds() shows no ad.
 */
public class AdmobAdActivity extends Activity {

	public void startAds() {
	}
}
