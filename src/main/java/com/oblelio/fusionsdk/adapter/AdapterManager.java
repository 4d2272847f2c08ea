/*
 * Creates the channel adapter by reflection on the first call and keeps it; the method is
 * synchronized so two threads can't create two adapters.
 */
package com.oblelio.fusionsdk.adapter;

import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.util.JyLog;

/**
 * Holds the one channel adapter, SDK&lt;sdk_name&gt;Adapter in this package, created on first use.
 */
public class AdapterManager {

	private static BaseAdapter adapter = null;

	public static synchronized BaseAdapter getAdapter() {
		if (adapter == null) {
			// With sdk_name msdk, the class is com.oblelio.fusionsdk.adapter.SDKmsdkAdapter.
			String className = AdapterManager.class.getPackage().getName() + ".SDK" + FusionConfigHelper.getInstance().getSdkName() + "Adapter";
			try {
				adapter = (BaseAdapter) Class.forName(className).newInstance();
			} catch (Exception e) {
				// On failure the field stays null, so the next call tries again.
				JyLog.e("getAdapter, no adapter " + className, e);
			}
		}
		return adapter;
	}
}
