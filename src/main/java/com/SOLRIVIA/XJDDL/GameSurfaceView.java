/*
 * Runs the game loop on a SurfaceView. surfaceCreated starts a thread that updates and paints
 * Scene.currentScene, sleeping sleepTime ms between passes, until surfaceDestroyed clears the
 * thread field. Before each update, a pass counts a demo frame on the static GameActivity, may
 * save that count, and switches to the demo-over scene at the limit. The frame and the sensor
 * listener both lock the holder, so a tilt never changes keys partway through an update. The
 * context must be a GameActivity, because it is cast and kept statically.
 */
package com.SOLRIVIA.XJDDL;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorListener;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.SOLRIVIA.TOOLS.Control;

public class GameSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	public static GameActivity activity;
	public static int orientationType = 0;
	public static int FPS = 20;
	public static int sleepTime = 50;
	public static boolean paused = false;
	SurfaceHolder holder;
	volatile Thread thread;
	Paint paint = new Paint();

	public GameSurfaceView(Context context) {
		super(context);
		activity = (GameActivity) context;
		holder = getHolder();
		holder.addCallback(this);
		paint.setColor(Color.GREEN);
	}

	public static int getSleepTime() {
		return sleepTime;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field makes the loop's while test fail, so the join returns after the
		// current pass; without it the join would wait forever.
		Thread running = thread;
		thread = null;
		try {
			running.join();
		} catch (InterruptedException e) {
		}
	}

	public void run() {
		long last = System.currentTimeMillis();
		while (thread == Thread.currentThread()) {
			long now = System.currentTimeMillis();
			// The rate comes from the gap since the last pass; a zero gap gives Infinity, which
			// the later int cast turns into Integer.MAX_VALUE.
			float fps = 1000f / (now - last);
			last = now;
			if (!paused) {
				synchronized (holder) {
					frame(fps);
				}
			}
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void frame(float fps) {
		GameActivity a = activity;
		if (a.isDemo && !GameActivity.ACTIVATE_TYPE
				&& Scene.currentScene != Scene.demoOverScene) {
			if (++a.demoTimeCount >= a.demoTimeTotal)
				Scene.currentScene = Scene.demoOverScene;
			if (a.demoSave)
				a.getSharedPreferences("demosave", Context.MODE_PRIVATE).edit()
						.putLong("demoCount", a.demoTimeCount).apply();
		}
		Scene.currentScene.update();
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			Scene.currentScene.paint(canvas);
			if (a.showFPS)
				canvas.drawText("FPS " + (int) fps, 10, 20, paint);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public class ControlListener implements SensorListener {
		public void onSensorChanged(int sensor, float[] values) {
			synchronized (holder) {
				Control.keyReleased(KeyEvent.KEYCODE_DPAD_UP);
				Control.keyReleased(KeyEvent.KEYCODE_DPAD_DOWN);
				// A values[1] reading beyond ±3 holds UP or DOWN; both keys are released first, so
				// a level device holds neither.
				if (values[1] < -3)
					Control.keyPressed(KeyEvent.KEYCODE_DPAD_UP);
				else if (values[1] > 3)
					Control.keyPressed(KeyEvent.KEYCODE_DPAD_DOWN);
			}
		}

		public void onAccuracyChanged(int sensor, int accuracy) {
		}
	}
}
