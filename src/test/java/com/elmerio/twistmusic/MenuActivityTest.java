package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MenuActivityTest extends AppTest {

	@Test
	public void startsOfflineFromTheLocalConfig() throws Exception {
		write("currency.txt", "currency:420#");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elmerio.twistmusic");
		MenuActivity menu = start(MenuActivity.class, launch);
		idleUntil(() -> !MenuActivity.progressDialog.isShowing());
		assertEquals("420", ((TextView) menu.findViewById(R.id.textView_currencymain)).getText().toString());
	}
}
