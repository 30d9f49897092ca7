package com.galvelor.GameCore;

/** The offset from map to screen: screen = map + (getX(), getY()). */
public class Camera {
	private int x, y;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/** Centres tx on a screen w wide, kept inside a room roomW wide. */
	public void follow(int tx, int roomW, int w) {
		x = Math.max(w - roomW, Math.min(0, w / 2 - tx));
	}
}
