package com.galvelor.logic;

import android.view.MotionEvent;

import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.Graphics;

/**
 * One tutorial step: a marker at Info.teachInfo[step] with a hint. Step 0 asks for a move, the
 * others for a tap on the marked button; then the game view hears state(step, 1).
 */
public class Teach {
	/** The key of each move step's move, -1 before it. */
	public byte[] moveType = { -1, -1, -1, -1 };
	final GameView view;
	final short step;

	public Teach(GameView view, short step) {
		this.view = view;
		this.step = step;
	}

	/** A touch on the screen while this step shows. */
	public void onTouch(MotionEvent event) {
		if (step == 0) {
			view.action(0, new int[] { 0 }, event);
			if (event.getAction() == MotionEvent.ACTION_UP && moveType[0] >= 0) {
				view.state(step, (byte) 1);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - Info.teachInfo[step][0]) <= Info.teachWidth / 2 * view.width / view.screenW
				&& Math.abs(event.getY() - Info.teachInfo[step][1]) <= Info.teachHeight / 2 * view.height / view.screenH) {
			if (step == 1 || step == 6) {
				view.clickProcess(0);
			}
			view.state(step, (byte) 1);
		}
	}

	public void draw(Graphics g) {
		int x = Info.teachInfo[step][0] * view.screenW / view.width, y = Info.teachInfo[step][1] * view.screenH / view.height;
		int w = Info.teachWidth, h = Info.teachHeight;
		g.setColor(0xffffd040);
		g.drawRect(x - w / 2, y - h / 2, w, h);
		g.drawRect(x - w / 2 + 2, y - h / 2 + 2, w - 4, h - 4);
		g.setFontSize(22);
		g.drawString(Info.teachHint[step], Math.max(10, Math.min(view.screenW - 250, x - w / 2)), Math.min(view.screenH - 30,
				y + h / 2 + 6), 20);
		g.setFontSize(25);
	}
}
