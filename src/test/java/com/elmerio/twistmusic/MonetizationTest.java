/*
 * Checks the coin and lock rules end to end. The coin views on the menu, the instrument list and
 * the play screen open the store with their screen code, and playing needs coins left. Unlocking
 * spends the configured cost and writes locked.txt. It also checks every config field with its
 * fallback, and Monetization's lock lookup and spending against the files.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import monetization.Monetization;
import monetization.Monetizationchoice;
import monetization.XMLParser;

public class MonetizationTest extends AppTest {

	/**
	 * The store is Monetizationchoice, and its "from" extra names the calling screen; a result of
	 * -1 means the extra was missing.
	 */
	static void assertStore(Activity from, int screen) {
		Intent intent = started(from);
		assertEquals(Monetizationchoice.class.getName(), intent.getComponent().getClassName());
		assertEquals(screen, intent.getIntExtra("from", -1));
	}

	@Test
	public void everyCoinViewOpensTheStoreAndBuyingAnswersUnpaid() throws Exception {
		MenuActivity menu = MenuActivityTest.launchMenu();
		// All three coin views on a screen lead to the store; each started intent is consumed, so
		// every click is checked on its own.
		for (int id : new int[] { R.id.imagecoinplus, R.id.image_coinbar, R.id.imagecoinicon }) {
			menu.findViewById(id).performClick();
			assertStore(menu, PlayerConstant.MENUSCREEN);
		}
		InstrumentSelection instruments = start(InstrumentSelection.class);
		for (int id : new int[] { R.id.imagecoinplus, R.id.image_coinbar, R.id.imagecoinicon }) {
			instruments.findViewById(id).performClick();
			assertStore(instruments, PlayerConstant.INSTRSCREEN);
		}

		Monetizationchoice store = start(Monetizationchoice.class);
		ViewGroup layout = (ViewGroup) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
		// The second child of the store layout is a purchase; it ends in the purchase-error toast
		// and leaves the balance at 500.
		layout.getChildAt(1).performClick();
		assertEquals(PlayerConstant.Purchaseerror, ShadowToast.getTextOfLatestToast());
		assertEquals(500, monetization().getCurrentCurrency());
	}

	@Test
	public void aFreeInstrumentOpensThePlayScreenOnlyWithCoinsLeft() throws Exception {
		// With zero coins even a free instrument goes to the store instead of the play screen.
		write("currency.txt", "currency:0#");
		InstrumentSelection broke = start(InstrumentSelection.class);
		broke.findViewById(R.id.checkBoxPiono).performClick();
		assertStore(broke, PlayerConstant.INSTRSCREEN);
		// Null here means that nothing was started after the store intent that assertStore already
		// took.
		assertNull(started(broke));

		// 20 coins are enough, and the violin is never locked.
		write("currency.txt", "currency:20#");
		InstrumentSelection instruments = start(InstrumentSelection.class);
		instruments.findViewById(R.id.checkBoxViolin).performClick();
		assertEquals(MainActivity.class.getName(), started(instruments).getComponent().getClassName());
		assertEquals(PlayerConstant.VIOLIN, Instruments.getPrimary());
		// one instrument alone has no second one, so the mood stays as it was
		assertEquals(-1, Instruments.getSecondary());
		assertEquals(0, Instruments.getMOOD());
	}

	@Test
	public void thePlayScreenOpensTheStoreFromItsCoinPlusAndWithNoCoinsLeft() throws Exception {
		write("currency.txt", "currency:0#");
		ActivityController<MainActivity> controller = ComposeTest.play(
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		MainActivity main = controller.get();
		MyCanvas canvas = ComposeTest.canvas(main);
		idleUntil(() -> main.loadingprimary);
		canvas.h = 80;
		ComposeTest.touch(canvas, 10, 10);
		// The first tap leaves the loading screen; the second, at 60,20, hits the coin plus.
		ComposeTest.touch(canvas, 60, 20);
		assertStore(main, PlayerConstant.COMPOSESCREEN);

		// A draw with no coins left starts the store again without any tap.
		ComposeTest.draw(canvas);
		assertEquals(Monetizationchoice.class.getName(), started(main).getComponent().getClassName());
		controller.pause().stop();
	}

	@Test
	public void unlockingTheClarinetSpendsItsCostAndFreesIt() throws Exception {
		InstrumentSelection instruments = start(InstrumentSelection.class);
		// checkBoxFlute is the clarinet, which is locked at first; Yes spends cost_clarinate, so
		// 500 - 300 = 200, and id1 becomes 1.
		instruments.findViewById(R.id.checkBoxFlute).performClick();
		assertEquals("Unloack Clarinate with 300 notes.", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonyes).performClick();
		assertEquals(200, monetization().getCurrentCurrency());
		assertEquals("id1:1#id2:0#", read("locked.txt"));
		assertEquals(View.INVISIBLE, instruments.findViewById(R.id.imageplus1).getVisibility());
		assertEquals("200", ((TextView) instruments.findViewById(R.id.textView_currency2)).getText().toString());

		// Once unlocked, the same click opens the play screen with the clarinet as the primary
		// instrument.
		instruments.findViewById(R.id.checkBoxFlute).performClick();
		assertEquals(MainActivity.class.getName(), started(instruments).getComponent().getClassName());
		assertEquals(PlayerConstant.CLARINET, Instruments.getPrimary());
	}

	@Test
	public void tooFewCoinsForTheGuitarOfferTheStore() throws Exception {
		// 100 coins is below the guitar's 300, so its plus asks to buy coins; Yes opens the store,
		// and neither file changes.
		write("currency.txt", "currency:100#");
		InstrumentSelection instruments = start(InstrumentSelection.class);
		instruments.findViewById(R.id.imageplus2).performClick();
		assertEquals("Insufficient fund! Would you like to buy some musical notes?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonyes).performClick();
		assertStore(instruments, PlayerConstant.INSTRSCREEN);
		assertEquals("id1:0#id2:0#", read("locked.txt"));
		assertEquals(100, monetization().getCurrentCurrency());
	}

	@Test
	public void configSetsEveryFieldAndAMissingFileFallsBackToTheShippedCopy() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Every field differs from its default, so each assertion shows that its tag was read.
		write("file.xml", "<monetization><monetization_on>false</monetization_on><deduct_withsave>5</deduct_withsave>"
				+ "<deduct_withoutsave>3</deduct_withoutsave><cost_clarinate>120</cost_clarinate>"
				+ "<cost_guitar>250</cost_guitar></monetization>");
		XMLParser.getDataFromXml(app);
		assertFalse(Monetization.MONETIZATION_ON);
		assertEquals(5, Monetization.deduct_withSave);
		assertEquals(3, Monetization.deduct_withoutSave);
		assertEquals("120", XMLParser.getCost_clarinate());
		assertEquals("250", XMLParser.getCost_guitar());

		// With file.xml gone, all five values are still reset to the defaults, so the read falls
		// back to a copy holding them instead of returning null.
		assertTrue(appFile("file.xml").delete());
		XMLParser.getDataFromXml(app);
		assertTrue(Monetization.MONETIZATION_ON);
		assertEquals(2, Monetization.deduct_withSave);
		assertEquals(1, Monetization.deduct_withoutSave);
		assertEquals("300", XMLParser.getCost_clarinate());
		assertEquals("300", XMLParser.getCost_guitar());
	}

	@Test
	public void locksAndSpendingFollowTheFiles() throws Exception {
		Monetization monetization = monetization();
		// An id1 of 0 locks the clarinet and an id2 of 1 frees the guitar; the piano and violin
		// never consult the file.
		write("locked.txt", "id1:0#id2:1#");
		assertFalse(monetization.checkDevicelock(PlayerConstant.PIANO));
		assertFalse(monetization.checkDevicelock(PlayerConstant.VIOLIN));
		assertTrue(monetization.checkDevicelock(PlayerConstant.CLARINET));
		assertFalse(monetization.checkDevicelock(PlayerConstant.GUITAR));

		// Type 0 spends the amount: 500 - 120 = 380, written back in the currency:N# form.
		monetization.updateCurrency(120, 0);
		assertEquals("currency:380#", read("currency.txt"));
	}
}
