/*
 * Static music on/off flag with one getter and two setters.
 */
package com.SOLRIVIA.TOOLS;

public class Sound {
	static boolean music;

	public static boolean hasMusic() {
		return music;
	}

	public static void setMusicOn() {
		music = true;
	}

	public static void setMusicOff() {
		music = false;
	}
}
