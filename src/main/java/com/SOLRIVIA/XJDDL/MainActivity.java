/*
 * Concrete game activity: it enables the sensor, opens on a ShopScene, and keeps the two bought
 * flags in the "state" preferences between runs; all the gesture callbacks decline their events.
 */
package com.SOLRIVIA.XJDDL;

import android.content.SharedPreferences;
import android.view.MotionEvent;

public class MainActivity extends GameActivity {
	public void initActivity() {
		hasSensor(true);
		setCurrentScene(new ShopScene());
	}

	public void loadExitState() {
		SharedPreferences state = getSharedPreferences("state", MODE_PRIVATE);
		// Both flags default to false when nothing has been saved yet.
		ACTIVATE_TYPE = state.getBoolean("ACTIVATE_TYPE", false);
		STAGEOPEN_TYPE = state.getBoolean("STAGEOPEN_TYPE", false);
	}

	public void saveExitState() {
		// commit writes before it returns, so the flags are stored even if the process ends right
		// after.
		getSharedPreferences("state", MODE_PRIVATE).edit()
				.putBoolean("ACTIVATE_TYPE", ACTIVATE_TYPE)
				.putBoolean("STAGEOPEN_TYPE", STAGEOPEN_TYPE).commit();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
		return false;
	}
}
