/*
 * Runs the tutorial from step 0, with rmsOnealEvent[2] and teachId reset before the activity is
 * built. At each step it taps the HUD button the step marks and closes the dialog that opens,
 * until rmsOnealEvent[2] becomes 1 and logic.teach is null. waitForStep polls until teach exists
 * and teachId equals the step. The steps reached in turn are 0, 1, 2, 6, 7, 11, 13, 16 and 20;
 * step 3 is only checked right after the tap at step 2.
 */
package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.Achieve;
import com.galvelor.logic.GameView;
import com.galvelor.logic.SystemView;
import com.galvelor.mojian.src.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeachTest {
	Game game;

	@After
	public void stop() {
		game.stop();
	}

	void waitForStep(GameLogic logic, int step) {
		game.waitFor("step " + step, () -> logic.teach != null && Info.teachId == step);
	}

	/** Taps the middle of HUD button b, after checking that the step's marker box holds all of it. */
	void tapButton(int step, int b) {
		GameView view = game.main.view;
		short[] xy = GameLogic.buttonXY;
		// The marker centre in teachInfo is scaled from view.width/height units to screen units.
		// Each corner of the button (centre x ± half width, top at y minus height, bottom at y)
		// must hit button b through isDownKey and lie within half of teachWidth and teachHeight of
		// that centre.
		int mx = Info.teachInfo[step][0] * view.screenW / view.width, my = Info.teachInfo[step][1] * view.screenH / view.height;
		for (int x : new int[] { xy[b * 4] - xy[b * 4 + 2] / 2, xy[b * 4] + xy[b * 4 + 2] / 2 }) {
			for (int y : new int[] { xy[b * 4 + 1] - xy[b * 4 + 3], xy[b * 4 + 1] }) {
				assertEquals(b, view.logic.isDownKey(x, y));
				assertTrue("step " + step + "'s box holds button " + b,
						Math.abs(x - mx) <= Info.teachWidth / 2 && Math.abs(y - my) <= Info.teachHeight / 2);
			}
		}
		game.tapButton(b);
	}

	Dialog closeLatest(Class<?> kind) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(kind.isInstance(d));
		d.findViewById(R.id.close).performClick();
		return d;
	}

	@Test
	public void theTutorialRunsFromAMoveThroughTheSystemMenuAndAchievements() {
		GameLogic.rmsOnealEvent[2] = 0;
		Info.teachId = 0;
		game = new Game();
		GameLogic logic = game.main.view.logic;
		waitForStep(logic, 0);
		// Opening and closing the system menu at step 0 must not advance the tutorial; after 15
		// frames teachId is still 0.
		game.tapButton(4);
		closeLatest(SystemView.class);
		game.frames(15);
		assertEquals("a closed menu ends no step", 0, Info.teachId);
		assertTrue(logic.teach != null);
		int x = logic.oneal.x;
		game.touch(MotionEvent.ACTION_DOWN, 400, 300);
		// A rightward swipe sets moveType[0] to 3 and moves the hero within three frames.
		game.touch(MotionEvent.ACTION_MOVE, 480, 300);
		assertEquals(3, logic.teach.moveType[0]);
		game.frames(3);
		assertTrue("the move step moves the hero", logic.oneal.x > x);
		game.touch(MotionEvent.ACTION_UP, 480, 300);

		waitForStep(logic, 1);
		tapButton(1, 0);
		waitForStep(logic, 2);
		tapButton(2, 4);
		// The tap at step 2 moves teachId to 3 at once, before the menu is closed.
		assertEquals(3, Info.teachId);
		closeLatest(SystemView.class);
		waitForStep(logic, 6);
		tapButton(6, 0);
		waitForStep(logic, 7);
		tapButton(7, 4);
		closeLatest(SystemView.class);
		waitForStep(logic, 11);
		tapButton(11, 7);
		closeLatest(Achieve.class);
		// Each of the last three steps marks button 4 and opens the system menu.
		for (int step : new int[] { 13, 16, 20 }) {
			waitForStep(logic, step);
			tapButton(step, 4);
			closeLatest(SystemView.class);
		}
		game.waitFor("the end", () -> GameLogic.rmsOnealEvent[2] == 1);
		assertEquals(null, logic.teach);
	}
}
