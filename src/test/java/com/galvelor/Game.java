package com.galvelor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.mojian.src.MainThread;
import com.galvelor.mojian.src.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Starts the game as the launcher does and drives it from tests. */
public class Game {
	public final ActivityController<MainThread> controller;
	public final MainThread main;

	public Game() {
		controller = Robolectric.buildActivity(MainThread.class).setup();
		main = controller.get();
	}

	/** Starts the game with the tutorial already done, and waits for play in room 0. */
	public static Game playing() {
		GameLogic.rmsOnealEvent[2] = 1;
		Game game = new Game();
		game.waitFor("play", () -> GameLogic.gameState == 8 && GameLogic.count[0] == 0);
		return game;
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game loop run for about n frames. */
	public void frames(int n) {
		int end = GameLogic.count[16] + n;
		waitFor(n + " frames", () -> GameLogic.count[16] >= end);
	}

	/** Pauses play as an open dialog does, and waits until the frame under way has ended. */
	public void pause() {
		GameLogic.runStateUp();
		frames(1);
	}

	/** A touch on the game's surface at device pixels, through the activity's touch listener. */
	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		main.onTouch(main.findViewById(R.id.surfaceView1), e);
		e.recycle();
	}

	/** A tap at logical screen pixels (the game's 480-high space). */
	public void tap(int x, int y) {
		float sx = x * (float) main.width / main.view.screenW, sy = y * (float) main.height / main.view.screenH;
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		touch(MotionEvent.ACTION_UP, sx, sy);
	}

	/** Taps the middle of HUD button b. */
	public void tapButton(int b) {
		short[] xy = GameLogic.buttonXY;
		tap(xy[b * 4], xy[b * 4 + 1] - xy[b * 4 + 3] / 2);
	}

	public void stop() {
		controller.pause().stop().destroy();
	}
}
