package com.oblelio.fusionsdk.adapter;

/**
 * Called after the game has been told of a successful login.
 */
public interface IAdapterCallback {
	void onCallback();
}
