/*
 * Starts the activity as Game does and checks the 800x480 size. It then waits until gameState is 8
 * and count[0] is 0, and checks that frames keep being posted to ShadowDisplaySurface at full
 * size. Last, it checks that startup installed a default uncaught-exception handler whose class
 * name begins with MyUncaught.
 */
package com.galvelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.stubs.ShadowDisplaySurface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Game game;

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void theGameStartsIntoPlayInRoomZeroAndDrawsFrames() {
		game = new Game();
		assertNotNull(game.main.view);
		assertEquals(800, game.main.width);
		assertEquals(480, game.main.height);
		game.waitFor("play", () -> GameLogic.gameState == 8 && GameLogic.count[0] == 0);
		assertEquals(0, GameLogic.count[3]);
		assertNotNull(game.main.view.logic.oneal);
		int posted = ShadowDisplaySurface.posted();
		// Two more posts are required, so the frame checked was posted after this point rather
		// than before it.
		game.waitFor("a frame", () -> ShadowDisplaySurface.posted() > posted + 1);
		Bitmap frame = ShadowDisplaySurface.lastFrame();
		assertEquals(800, frame.getWidth());
		assertEquals(480, frame.getHeight());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getSimpleName().startsWith("MyUncaught"));
	}
}
