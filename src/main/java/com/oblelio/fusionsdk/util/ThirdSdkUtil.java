package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.listener.FsListener;

import org.json.JSONObject;

/**
 * Statistics and pay of third-party SDKs. No third-party SDK is part of this build: statistics are
 * logged and a pay fails.
 */
public class ThirdSdkUtil {

	private static final ThirdSdkUtil instance = new ThirdSdkUtil();

	public static ThirdSdkUtil getInstance() {
		return instance;
	}

	public void statLoginAccount(Activity activity, String platformName, String accountName) {
		JyLog.i("statLoginAccount " + platformName + " " + accountName);
	}

	public void pay3rdSdk(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
		JyLog.e("pay3rdSdk, no third-party pay SDK, bill " + fsOrderInfo.getFsBillNo());
		FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
		if (fsListener != null)
			fsListener.onPayFailed(3, -1, "未接入第三方支付SDK");
	}
}
