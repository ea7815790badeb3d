package com.tordemex.driver.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "RuLaiDriver";

	/**
	 * Every message goes out at error level under the one shared tag.
	 */
	public static void e(String msg) {
		// Log rejects a null message.
		Log.e(TAG, String.valueOf(msg));
	}
}
