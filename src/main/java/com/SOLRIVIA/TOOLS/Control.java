/*
 * Static key-state table that input sources write and scenes read.
 */
package com.SOLRIVIA.TOOLS;

public class Control {
	/**
	 * Indexed directly by key code, so a code outside 0–255 throws.
	 */
	static boolean[] keys = new boolean[256];

	public static void keyPressed(int keyCode) {
		keys[keyCode] = true;
	}

	public static void keyReleased(int keyCode) {
		keys[keyCode] = false;
	}

	public static boolean isKeyPressed(int keyCode) {
		return keys[keyCode];
	}
}
