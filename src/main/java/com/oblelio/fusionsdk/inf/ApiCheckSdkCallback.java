package com.oblelio.fusionsdk.inf;

/**
 * The fusion server's answer to a sdk check: code 0 passes.
 */
public interface ApiCheckSdkCallback {
	void onCheckSdkCallback(int code, String msg);
}
