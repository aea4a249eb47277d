/*
 * Checks that screens play UI samples through the shared UISounds pool. Opening ChoiceActivity
 * plays the screen-change sample, and a button tap plays the click sample and launches
 * InstrumentSelection. Back plays the back sample before the menu is started. The resource ids
 * come from row 4 of soundfiles, indexed by UISounds constants.
 */
package com.elmerio.twistmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class UISoundsTest extends AppTest {

	@Test
	public void screensPlayTheScreenChangeClickAndBackSamples() {
		ChoiceActivity choice = start(ChoiceActivity.class);
		ShadowSoundPool pool = shadowOf(UISounds.soundPool);
		int[] ui = PlayerConstant.soundfiles[4];
		assertTrue(pool.wasResourcePlayed(ui[UISounds.SCREENCHANGE_SOUND]));
		// Checked absent first so the later true proves the tap caused the click.
		assertFalse(pool.wasResourcePlayed(ui[UISounds.CLICK_SOUND]));

		choice.findViewById(R.id.button_selectinstr).performClick();
		assertTrue(pool.wasResourcePlayed(ui[UISounds.CLICK_SOUND]));
		assertEquals(InstrumentSelection.class.getName(), started(choice).getComponent().getClassName());

		// Likewise absent before Back, so only the key event can account for it.
		assertFalse(pool.wasResourcePlayed(ui[UISounds.BACK_SOUND]));
		choice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(pool.wasResourcePlayed(ui[UISounds.BACK_SOUND]));
		assertEquals(MenuActivity.class.getName(), started(choice).getComponent().getClassName());
	}
}
