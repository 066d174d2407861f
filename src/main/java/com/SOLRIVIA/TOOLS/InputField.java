/*
 * Holds one static Android Handler that other code can set and read.
 */
package com.SOLRIVIA.TOOLS;

import android.os.Handler;

public class InputField {
	public static Handler handler;
}
