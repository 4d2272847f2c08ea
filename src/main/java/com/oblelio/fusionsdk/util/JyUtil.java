package com.oblelio.fusionsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class JyUtil {

	/**
	 * The label of an installed app, or "" when there is no such package.
	 */
	public static String getAppName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
