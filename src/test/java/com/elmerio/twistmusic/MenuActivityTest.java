/*
 * Drives the main menu the way a launch would. MenuActivity shows a static progress dialog until
 * the config has been fetched or read locally, and the tests wait for it to close. They then check
 * the balance, the parsed config, the exit dialog, and the buttons that start Instructions, the
 * post screen and the instrument choice.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elmerio.fbshare.PostActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import monetization.Monetization;
import monetization.XMLParser;

public class MenuActivityTest extends AppTest {

	/** Starts the launcher activity as a device would and waits for the config to be read. */
	static MenuActivity launchMenu() throws InterruptedException {
		// Uses the package manager's launcher intent, so MenuActivity starts the way the home
		// screen would start it.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.elmerio.twistmusic");
		MenuActivity menu = start(MenuActivity.class, launch);
		// The config comes back through a callback posted to the UI thread, so the wait idles the
		// looper until the dialog is dismissed.
		idleUntil(() -> !MenuActivity.progressDialog.isShowing());
		return menu;
	}

	static String balance(MenuActivity menu) {
		return ((TextView) menu.findViewById(R.id.textView_currencymain)).getText().toString();
	}

	@Test
	public void firstLaunchWithoutServerReadsTheLocalConfigAndShowsTheStartingBalance() throws Exception {
		MenuActivity menu = launchMenu();
		// No server is listening, so the local config is read; 500 is the balance in the
		// currency.txt copied from the assets.
		assertEquals("500", balance(menu));
		assertEquals("300", XMLParser.getCost_guitar());
		assertTrue(appFile("locked.txt").exists());
	}

	@Test
	public void aMenuThatTheSystemRecreatesShowsTheBalanceAgainInTheSameProcess() throws Exception {
		// recreate destroys and rebuilds the activity in the same process, so static fields and
		// registered objects carry over.
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		idleUntil(() -> !MenuActivity.progressDialog.isShowing());
		menu.recreate();
		assertEquals("500", balance(menu.get()));
	}

	@Test
	public void laterLaunchReadsTheServedConfigAndTheStoredBalance() throws Exception {
		// A firsttime value of 2 sends the launch down the later-launch path, where the balance
		// written next is what the menu shows.
		RuntimeEnvironment.getApplication().getSharedPreferences(MenuActivity.PREFS_NAME, 0)
				.edit().putInt("firsttime", 2).commit();
		write("currency.txt", "currency:420#");
		String served = "<monetization><monetization_on>true</monetization_on><deduct_withsave>4</deduct_withsave>"
				+ "<deduct_withoutsave>3</deduct_withoutsave><cost_clarinate>150</cost_clarinate>"
				+ "<cost_guitar>250</cost_guitar></monetization>";
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/file.xml", exchange -> {
			byte[] body = served.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			MenuActivity menu = launchMenu();
			assertEquals("420", balance(menu));
		} finally {
			server.stop(0);
		}
		// downloadXML stored the fetched text unchanged as file.xml before parsing it, so 250 and
		// 3 come from the served config.
		assertEquals(served, read("file.xml"));
		assertEquals("250", XMLParser.getCost_guitar());
		assertEquals(3, Monetization.deduct_withoutSave);
	}

	@Test
	public void backAndTheExitButtonAskBeforeExitingAndNoStays() throws Exception {
		MenuActivity menu = launchMenu();
		// Back does not finish at once; it opens the exit question, and No closes the dialog while
		// the menu stays.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(PlayerConstant.STR_EXIT, ((TextView) dialog.findViewById(R.id.textView1)).getText());
		dialog.findViewById(R.id.buttonno).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.button_exit).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(PlayerConstant.STR_EXIT, ((TextView) dialog.findViewById(R.id.textView1)).getText());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void infoAndAboutOpenTheInstructions() throws Exception {
		MenuActivity menu = launchMenu();
		// Info and About both start Instructions; the Info intent is kept so the screen can be
		// started and its text compared.
		menu.findViewById(R.id.button_info).performClick();
		Intent info = started(menu);
		menu.findViewById(R.id.button_about).performClick();
		assertEquals(Instructions.class.getName(), started(menu).getComponent().getClassName());

		Instructions instructions = start(Instructions.class, info);
		String text = ((TextView) instructions.findViewById(R.id.instructions_text)).getText().toString();
		// The expected text is the instruction strings joined with nothing between them.
		assertEquals(String.join("", PlayerConstant.instruction_str), text);
	}

	@Test
	public void shareAsksThenOpensThePostScreen() throws Exception {
		MenuActivity menu = launchMenu();
		menu.findViewById(R.id.button_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Like this app to earn 1000 coins.Do you wish to continue?",
				((TextView) dialog.findViewById(R.id.textView1)).getText());
		// Yes starts the post screen with the message extra and dismisses the dialog.
		dialog.findViewById(R.id.buttonyes).performClick();
		Intent post = started(menu);
		assertEquals(PostActivity.class.getName(), post.getComponent().getClassName());
		assertEquals("hii", post.getStringExtra("message"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void choiceScreenOpensInstrumentsAndSongs() {
		// Each target is read right after its click, because started consumes one intent per call.
		ChoiceActivity choice = start(ChoiceActivity.class);
		choice.findViewById(R.id.button_selectinstr).performClick();
		assertEquals(InstrumentSelection.class.getName(), started(choice).getComponent().getClassName());
		choice.findViewById(R.id.Buttonsongs).performClick();
		assertEquals(Instructions.class.getName(), started(choice).getComponent().getClassName());
	}
}
