/*
 * Abstract screen that the loop updates and paints; changeScene records the scene being left as
 * backScene before switching.
 */
package com.SOLRIVIA.XJDDL;

import android.graphics.Canvas;

public abstract class Scene {
	public static Scene currentScene, exitScene, backScene, demoOverScene;

	public void changeScene(Scene next) {
		backScene = this;
		currentScene = next;
	}

	public abstract void update();

	public abstract void paint(Canvas canvas);
}
