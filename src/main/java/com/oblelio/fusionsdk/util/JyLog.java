/*
 * Static helpers that write info and error messages, the latter optionally with a throwable, to
 * Android's log under the single tag FusionSDK.
 */
package com.oblelio.fusionsdk.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class JyLog {
	public static final String TAG = "FusionSDK";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable e) {
		Log.e(TAG, msg, e);
	}
}
