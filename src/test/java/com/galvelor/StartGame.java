package com.galvelor;

import android.graphics.Bitmap;

import com.galvelor.stubs.ShadowDisplaySurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test of its own: the README's start command. Starts the game as the launcher does on an
 * 800x480 landscape screen, lets the loop run (-Dseconds, 5 by default) and writes one frame a
 * second to target/frames/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void run() throws Exception {
		File dir = new File("target/frames");
		dir.mkdirs();
		Game game = new Game();
		int seconds = Integer.getInteger("seconds", 5);
		for (int i = 1; i <= seconds; i++) {
			game.frames(20);
			Bitmap frame = ShadowDisplaySurface.lastFrame();
			try (FileOutputStream out = new FileOutputStream(new File(dir, "frame" + i + ".png"))) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		game.stop();
		System.out.println("frames written to " + dir.getAbsolutePath());
	}
}
