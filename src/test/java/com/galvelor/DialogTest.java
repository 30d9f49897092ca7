/*
 * Drives each HUD dialog by tapping its button through Game.tapButton, then checks the dialog's
 * class, that it shows, and that GameLogic.isRun stays false while it is open. The helper open
 * brackets the start of each check and closeAndResume the end: one taps and checks the pause, the
 * other clicks R.id.close and checks that play resumes. tapBeside feeds an ACTION_OUTSIDE event
 * straight to the dialog to show that a touch beside it cancels nothing. mode, isRun and tempState
 * are static on GameLogic and outlive a test, so a test sets any static value it asserts on before
 * opening.
 */
package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.Achieve;
import com.galvelor.logic.EquipUpView;
import com.galvelor.logic.GiftView;
import com.galvelor.logic.SystemView;
import com.galvelor.logic.Tip;
import com.galvelor.mojian.src.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The HUD's dialogs, opened by taps on their buttons, and the exit prompt. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
	/**
	 * A fresh game for every test, built in start; stop destroys its activity.
	 */
	Game game;
	GameLogic logic;

	@Before
	public void start() {
		game = Game.playing();
		// The dialog references (system, achieve, gift) and the tab and slot choices live on this
		// per-activity instance, unlike the static fields read through GameLogic.
		logic = game.main.view.logic;
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * button indexes GameLogic.buttonXY; ShadowDialog.getLatestDialog returns the most recently
	 * created dialog, so this tap must be what created it.
	 */
	Dialog open(int button, Class<?> kind) {
		game.tapButton(button);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(kind.isInstance(d));
		assertTrue(d.isShowing());
		// tapButton calls the activity's touch listener directly, so the pause must already have
		// happened by the time the tap returns, with no looper idling in between.
		assertFalse("play pauses", GameLogic.isRun);
		return d;
	}

	void closeAndResume(Dialog d) {
		// Both the dismissal and the resume are asserted straight after the click, so the close
		// listener must do both synchronously.
		d.findViewById(R.id.close).performClick();
		assertFalse(d.isShowing());
		assertTrue("play goes on", GameLogic.isRun);
	}

	/** A tap beside the dialog leaves it open. */
	void tapBeside(Dialog d) {
		long t = SystemClock.uptimeMillis();
		// Passing the event straight to onTouchEvent uses the dialog's own outside-touch handling
		// without a real window; (-10, -10) lies off any dialog.
		MotionEvent outside = MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, -10, -10, 0);
		d.onTouchEvent(outside);
		assertTrue("a tap beside it leaves it open", d.isShowing());
	}

	String text(Dialog d, int id) {
		// A missing id gives a NullPointerException and a view that is not a TextView gives a
		// ClassCastException, either of which fails the test.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void theSystemMenuSetsTheControlModeAndOpensTheGiftBox() {
		// Reset first, because the static mode survives earlier tests; the assertion after
		// clicking mode3 then proves the click changed it.
		GameLogic.mode = 0;
		Dialog d = open(4, SystemView.class);
		d.findViewById(R.id.mode3).performClick();
		assertEquals(3, GameLogic.mode);
		long t = SystemClock.uptimeMillis();
		// A lone ACTION_UP with no ACTION_DOWN is enough for the box: it must raise giftbox点击次数 to
		// exactly 1 and start an ACTION_VIEW intent from main.
		MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0);
		d.findViewById(R.id.boxImageView).dispatchTouchEvent(up);
		assertEquals(1, logic.giftbox点击次数);
		// If no activity was started this returns null, and getAction then fails the test.
		Intent browser = shadowOf(game.main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		closeAndResume(d);
		assertNull(logic.system);
	}

	@Test
	public void achievementsShowTheirProgress() {
		// With the count at 7, row 1 reads its name, two spaces, then "7/" and the goal; with a
		// goal of 10 it would be "<name>  7/10".
		Info.achievementCount[1] = 7;
		Dialog d = open(7, Achieve.class);
		LinearLayout list = (LinearLayout) d.findViewById(R.id.achieveList);
		// One row per achieveName entry, in the same order, since the child at index 1 shows entry
		// 1.
		assertEquals(Info.achieveName.length, list.getChildCount());
		assertEquals(Info.achieveName[1] + "  7/" + Info.achieveGoal[1], ((TextView) list.getChildAt(1)).getText().toString());
		closeAndResume(d);
		assertNull(logic.achieve);
	}

	@Test
	public void equipmentKeepsTheChosenTabAndSlot() {
		Dialog d = open(8, EquipUpView.class);
		// The ids are one-based and the stored choices zero-based: tab2 gives tabEquipSelect 1 and
		// equip3 gives equipSelect 2, which together index equipName[1][2] and equipValue[1][2].
		d.findViewById(R.id.tab2).performClick();
		d.findViewById(R.id.equip3).performClick();
		assertEquals(1, logic.tabEquipSelect);
		assertEquals(2, logic.equipSelect);
		assertEquals(Info.equipName[1][2] + "  +" + Info.equipValue[1][2], text(d, R.id.equipInfo));
		closeAndResume(d);
		// The choice sits in logic and not in the closed dialog, so a new EquipUpView opens on the
		// same tab and slot.
		d = open(8, EquipUpView.class);
		assertEquals("reopened on the same choice", Info.equipName[1][2] + "  +" + Info.equipValue[1][2], text(d, R.id.equipInfo));
	}

	@Test
	public void giftsShowTheChosenGiftWithItsCount() {
		Dialog d = open(9, GiftView.class);
		// tab1 gives tabGiftSelect 0 and imageButton3 gives giftSelect 2, so the count shown comes
		// from giftRecord[0][2].
		d.findViewById(R.id.tab1).performClick();
		d.findViewById(R.id.imageButton3).performClick();
		assertEquals(0, logic.tabGiftSelect);
		assertEquals(2, logic.giftSelect);
		assertEquals(Info.giftName[2] + "  ×" + Info.giftRecord[0][2], text(d, R.id.giftInfo));
		closeAndResume(d);
		assertNull(logic.gift);
	}

	@Test
	public void theEventTipShowsItsNoticeAndClosesWithItsRightButton() {
		// Button 10 sets the static tempState to 1 while the Tip shows R.string.万圣; buttonR closes
		// it, and the resume is checked here by hand because closeAndResume clicks R.id.close.
		Dialog d = open(10, Tip.class);
		assertEquals(1, GameLogic.tempState);
		assertEquals(game.main.getString(R.string.万圣), text(d, R.id.tipContent));
		tapBeside(d);
		d.findViewById(R.id.buttonR).performClick();
		assertFalse(d.isShowing());
		assertEquals(0, GameLogic.tempState);
		assertTrue(GameLogic.isRun);
	}

	/**
	 * Sends a back key-down to the open dialog and returns the confirmation AlertDialog that
	 * appears over it.
	 */
	AlertDialog back(Dialog d) {
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		return prompt;
	}

	@Test
	public void theExitPromptCancelResumesAndConfirmEndsTheGame() {
		Dialog d = open(7, Achieve.class);
		AlertDialog prompt = back(d);
		tapBeside(prompt);
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the negative button posted; the HUD dialog
		// underneath must still show so that closeAndResume can close it.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isShowing());
		closeAndResume(d);

		// In the second round the positive button clears main.isRun once the looper is idle, and
		// waitFor keeps idling and polling until the activity is finishing, failing after 10 s.
		d = open(7, Achieve.class);
		back(d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.main.isRun);
		game.waitFor("the activity to finish", () -> game.main.isFinishing());
	}
}
