// Stand-in for the Aone channel SDK (not part of this code base): sign-in and billing. Listeners
// are answered at once. The public static fields are its settings, for a test to change.
package com.aonesoft.lib;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.UUID;

public class AoneClient {
    /** Init's code once AoneSdkProxy.load ran; before that init answers 1. */
    public static int initResult = 0;
    /** Login's code; 0 signs userId in with a fresh token. */
    public static int loginResult = 0;
    public static int userId = 10001;
    /** Pay's code: unpaid (1) unless a test sets 0. */
    public static int payResult = 1;
    public static boolean exitUI = false;
    /** Each SubmitRoleData call, its arguments joined by commas. */
    public static final List<String> roleReports = new ArrayList<>();

    private static String token;
    private static AoneResultListener loginListener;

    public static void InitSDK(AoneResultListener listener) {
        listener.onResult(AoneSdkProxy.activity != null ? initResult : 1, new Hashtable<String, String>());
    }

    public static void Login(AoneResultListener listener) {
        loginListener = listener;
        if (loginResult == 0)
            token = UUID.randomUUID().toString();
        listener.onResult(loginResult, new Hashtable<String, String>());
    }

    /** What the SDK's own menu sends to the login listener: 4 logout, 5 switch account. */
    public static void sendFromMenu(int code) {
        if (code == 5)
            token = UUID.randomUUID().toString();
        loginListener.onResult(code, new Hashtable<String, String>());
    }

    public static int UserID() {
        return userId;
    }

    public static String GetToken() {
        return token;
    }

    public static void Logout(AoneResultListener listener) {
        token = null;
        listener.onResult(4, new Hashtable<String, String>());
    }

    public static void Pay(String goodsId, String orderRef, AoneResultListener listener) {
        Hashtable<String, String> result = new Hashtable<>();
        result.put("goodsId", goodsId);
        result.put("orderRef", orderRef);
        listener.onResult(payResult, result);
    }

    public static void SubmitRoleData(String roleId, String roleName, int roleLevel, String serverId, String serverName, int vipLevel,
                                      boolean isLogin, String event, long time) {
        roleReports.add(roleId + "," + roleName + "," + roleLevel + "," + serverId + "," + serverName + "," + vipLevel + "," + isLogin + "," + event + "," + time);
    }

    public static void Exit() {
        if (AoneSdkProxy.activity != null)
            AoneSdkProxy.activity.finish();
    }

    public static boolean hasExitUI() {
        return exitUI;
    }
}
