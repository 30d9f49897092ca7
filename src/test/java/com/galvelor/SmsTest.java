/*
 * Buttons 5 and 6 open a Tip that offers the first smsName entry; its left button sends the order
 * to SuperToolPayApp, and the tip's text is then replaced by a payResult entry. SuperToolPayApp
 * answers unpaid unless payNextOrder was called, and its next pay clears that flag again. Every
 * test starts with a single Prop(0, 1) so that a paid order shows up as a change in num.
 */
package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.Tip;
import com.galvelor.mojian.src.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import cwa.zy.superPaySdk.SuperToolPayApp;

/** Buttons 5 and 6 buy potions through the payment SDK and its stand-in app. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
	Game game;

	@Before
	public void start() {
		game = Game.playing();
		Info.normalItem.removeAllElements();
		Info.normalItem.addElement(new Prop(0, 1));
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * The text is read from the same TextView after the click; SuperToolPayApp.pay calls back
	 * before returning, so the result is already in place.
	 */
	String buy(int button) {
		game.tapButton(button);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof Tip);
		assertEquals(Info.smsName[0] + "：5个，2元", ((TextView) tip.findViewById(R.id.tipContent)).getText().toString());
		tip.findViewById(R.id.buttonL).performClick();
		return ((TextView) tip.findViewById(R.id.tipContent)).getText().toString();
	}

	@Test
	public void buyingEndsUnpaidAndGivesNothing() {
		assertEquals(Info.payResult[1], buy(5));
		assertEquals(1, ((Prop) Info.normalItem.elementAt(0)).num);
	}

	@Test
	public void aPaidOrderGivesTheItemsOnlyWhileItsOfferIsOpen() {
		// The flag is set before an offer that buttonR cancels, so pay is never called and the
		// flag stays set. installApkFinish adds nothing, and the next buy is paid: 1 + 5 = 6.
		SuperToolPayApp.payNextOrder();
		game.tapButton(5);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonR).performClick();
		game.main.view.logic.installApkFinish();
		assertEquals("no order after a cancelled offer", 1, ((Prop) Info.normalItem.elementAt(0)).num);
		assertEquals(Info.payResult[0], buy(5));
		assertEquals(6, ((Prop) Info.normalItem.elementAt(0)).num);
	}

	@Test
	public void theSmsSwitchKeepsTheButtonsOff() {
		// With main.SMS true, tapping button 6 creates no smsTip and does not pause play.
		game.main.SMS = true;
		game.tapButton(6);
		assertEquals(null, game.main.view.logic.smsTip);
		assertTrue(GameLogic.isRun);
	}
}
