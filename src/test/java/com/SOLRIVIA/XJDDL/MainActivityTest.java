/*
 * Robolectric tests that launch MainActivity from its launcher intent and drive it with keys,
 * sensor events, lifecycle steps and the billing stub. Scenes, bought flags and the stub result
 * are statics that outlive an activity, so reset clears them before each test and between
 * launches. runFramesUntil runs the real loop thread, while press calls update by hand.
 * GameInterface.resultCode picks the stub's answer, and ShopScene treats only 1 as paid.
 */
package com.SOLRIVIA.XJDDL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.SOLRIVIA.TOOLS.Sound;

import cn.cmgame.billing.api.GameInterface;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Before
	public void reset() {
		Scene.currentScene = Scene.exitScene = Scene.backScene = Scene.demoOverScene = null;
		GameActivity.ACTIVATE_TYPE = GameActivity.STAGEOPEN_TYPE = false;
		GameInterface.resultCode = 2;
	}

	static ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static void runFramesUntil(BooleanSupplier done) throws InterruptedException {
		GameSurfaceView view = GameActivity.gameSurfaceView;
		// Starts the loop thread directly; 100 polls of 50 ms allow about five seconds.
		view.surfaceCreated(view.holder);
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		// Stops and joins the thread before asserting, so no loop keeps running into the next
		// test.
		view.surfaceDestroyed(view.holder);
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void startShowsShopWithMusicAndRunsFrames() throws Exception {
		MainActivity activity = launch().get();
		ShopScene shop = (ShopScene) Scene.currentScene;
		assertTrue(Sound.hasMusic());
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		// The loop's update consumes the pressed DOWN key and moves the highlight from 0 to 1.
		runFramesUntil(() -> shop.index == 1);
	}

	@Test
	public void demoEndsOnDemoOverSceneAndRelaunchStartsThere() throws Exception {
		MainActivity activity = launch().get();
		Scene over = new ShopScene();
		activity.setDemoOverScene(over);
		// With setDemoTime(1, true), the loop should reach the over scene having stored a frame
		// count of 20.
		activity.setDemoTime(1, true);
		runFramesUntil(() -> Scene.currentScene == over);
		assertEquals(20, activity.getSharedPreferences("demosave", 0).getLong("demoCount", 0));
		Scene.currentScene = null;
		// The relaunch is expected to read the saved count back, and with the count already at the
		// limit the loop goes straight to the over scene.
		activity = launch().get();
		assertEquals(20, activity.demoTimeCount);
		activity.setDemoOverScene(over);
		activity.setDemoTime(1, true);
		runFramesUntil(() -> Scene.currentScene == over);
	}

	@Test
	public void backOnExitSceneReturnsToSceneLeft() {
		MainActivity activity = launch().get();
		Scene shop = Scene.currentScene, exit = new ShopScene();
		activity.setExitScene(exit);
		shop.changeScene(exit);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertSame(shop, Scene.currentScene);
	}

	/**
	 * The two updates show that a key acts once: the first consumes it through take, and the
	 * second finds it cleared; idle then runs posted main-looper work such as toasts.
	 */
	static void press(MainActivity activity, int keyCode) {
		activity.onKeyDown(keyCode, null);
		Scene.currentScene.update();
		Scene.currentScene.update();
		activity.onKeyUp(keyCode, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyingSecondItemUnpaidSetsNoFlag() {
		MainActivity activity = launch().get();
		// Down then center buys the item at index 1; with the default unpaid result no flag is
		// set, and the toast reports failure for item 002.
		press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("购买道具：[002] 失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(GameActivity.ACTIVATE_TYPE || GameActivity.STAGEOPEN_TYPE);
	}

	@Test
	public void paidItemIsOwnedOnceAndKeptAfterRelaunch() {
		// Result 1 makes the stub report payment, so buying item 0 sets ACTIVATE_TYPE.
		GameInterface.resultCode = 1;
		ActivityController<MainActivity> controller = launch();
		press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(GameActivity.ACTIVATE_TYPE);
		press(controller.get(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("无法重复购买", ShadowToast.getTextOfLatestToast());
		// Pausing must persist the flag: reset clears it in memory, and the relaunch has to load
		// it back.
		controller.pause();
		reset();
		launch();
		assertTrue(GameActivity.ACTIVATE_TYPE);
	}

	@Test
	public void tiltMovesShopSelectionAndLevelReleases() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added before launch so that it exists when the activity starts.
		shadowOf(sensors).addSensor(accelerometer);
		MainActivity activity = launch().recreate().get();
		ShopScene shop = (ShopScene) Scene.currentScene;
		activity.controlListener.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] {0, 5, 0});
		// A level reading releases DOWN before any update, so the earlier tilt is lost and the
		// index stays 0.
		activity.controlListener.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] {0, 0, 9});
		shop.update();
		assertEquals(0, shop.index);
		activity.controlListener.onSensorChanged(SensorManager.SENSOR_ACCELEROMETER, new float[] {0, 5, 0});
		shop.update();
		assertEquals(1, shop.index);
		// An event delivered through the SensorManager, rather than a direct listener call, is
		// expected to move the highlight once more, to 2.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, -5, 0}).build());
		shop.update();
		assertEquals(2, shop.index);
	}

	@Test
	public void musicOffOnPauseAndOnAgainOnResume() {
		ActivityController<MainActivity> controller = launch();
		controller.pause();
		assertFalse(Sound.hasMusic());
		controller.resume();
		assertTrue(Sound.hasMusic());
	}

	@Test
	public void backShowsExitPromptAndCancelToasts() {
		MainActivity activity = launch().get();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cancel in the stub's exit dialog calls onCancelExit, which should leave a cancel toast
		// once the looper idles.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消退出", ShadowToast.getTextOfLatestToast());
	}
}
