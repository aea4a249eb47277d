package com.elmerio.twistmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not part of the test run: the README's start command. It launches the app as a device does and
 * prints what the first screen shows.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		MenuActivity menu = MenuActivityTest.launchMenu();
		StringBuilder buttons = new StringBuilder();
		collectButtons(menu.getWindow().getDecorView(), buttons);
		System.out.println("\n===== " + menu.getString(R.string.app_name) + ": first screen =====");
		System.out.println("Coins: "
				+ ((TextView) menu.findViewById(R.id.textView_currencymain)).getText());
		System.out.println("Buttons:" + buttons);
		System.out.println("=====\n");
	}

	private static void collectButtons(View view, StringBuilder out) {
		if (view instanceof Button) {
			out.append(" [").append(((Button) view).getText()).append(']');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectButtons(group.getChildAt(i), out);
			}
		}
	}
}
