/*
 * Ten-line shop menu: update moves a wrapping highlight with up and down, and on center stores the
 * index in payIndex and passes it to GameActivity.payCallBack. The static payCallBack reads
 * payIndex back and, only for result 1, sets the flag for item 0 or item 1.
 */
package com.SOLRIVIA.XJDDL;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.SOLRIVIA.TOOLS.Control;

public class ShopScene extends Scene {
	static int payIndex;
	int index;
	Paint paint = new Paint();

	public void update() {
		// Adding 9 mod 10 steps back without going negative: 0 becomes 9.
		if (take(KeyEvent.KEYCODE_DPAD_UP))
			index = (index + 9) % 10;
		if (take(KeyEvent.KEYCODE_DPAD_DOWN))
			index = (index + 1) % 10;
		if (take(KeyEvent.KEYCODE_DPAD_CENTER)) {
			payIndex = index;
			GameActivity.payCallBack(index);
		}
	}

	/**
	 * Reading a key also clears it, so one press acts only once however many frames pass.
	 */
	private boolean take(int keyCode) {
		boolean pressed = Control.isKeyPressed(keyCode);
		Control.keyReleased(keyCode);
		return pressed;
	}

	public void paint(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		paint.setTextSize(24);
		for (int i = 0; i < 10; i++) {
			paint.setColor(i == index ? Color.YELLOW : Color.WHITE);
			canvas.drawText("00" + (i + 1), 40, 40 + i * 30, paint);
		}
	}

	public static void payCallBack(int result) {
		if (result == 1) {
			if (payIndex == 0)
				GameActivity.ACTIVATE_TYPE = true;
			else if (payIndex == 1)
				GameActivity.STAGEOPEN_TYPE = true;
		}
	}
}
