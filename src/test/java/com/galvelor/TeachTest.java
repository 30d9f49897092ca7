package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.Achieve;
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

	/** A tap on the step's marker (device pixels). */
	void tapMarker(int step) {
		game.touch(MotionEvent.ACTION_DOWN, Info.teachInfo[step][0], Info.teachInfo[step][1]);
		game.touch(MotionEvent.ACTION_UP, Info.teachInfo[step][0], Info.teachInfo[step][1]);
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
		int x = logic.oneal.x;
		game.touch(MotionEvent.ACTION_DOWN, 400, 300);
		game.touch(MotionEvent.ACTION_MOVE, 480, 300);
		assertEquals(3, logic.teach.moveType[0]);
		game.frames(3);
		assertTrue("the move step moves the hero", logic.oneal.x > x);
		game.touch(MotionEvent.ACTION_UP, 480, 300);

		waitForStep(logic, 1);
		tapMarker(1);
		waitForStep(logic, 2);
		tapMarker(2);
		assertEquals(3, Info.teachId);
		closeLatest(SystemView.class);
		waitForStep(logic, 6);
		tapMarker(6);
		waitForStep(logic, 7);
		tapMarker(7);
		closeLatest(SystemView.class);
		waitForStep(logic, 11);
		tapMarker(11);
		closeLatest(Achieve.class);
		for (int step : new int[] { 13, 16, 20 }) {
			waitForStep(logic, step);
			tapMarker(step);
			closeLatest(SystemView.class);
		}
		game.waitFor("the end", () -> GameLogic.rmsOnealEvent[2] == 1);
		assertEquals(null, logic.teach);
	}
}
