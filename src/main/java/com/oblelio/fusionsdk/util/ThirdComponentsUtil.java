package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsPayParams;

/**
 * Hands lifecycle and pay events to third-party components (statistics and the like). None is
 * part of this build, so each event is logged.
 */
public class ThirdComponentsUtil {

	private static final ThirdComponentsUtil instance = new ThirdComponentsUtil();

	public static ThirdComponentsUtil getInstance() {
		return instance;
	}

	private void event(String name, Activity activity) {
		JyLog.i("ThirdComponents " + name + " " + (activity == null ? "" : activity.getLocalClassName()));
	}

	public void onStart(Activity activity) { event("onStart", activity); }

	public void onResume(Activity activity) { event("onResume", activity); }

	public void onPause(Activity activity) { event("onPause", activity); }

	public void onStop(Activity activity) { event("onStop", activity); }

	public void onDestroy(Activity activity) { event("onDestroy", activity); }

	public void onPaySuccess(Activity activity, FsPayParams fsPayParams) {
		event("onPaySuccess " + (fsPayParams == null ? "" : fsPayParams.getGoodsId() + " " + fsPayParams.getPayMoney()), activity);
	}
}
