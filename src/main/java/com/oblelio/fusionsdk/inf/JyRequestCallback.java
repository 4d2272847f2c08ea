package com.oblelio.fusionsdk.inf;

/**
 * A raw fusion server answer.
 */
public interface JyRequestCallback {
	boolean onRequestCallback(int callType, boolean isCusCallParsResult, String result);
}
