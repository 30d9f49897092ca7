package com.galvelor.GameTool;

import com.galvelor.androidTool.Graphics;

/** Drawing helpers of the game's loader. */
public class Resource {
	public void fillRectARGB(Graphics g, int x, int y, int w, int h, int argb) {
		g.setColor(argb);
		g.fillRect(x, y, w, h);
	}
}
