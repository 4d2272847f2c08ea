/*
 * Provides the shared base for platform adapters: a subclass drives a vendor SDK and reports each
 * outcome through the after* methods here. Those methods forward results to the FsListener held by
 * FsLocalSaveHelper. Configuration is read from FusionConfigHelper, and server calls for login,
 * pay notification and extra info go through JyApiManager. A successful login reaches the listener
 * only after the server account call answers. Logout results arrive 500 ms later on the UI thread
 * of the activity stored by setAppActivity, so that activity must be set before any logout is
 * reported.
 */
package com.oblelio.fusionsdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.entity.SDKUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.ThirdComponentsUtil;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

/**
 * Silences lint's default-locale warning, which the locale-less toLowerCase call in isDebugMode
 * would raise.
 */
@SuppressLint("DefaultLocale")
public abstract class BaseAdapter implements IAdapter {

	/**
	 * Null until setAppActivity is called. It is read by the one-argument afterLoginSDK, the
	 * UI-thread post in afterLogoutSDK, afterPaySDK's third-component notice and getExtrasConfig.
	 */
	private Activity _appActivity = null;
	private boolean _isLandScape = true;
	private boolean _isAdapterLoginDialog = false;
	/**
	 * Written only by the private afterInitSDK, and only while a listener is registered, so it
	 * stays false if no listener was set.
	 */
	private boolean _isSdkInitSucc=false;

	/**
	 * Only stored here and returned by isUseBugly; a subclass can clear it during init.
	 */
	private boolean _isUseBugly=true;


	public String getAppName(Activity appContext) {
		return JyUtil.getAppName(appContext, appContext.getPackageName());
	}

    public boolean isSdkInitSucc() {
        return _isSdkInitSucc;
    }

	public boolean isUseBugly() {
		return _isUseBugly;
	}

	public void setIsUserBugly(boolean isUse) {
		this._isUseBugly=isUse;
	}

	public String getSdkName() {
		return FusionConfigHelper.getInstance().getSdkName();
	}

	public int getFsAppID() {
		return FusionConfigHelper.getInstance().getFsAppID();
	}

	public String getSdkParam(String key) {
		return FusionConfigHelper.getInstance().getSdkParam(key);
	}

	public boolean isDebugMode() {
		// The match ignores case and tolerates absence: "TRUE" or "True" gives true, "yes" gives
		// false, and a missing key (null) gives false.
		String isDebugMode = getSdkParam("is_debug");
		return isDebugMode!=null && isDebugMode.toLowerCase().equals("true");
	}

	@Override
	public void setIsLandScape(boolean isLandScape) {
		this._isLandScape=isLandScape;
	}

	@Override
	public boolean isLandScape() {
		return _isLandScape;
	}


	public boolean isAdapterLoginDialog() {
		return _isAdapterLoginDialog;
	}

	@Override
	public boolean isShowUserCenter() {
		return false;
	}

	public void setIsAdapterLoginDialog(boolean isShow) {
		this._isAdapterLoginDialog=isShow;
	}
	
	public void setAppActivity(Activity appActivity)
	{
		this._appActivity=appActivity;
	}
	
	public Activity getAppActivity()
	{
		return this._appActivity;
	}
	
	public String getLoginAccount()
	{
		return FsLocalSaveHelper.getInstance().getLoginAccount();
	}

	public void callCheckSdk(Activity activity,Map<String, String> sdkParams,ApiCheckSdkCallback apiCheckSdkCallback) {
		JyApiManager.getInstance().callCheckSdk(activity,sdkParams,apiCheckSdkCallback);
	}

	public Map<String, String> getFsLoginExts()
	{
		return FsLocalSaveHelper.getInstance().getFsLoginExts();
	}

	public void setFsPayExts(Map<String,String> fsPayExts)
	{
		FsLocalSaveHelper.getInstance().setFsPayExts(fsPayExts);
	}


	/**
	 * Calls login again directly, with no logout step before it.
	 */
	public void switchLogin(Activity activity,String extStr) {
		login(activity,extStr);
	}

	@Override
	public void afterInitSDK() {
		afterInitSDK(true,0,"");
	}

	@Override
	public void afterInitSDKFailed(int errorCode, String msg) {
        afterInitSDK(false,errorCode,msg);
    }

    /**
     * Both public init callbacks funnel here. Success always passes code 0 and an empty message.
     */
    private void afterInitSDK(boolean isInitSuccess,int errorCode,String msg)
    {
        JyLog.i("afterInitSDK,isInitSuccess="+isInitSuccess);
        FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
        if (fsListener!=null) {
            if (isInitSuccess) {
            	_isSdkInitSucc=true;
                fsListener.onInitSuccess();
            } else {
            	_isSdkInitSucc=false;
                fsListener.onInitFailed(2, errorCode, msg);
            }
        }
    }

	@Override
	public void afterLogoutSDK() {
        afterLogoutSDK(true,0,"");
    }

	@Override
	public void afterLogoutSDKFailed(int errorCode, String msg) {
        afterLogoutSDK(false,errorCode,msg);
    }

	/**
	 * The parameters are final because the nested Runnables capture them.
	 */
	private void afterLogoutSDK(final boolean isSuccess,final int errorCode,final String msg)
    {
        JyLog.i("afterLogoutSDK,isSuccess="+isSuccess);
        final FsListener fsListener= FsLocalSaveHelper.getInstance().getFsListener();
        if(fsListener!=null)
        {
            // The background thread waits, then posts to _appActivity's UI thread, so listener
            // callbacks run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the thread is interrupted during the wait, the stack trace is printed
                        // and no logout callback is delivered at all.
                        Thread.sleep(500);
                        _appActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isSuccess)
                                {
                                    // Marks the session as logged out only on success.
                                    // afterLoginSDK clears this flag again on the next login.
                                    FsLocalSaveHelper.getInstance().setLogoutState(true);
                                    fsListener.onLogoutSuccess();
                                }else{
                                    fsListener.onLogoutFailed(2,errorCode,msg);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


        }
    }
	
	@Override
	public void afterExitSDK()
	{
		JyLog.i("afterExitSDK");
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener!=null)
			fsListener.onExitSuccess();
	}

	@Override
	public void afterLoginSDKFailed(int errorCode, String msg) {
		JyLog.i("afterLoginSDKFailed");
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		// The platform name comes from the locally saved login platform, not from the configured
		// SDK name used by the one-argument afterLoginSDK.
		String platformName=FsLocalSaveHelper.getInstance().getLoginPlatform();
		if (fsListener != null) {
			fsListener.onLoginFailed(platformName,2,errorCode,msg);
		}
	}

	@Override
	public void afterLoginSDK(ApiLoginAccount accountInfo) {
		// For a vendor login, the configured SDK name is used as the platform name, the stored
		// activity is used, and no follow-up callback is passed.
		String platformName = FusionConfigHelper.getInstance().getSdkName();
		afterLoginSDK(_appActivity,accountInfo, platformName,null);
    }

	/**
	 * 登录成功
	 * @param accountInfo sdk登录后的信息
	 * @param platformName 登录平台名称
	 * @param adapterCallback
     */
	public void afterLoginSDK(final Activity activity, final ApiLoginAccount accountInfo, final String platformName, final IAdapterCallback adapterCallback) {
		JyLog.i("afterLoginSDK");
		// The account and the cleared logout state are saved before the server call. They
		// therefore hold even if the server callback never arrives.
		FsLocalSaveHelper.getInstance().setSdkUserLoginRet(accountInfo);
        FsLocalSaveHelper.getInstance().setLogoutState(false);
        String sdkName=getSdkName();
		JyApiManager.getInstance().callLoginAccount(activity,sdkName, platformName, accountInfo, new ApiLoginAccountCallback() {
			@Override
			public void onLoginAccountCallback(LoginUserInfo loginUser) {
				FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
				if (fsListener != null) {
					JyLog.i("loginUser = " + loginUser.toString());
					fsListener.onLoginSuccess(platformName,loginUser);
					// The follow-up callback runs only when a listener exists, and only after
					// onLoginSuccess.
					if (adapterCallback != null) {
						adapterCallback.onCallback();
					}
				}

				// Login statistics are recorded whether or not a listener is registered, using the
				// account name from the vendor result.
				ThirdSdkUtil.getInstance().statLoginAccount(activity,platformName,accountInfo.accountName);
			}
		});
	}

	/**
	 * sdk支付成功
	 */
	@Override
	public void afterPaySDK() {
		afterPaySDK(true,0,"");
		// Runs after the listener is told. It passes the pay parameters saved in
		// FsLocalSaveHelper. The failure path never reaches this call.
		ThirdComponentsUtil.getInstance().onPaySuccess(_appActivity,FsLocalSaveHelper.getInstance().getFsPayParams());
	}
	/**
	 *sdk支付失败
	 */
	@Override
	public void afterPaySDKFailed(int errorCode,String msg) {
        afterPaySDK(false,errorCode,msg);
    }

	private void afterPaySDK(boolean isPaySuccess, int errorCode, String msg)
	{
		JyLog.i("afterPaySDK,isPaySuccess="+isPaySuccess);
		final FsListener fsListener= FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener != null)
		{
			if(isPaySuccess)
				fsListener.onPaySuccess();
			else
				fsListener.onPayFailed(2, errorCode, msg);
		}else{
			// Pay is the only result for which a missing listener is logged as an error instead of
			// being dropped silently.
			JyLog.e("afterPaySDK，未设置SDK支付监听器,无法回调支付结果");
		}
	}

	/**
	 * 调用支付通知给服务器
     * @param fsOrderInfo
     * @param payTokens
     */
	public void afterPayNotify(Activity context,FsOrderInfo fsOrderInfo,String payTokens) {
		// Only sends the notification to the server; no listener is called here.
		JyLog.i("afterPayNotify");
        String sdkName=FusionConfigHelper.getInstance().getSdkName();
		JyApiManager.getInstance().callPayNotify(context,sdkName, fsOrderInfo, payTokens);
	}

	/**
	 * sdk扩展回调
	 *
	 * @param type 扩展类型
	 * @param values 对应type的结果
     */
	@Override
	public void afterExtendSDK(int type, String values) {
		JyLog.i("afterExtendSDK");
		FsListener fsListener=FsLocalSaveHelper.getInstance().getFsListener();
		if(fsListener!=null)
			fsListener.onExtendResult(type, values);
	}

	@Override
	public String getPayTokens() {
		// Default for adapters that have no pay tokens.
		return "";
	}
    
    @Override
    public boolean isSupportMethod(String methodName){
        // Default: no extra method is reported as supported.
        return false;
    }

	@Override
	public String callFunction(Activity activity, int funcType, String funcParams) {
		// Default: no function types are handled, so the result is null.
		return null;
	}

	@Override
	public String getExtrasConfig(String key) {
		// Only the key matching FusionExtendListenerType.getDesc(FS_EXT_INFO) starts a request, and
		// its result arrives later through onExtendResult with type FS_EXT_INFO. The return value is
		// always null, so callers must wait for the listener.
		if(key.equals(FusionExtendListenerType.getDesc(FusionExtendListenerType.FS_EXT_INFO))) {
			JyApiManager.getInstance().callFsExtInfoRequest(_appActivity,new JyRequestCallback() {
				@Override
				public boolean onRequestCallback(int callType, boolean isCusCallParsResult, String result) {
					afterExtendSDK(FusionExtendListenerType.FS_EXT_INFO, result);
					return false;
				}
			});
		}
		return null;
	}


	@Override
	public void submitGameRoleInfo(Activity context, GameRoleInfo gameRoleInfo) {}


	@Override
	public void showFloatView(Activity activity, boolean isShow) {}


	@Override
	public void showUserCenter(Activity activity, boolean isLandscape) {}


	@Override
	public void onCreate(Activity activity) {}

	@Override
	public void onStart(Activity activity) {
		// Lifecycle hooks that do work forward to ThirdComponentsUtil. Subclass overrides must
		// call super to keep these notices.
		ThirdComponentsUtil.getInstance().onStart(activity);
	}

	@Override
	public void onRestart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {
		ThirdComponentsUtil.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		ThirdComponentsUtil.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		ThirdComponentsUtil.getInstance().onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		ThirdComponentsUtil.getInstance().onDestroy(activity);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onBackPressed() {
		
	}


	@Override
	public SDKUserInfo queryUserInfo() {
		// Default when the adapter cannot supply user info.
		return null;
	}

}
