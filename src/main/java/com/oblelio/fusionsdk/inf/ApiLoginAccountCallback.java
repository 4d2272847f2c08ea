package com.oblelio.fusionsdk.inf;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * Called with the fusion server's user once it accepted a login.
 */
public interface ApiLoginAccountCallback {
	void onLoginAccountCallback(LoginUserInfo loginUser);
}
