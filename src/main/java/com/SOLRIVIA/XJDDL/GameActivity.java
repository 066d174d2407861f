/*
 * Hosts the game in a single activity: a GameSurfaceView fills a FrameLayout, and a hidden text
 * field sits above it for text input. A subclass configures it through initActivity and the
 * setters, and onCreate reads that configuration afterwards. The lifecycle callbacks pause and
 * resume the view, the music and the optional accelerometer listener, and save state on pause.
 * Purchases go from payCallBack through the static mHandlerIn to GameInterface billing, and the
 * result comes back through CallBack to ShopScene. Back presses lead to an exit confirmation.
 */
package com.SOLRIVIA.XJDDL;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.SOLRIVIA.TOOLS.Control;
import com.SOLRIVIA.TOOLS.InputField;
import com.SOLRIVIA.TOOLS.Sound;

public abstract class GameActivity extends Activity implements
		GestureDetector.OnGestureListener {
	public static EditText editText;
	public static GameSurfaceView gameSurfaceView;
	public static Activity thisActivity;
	public static int KEY_NUM = 0;
	public static boolean ACTIVATE_TYPE = false;
	public static boolean STAGEOPEN_TYPE = false;
	public static int STAGEOPEN_INDEX = 0;
	Handler handler = new Handler();
	boolean showFPS = false;
	private static boolean hasSensor = false;
	/**
	 * These match Android's landscape (0) and portrait (1) orientation values, which is why
	 * onCreate passes them straight to setRequestedOrientation.
	 */
	protected static final byte SCREEN_ORIENTATION_LANDSCAPE = 0,
			SCREEN_ORIENTATION_PORTRAIT = 1;

	public abstract void initActivity();

	public abstract void loadExitState();

	public abstract void saveExitState();

	private FrameLayout frameLayout;
	private AbsoluteLayout absoluteLayout;
	static boolean hasMusic;
	/**
	 * Counted in frames, not seconds; see setDemoTime.
	 */
	long demoTimeTotal;
	long demoTimeCount = 0;
	boolean isDemo = false;
	boolean demoSave = true;
	SensorManager sensorManager;
	GameSurfaceView.ControlListener controlListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		InputField.handler = new Handler();
		thisActivity = this;
		context = this;
		frameLayout = new FrameLayout(this);

		editText = new EditText(this);
		absoluteLayout = new AbsoluteLayout(this);
		gameSurfaceView = new GameSurfaceView(this);

		frameLayout.addView(gameSurfaceView);

		absoluteLayout.setVisibility(View.INVISIBLE);
		absoluteLayout.addView(editText);
		frameLayout.addView(absoluteLayout);

		GameInterface.initializeApp(this);
		// The starting music state follows GameInterface's music setting.
		callbackMusic(GameInterface.isMusicEnabled());
		// A non-null current scene means the static game state survived from an earlier instance,
		// so setup and state loading are skipped.
		if (Scene.currentScene == null) {
			initActivity();
			loadExitState();
			SharedPreferences saved = GameSurfaceView.activity
					.getSharedPreferences("demosave", MODE_PRIVATE);
			if (saved != null) {
				// The stored count is read from the "demosave" preferences under "demoCount",
				// defaulting to 0.
				demoTimeCount = saved.getLong("demoCount", 0);
			}
			// demoSave changes only in setDemoTime, so a subclass that passed save=false during
			// initActivity drops the stored count.
			if (!demoSave) {
				demoTimeCount = 0;
			}
		}
		// hasSensor and orientationType are read after initActivity, so setters called there take
		// effect in this same onCreate.
		if (hasSensor) {
			sensorManager = (SensorManager) getSystemService(Activity.SENSOR_SERVICE);
			controlListener = gameSurfaceView.new ControlListener();
		}
		if (GameSurfaceView.orientationType == SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(frameLayout);
		setUnlocked();
        
	}

	private void setUnlocked() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Lets the window show over the lock screen, dismiss the keyguard and turn the screen on.
		params.flags |= (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		window.setAttributes(params);
	}
	public void setCurrentScene(Scene currentScene) {
		// Sets the scene only once, so a scene that survived recreation is not replaced.
		if (Scene.currentScene == null)
			Scene.currentScene = currentScene;
	}

	public void setExitScene(Scene scene) {
		Scene.exitScene = scene;
	}

	public void setDemoOverScene(Scene scene) {
		Scene.demoOverScene = scene;
	}

	public void showFPS(boolean show) {
		showFPS = show;
	}

	public void setFPS(int FPS) {
		GameSurfaceView.FPS = FPS;
		// Integer milliseconds per frame; for example FPS 30 gives 33 and FPS 25 gives 40.
		GameSurfaceView.sleepTime = 1000 / FPS;
	}

	public void hasSensor(boolean has) {
		hasSensor = has;
	}

	public void setLandType(int type) {
		GameSurfaceView.orientationType = type;
	}

	@Override
	protected void onPause() {
		System.out.println("on pause");
		super.onPause();
		GameSurfaceView.paused = true;
		// Stores whether music was playing before muting it, so onResume turns it back on only in
		// that case.
		hasMusic = Sound.hasMusic();
		Sound.setMusicOff();
		System.out.println("pause has music " + hasMusic);
		saveExitState();
	}

	@Override
	protected void onResume() {
		System.out.println("on resume");
		super.onResume();

		// sensorManager and controlListener exist only if the sensor was requested.
		if (hasSensor) {
			sensorManager.registerListener(controlListener,
					SensorManager.SENSOR_ACCELEROMETER,

					SensorManager.SENSOR_DELAY_GAME);
		}
		GameSurfaceView.paused = false;
		System.out.println("onResume has music " + hasMusic);
		if (hasMusic) {
			System.out.println("set music on");
			Sound.setMusicOn();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		System.out.println("on stop");
		super.onStop();

		if (hasSensor) {
			sensorManager.unregisterListener(controlListener);
		}
		// Mutes again without changing hasMusic, so the state recorded in onPause is kept.
		Sound.setMusicOff();

		System.out.println("on stop has music " + hasMusic);
	}

	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Holds the surface view's holder lock, so key handling cannot interleave with other code
		// that locks that object.
		synchronized (gameSurfaceView.holder) {
			// Back pressed on the exit scene returns to Scene.backScene.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& Scene.currentScene == Scene.exitScene) {
				Scene.currentScene.changeScene(Scene.backScene);
			}
			Control.keyPressed(keyCode);
			// Returning false leaves the event unconsumed, so default key handling still runs.
			return false;
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent e) {
		synchronized (gameSurfaceView.holder) {
			Control.keyReleased(keyCode);
			return false;
		}
	}

	public void setDemoTime(int second, boolean save) {
		isDemo = true;
		// Converts sleep time into frames per second; for example a sleep time of 50 gives 20, so
		// setDemoTime(30, ...) gives a total of 600 frames.
		float sleep = 1000 / GameSurfaceView.getSleepTime();
		demoTimeTotal = (long) (second * sleep);
		demoSave = save;
	}

	public static void callbackMusic(boolean isMusicEnabled) {

		if (isMusicEnabled) {

			Sound.setMusicOn();

		} else {

			Sound.setMusicOff();
		}
	}

	static Context context;
	static AlertDialog exitDialog;

	public static void payCallBack(int payID) {
		System.out.println("showwwww");
		// The pay ID travels as the message object and is handled by mHandlerIn's callback on that
		// handler's looper thread.
		Message message = new Message();
		message.obj = payID;
		mHandlerIn.sendMessage(message);
		System.out.println("showPay dialog");

	}

	public static void CallBack(int num) {
		ShopScene.payCallBack(num);
		System.out.println("show type.....");
	}

	/**
	 * Built when the class is initialised, so it is bound to the looper of the thread that first
	 * loads GameActivity.
	 */
	public static Handler mHandlerIn = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			final int payID = (Integer) msg.obj;
			GameInterface.IPayCallback mCallback = new GameInterface.IPayCallback() {

				@Override
				public void onResult(int resultCode, String billingIndex,
						Object obj) {

					String result = null;
					// Only result code 1 reports success to the shop (CallBack(1)); code 2
					// (failure) and every other code (cancel) report -1, each with a toast.
					switch (resultCode) {

					case 2:
						CallBack(-1);
						result = "购买道具：[" + billingIndex + "] 失败！";

						break;
					case 1:
						CallBack(1);
						result = "购买道具：[" + billingIndex + "] 成功！";

						break;
					default:
						CallBack(-1);
						result = "购买道具：[" + billingIndex + "] 取消！";

						break;

					}

					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			};

			// billing code is "00" followed by payID + 1
			StringBuffer buf = new StringBuffer();
			buf.append("00");
			buf.append(payID + 1);
			// IDs 0 and 1 are bought only while ACTIVATE_TYPE or STAGEOPEN_TYPE, respectively, is
			// false; otherwise a repeat-purchase toast is shown. For example, ID 0 bills code
			// "001" and ID 11 bills "0012".
			if (payID == 0) {

				if (!ACTIVATE_TYPE) {

					GameInterface.doBilling(context, true, true,
							buf.toString(), null, mCallback);
				} else {
					Toast.makeText(context, "无法重复购买", 1000).show();
				}
			} else if (payID == 1) {

				if (!STAGEOPEN_TYPE) {

					GameInterface.doBilling(context, true, true,
							buf.toString(), null, mCallback);
				} else {
					Toast.makeText(context, "无法重复购买", 1000).show();
				}
			} else {

				GameInterface.doBilling(context, true, true,
						buf.toString(), null, mCallback);
			}

			System.out.println("init dialog");
			return true;
		}
	});

	public void exitGame() {
		GameInterface.exit(this, new GameInterface.GameExitCallback() {

			public void onConfirmExit() {
				// State is saved before the process is killed, because System.exit ends it without
				// the normal onPause path.
				saveExitState();
				finish();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
				Toast.makeText(GameActivity.this, "取消退出", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back-press down event starts the exit prompt; the event is still passed
		// on, so onKeyDown also sees it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {

			exitGame();
		}
		return super.dispatchKeyEvent(event);
	}

}
