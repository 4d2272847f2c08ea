/*
 * Keeps one eagerly created instance whose fields other classes set and read. GameActivity sets
 * the listener; JyApiManager stores the account, platform and login values after the server
 * accepts a login, and stores the pay params before each pay request. MainPaymentActivity and
 * JyApiManager read the listener to report results. Nothing here is persisted or synchronized.
 */
package com.oblelio.fusionsdk.helper;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.listener.FsListener;

import java.util.Map;

/**
 * What the SDK keeps while the game runs, in memory: the game's listener, the login and the last pay.
 */
public class FsLocalSaveHelper {

	private static final FsLocalSaveHelper instance = new FsLocalSaveHelper();

	private FsListener fsListener;
	/**
	 * Written by setSdkUserLoginRet; this class has no getter for it.
	 */
	private ApiLoginAccount sdkUserLoginRet;
	/**
	 * Starts true, as no one is logged in yet; nothing in this class changes it on login.
	 */
	private boolean logoutState = true;
	/**
	 * Sent as account_name by callPayRequest; it stays null until a login succeeds.
	 */
	private String loginAccount;
	private String loginPlatform;
	private Map<String, String> fsLoginExts;
	/**
	 * Sent as pay_exts by callPayRequest only when it is not null.
	 */
	private Map<String, String> fsPayExts;
	private FsPayParams fsPayParams;

	public static FsLocalSaveHelper getInstance() {
		return instance;
	}

	public FsListener getFsListener() { return fsListener; }
	public void setFsListener(FsListener fsListener) { this.fsListener = fsListener; }
	public void setSdkUserLoginRet(ApiLoginAccount sdkUserLoginRet) { this.sdkUserLoginRet = sdkUserLoginRet; }
	public boolean isLogoutState() { return logoutState; }
	public void setLogoutState(boolean logoutState) { this.logoutState = logoutState; }
	public String getLoginAccount() { return loginAccount; }
	public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }
	public String getLoginPlatform() { return loginPlatform; }
	public void setLoginPlatform(String loginPlatform) { this.loginPlatform = loginPlatform; }
	public Map<String, String> getFsLoginExts() { return fsLoginExts; }
	public void setFsLoginExts(Map<String, String> fsLoginExts) { this.fsLoginExts = fsLoginExts; }
	public Map<String, String> getFsPayExts() { return fsPayExts; }
	public void setFsPayExts(Map<String, String> fsPayExts) { this.fsPayExts = fsPayExts; }
	public FsPayParams getFsPayParams() { return fsPayParams; }
	public void setFsPayParams(FsPayParams fsPayParams) { this.fsPayParams = fsPayParams; }
}
