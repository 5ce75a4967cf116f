/*
 * Writes SDK log lines under one tag, joining the parts with no separator; debug lines appear only
 * while TalkingDataGA.DEBUG is set, while info and error lines always appear.
 */
package com.tendcloud.tenddata.game;

import android.text.TextUtils;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

public final class Logger {
	private static final String TAG = "TDGA";

	public static void debug(String... parts) {
		if (TalkingDataGA.DEBUG) {
			Log.d(TAG, TextUtils.join("", parts));
		}
	}

	public static void info(String... parts) {
		Log.i(TAG, TextUtils.join("", parts));
	}

	public static void error(String... parts) {
		Log.e(TAG, TextUtils.join("", parts));
	}
}
