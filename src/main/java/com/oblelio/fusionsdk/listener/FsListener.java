package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * The game's listener. The int before a code tells where a failure came from: 1 the fusion
 * server, 2 the channel SDK.
 */
public interface FsListener {
	void onInitSuccess();

	void onInitFailed(int type, int code, String msg);

	void onLoginSuccess(String platform, LoginUserInfo loginUser);

	void onLoginFailed(String platform, int type, int code, String msg);

	void onLogoutSuccess();

	void onLogoutFailed(int type, int code, String msg);

	void onPaySuccess();

	void onPayFailed(int type, int code, String msg);

	void onExitSuccess();

	void onExtendResult(int type, String values);
}
