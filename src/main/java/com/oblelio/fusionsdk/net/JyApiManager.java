/*
 * Holds one shared instance whose call methods each build a JSON body, hand it to post, and turn
 * the answer into callbacks. post adds app_id from the config and sends the body to api_url plus a
 * path on a new thread. It then delivers the parsed answer, or a code -1 answer on any failure, on
 * the given activity's UI thread. A successful login records the account in FsLocalSaveHelper
 * before the callback runs, and a pay request stores its FsPayParams there before sending.
 */
package com.oblelio.fusionsdk.net;

import android.app.Activity;

import com.oblelio.fusionsdk.define.FusionExtendListenerType;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.JyLog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Calls to the fusion server at the config's api_url. Each call POSTs JSON on a worker thread and
 * hands the JSON answer to the activity's UI thread; code 0 is success.
 */
public class JyApiManager {

	private static final JyApiManager instance = new JyApiManager();

	public static JyApiManager getInstance() {
		return instance;
	}

	/**
	 * Runs on the UI thread with either the parsed answer or the code -1 answer built on failure.
	 */
	private interface Answer {
		void onAnswer(JSONObject answer);
	}

	/**
	 * A failure to reach the server or to read its answer is answered as code -1 with the reason.
	 */
	private void post(final Activity activity, final String path, final JSONObject body, final Answer answer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result;
				try {
					// app_id is added here for every call; if fs_app_id is missing or not a
					// number, the parse throws and the call becomes a code -1 answer.
					body.put("app_id", FusionConfigHelper.getInstance().getFsAppID());
					// The path is joined directly onto api_url, and each path starts with a slash.
					HttpURLConnection conn = (HttpURLConnection) new URL(FusionConfigHelper.getInstance().getSdkParam("api_url") + path).openConnection();
					// 10 seconds to connect and 10 seconds per read; a timeout becomes a code -1
					// answer.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// The \A delimiter makes next() return the whole stream as one token. An HTTP
					// error status makes getInputStream throw, and an empty body makes next()
					// throw; both become code -1.
					result = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				} catch (Exception e) {
					JyLog.e("post " + path + " failed", e);
					result = new JSONObject();
					try {
						// msg carries the exception text after a fixed prefix.
						result.put("code", -1).put("msg", "网络错误:" + e);
					} catch (Exception ignored) {
					}
				}
				final JSONObject answered = result;
				// The answer always reaches the callback on this activity's main thread, whether
				// the request succeeded or failed.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer.onAnswer(answered);
					}
				});
			}
		}).start();
	}

	public void callLoginAccount(Activity activity, String sdkName, final String platformName, final ApiLoginAccount accountInfo, final ApiLoginAccountCallback callback) {
		JSONObject body = new JSONObject();
		try {
			body.put("sdk_name", sdkName).put("platform", platformName).put("account_name", accountInfo.accountName)
					.put("ext", new JSONObject(accountInfo.ext));
		} catch (Exception e) {
			JyLog.e("callLoginAccount", e);
		}
		post(activity, "/login", body, new Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				// A missing code counts as -1, which is a failure.
				int code = answer.optInt("code", -1);
				if (code == 0) {
					// Stored before the callback runs, so anything it triggers, such as a pay,
					// sees the account name.
					FsLocalSaveHelper.getInstance().setLoginAccount(accountInfo.accountName);
					FsLocalSaveHelper.getInstance().setLoginPlatform(platformName);
					FsLocalSaveHelper.getInstance().setFsLoginExts(accountInfo.ext);
					callback.onLoginAccountCallback(new LoginUserInfo(answer.optString("user_id"), answer.optString("token")));
				} else {
					// A failure goes to the game with type 1 and the server's code; the callback
					// is not called.
					FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
					if (fsListener != null)
						fsListener.onLoginFailed(platformName, 1, code, answer.optString("msg"));
				}
			}
		});
	}

	public void callPayRequest(Activity activity, String sdkName, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo, String payTokens, final ApiPayRequestCallback callback) {
		FsLocalSaveHelper helper = FsLocalSaveHelper.getInstance();
		// Stored even if the request later fails, so it holds the last attempted pay.
		helper.setFsPayParams(fsPayParams);
		JSONObject body = new JSONObject();
		try {
			// org.json drops a key whose value is null, so account_name, cp_ext and similar fields
			// are left out when unset.
			body.put("sdk_name", sdkName).put("account_name", helper.getLoginAccount())
					.put("money", fsPayParams.getPayMoney()).put("goods_id", fsPayParams.getGoodsId())
					.put("goods_name", fsPayParams.getGoodsName()).put("goods_desc", fsPayParams.getGoodsDesc())
					.put("goods_count", fsPayParams.getGoodsCount()).put("cp_ext", fsPayParams.getCpExt())
					.put("is_sandbox", fsPayParams.getIsSandbox()).put("exchange_gold_rate", fsPayParams.getExchangeGoldRate())
					.put("role_id", gameRoleInfo.getRoleID()).put("role_name", gameRoleInfo.getRoleName())
					.put("role_level", gameRoleInfo.getRoleLevel()).put("server_id", gameRoleInfo.getServerID())
					.put("server_name", gameRoleInfo.getServerName()).put("pay_tokens", payTokens);
			// pay_exts is sent only after some code has stored them.
			if (helper.getFsPayExts() != null)
				body.put("pay_exts", new JSONObject(helper.getFsPayExts()));
		} catch (Exception e) {
			JyLog.e("callPayRequest", e);
		}
		post(activity, "/pay", body, new Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				// Copies every top-level key; nested values stay JSONObject or JSONArray, and a
				// failure answer gives just code -1 and msg.
				Map<String, Object> map = new HashMap<>();
				for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
					String key = keys.next();
					map.put(key, answer.opt(key));
				}
				callback.onPayRequestCallback(map);
			}
		});
	}

	/**
	 * The answer is only logged; nothing is reported to the game.
	 */
	public void callPayNotify(Activity activity, String sdkName, final FsOrderInfo fsOrderInfo, String payTokens) {
		JSONObject body = new JSONObject();
		try {
			body.put("sdk_name", sdkName).put("fs_bill_no", fsOrderInfo.getFsBillNo()).put("pay_tokens", payTokens);
		} catch (Exception e) {
			JyLog.e("callPayNotify", e);
		}
		post(activity, "/notify", body, new Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				JyLog.i("callPayNotify " + fsOrderInfo.getFsBillNo() + ": " + answer);
			}
		});
	}

	/**
	 * The callback gets the server's whole answer as text: code, msg and ext_info.
	 */
	public void callFsExtInfoRequest(Activity activity, final JyRequestCallback callback) {
		post(activity, "/ext_info", new JSONObject(), new Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				// Passes type 2 (FS_EXT_INFO), false for isCusCallParsResult, and the raw answer
				// text; the boolean return value is ignored.
				callback.onRequestCallback(FusionExtendListenerType.FS_EXT_INFO, false, answer.toString());
			}
		});
	}

	public void callCheckSdk(Activity activity, Map<String, String> sdkParams, final ApiCheckSdkCallback callback) {
		JSONObject body = new JSONObject();
		try {
			// sdk_name comes from the config here, unlike the other calls, which take it as a
			// parameter.
			body.put("sdk_name", FusionConfigHelper.getInstance().getSdkName()).put("sdk_params", new JSONObject(sdkParams));
		} catch (Exception e) {
			JyLog.e("callCheckSdk", e);
		}
		post(activity, "/check_sdk", body, new Answer() {
			@Override
			public void onAnswer(JSONObject answer) {
				// A missing code counts as -1.
				callback.onCheckSdkCallback(answer.optInt("code", -1), answer.optString("msg"));
			}
		});
	}
}
