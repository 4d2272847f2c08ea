/*
 * Declares everything a channel adapter must offer. This covers the game's calls (init, login,
 * logout, pay, exit, role info, float view, user center), the after* hooks for each channel
 * result, generic calls by name or function type, and Activity lifecycle events.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;

import org.json.JSONObject;

/**
 * What a channel adapter offers the game and the fusion SDK. BaseAdapter holds the shared part.
 */
public interface IAdapter {

	void initSDK(Activity activity);

	void login(Activity activity, String extStr);

	void logout(Activity activity);

	void pay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs);

	void exit(Activity activity);

	boolean isShowExitDialog();

	void setIsLandScape(boolean isLandScape);

	boolean isLandScape();

	boolean isShowUserCenter();

	void afterInitSDK();

	void afterInitSDKFailed(int errorCode, String msg);

	void afterLogoutSDK();

	void afterLogoutSDKFailed(int errorCode, String msg);

	void afterExitSDK();

	/**
	 * Takes the same ApiLoginAccount type that JyApiManager.callLoginAccount sends to the fusion
	 * server as account_name and ext.
	 */
	void afterLoginSDK(ApiLoginAccount accountInfo);

	void afterLoginSDKFailed(int errorCode, String msg);

	void afterPaySDK();

	void afterPaySDKFailed(int errorCode, String msg);

	void afterExtendSDK(int type, String values);

	String getPayTokens();

	boolean isSupportMethod(String methodName);

	String callFunction(Activity activity, int funcType, String funcParams);

	String getExtrasConfig(String key);

	void submitGameRoleInfo(Activity context, GameRoleInfo gameRoleInfo);

	void showFloatView(Activity activity, boolean isShow);

	void showUserCenter(Activity activity, boolean isLandscape);

	/**
	 * GameActivity forwards onStart through onDestroy, onSaveInstanceState, onActivityResult and
	 * onNewIntent; it does not forward onCreate, onConfigurationChanged or onBackPressed.
	 */
	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onSaveInstanceState(Bundle outState);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Unlike most hooks here, this one takes no Activity, only the new Intent.
	 */
	void onNewIntent(Intent newIntent);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();

	SDKUserInfo queryUserInfo();
}
