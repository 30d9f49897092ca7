package com.galvelor.GameTool;

/** The held direction: 0 up, 1 down, 2 left, 3 right, 4 walk to a tapped point; -1 none. */
public class Key {
	public static int key = -1;

	public static void setKeyCode(int code, int gameState) {
		key = code;
	}

	public static void clearKeyCode(int code, int gameState) {
		if (key == code) {
			key = -1;
		}
	}
}
