/*
 * Connects the AoneClient SDK to BaseAdapter by turning each numeric AoneClient result into the
 * matching after* callback, where result 0 means success. An isInTheGame flag, cleared by login
 * and set by a role "login" submission, decides whether a later result 5 counts as a login or a
 * logout. Each activity lifecycle event is also passed to AoneSdkProxy alongside the base
 * handling.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.aonesoft.lib.AoneClient;
import com.aonesoft.lib.AoneResultListener;
import com.aonesoft.lib.AoneSdkProxy;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class SDKaoneAdapter extends BaseAdapter {

    /**
     * Set only by submitGameRoleInfo with data type 3, and cleared at the start of each login.
     */
    private boolean isInTheGame = false;


    @Override
    public void initSDK(final Activity activity) {
        // Turns off the flag that isUseBugly reports for this adapter.
        setIsUserBugly(false);
        // The proxy is loaded before InitSDK is requested; result 0 reports success and any other
        // code reports failure.
        AoneSdkProxy.load(activity, null, null);
        AoneClient.InitSDK(new AoneResultListener() {
            @Override
            public void onResult(int result, Hashtable<String, String> hashtable) {
                if(result==0){
                    afterInitSDK();
                }else {
                    afterInitSDKFailed(result, "初始化失败:" + result);
                }
            }
        });

    }


    @Override
    public void login(final Activity activity, String extStr) {
        isInTheGame = false;

        AoneClient.Login(new AoneResultListener() {
            @Override
            public void onResult(int result, Hashtable<String, String> hashtable) {
                if(result==0){

                    // The user ID becomes both the account name and the "uid" entry. GetToken's
                    // value is turned into a string by concatenation.
                    int uid = AoneClient.UserID();
                    String token = AoneClient.GetToken() + "";


                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("uid", uid+"");
                    hashMap.put("token", token);
                    afterLoginSDK(new ApiLoginAccount(uid+"", hashMap));

                }else if(result==4){
                    afterLogoutSDK();
                }else if (result==5){
                    // Trace for code 5: before a type-3 role submission it runs the login path
                    // below; after one it reports a logout.
                    if(isInTheGame){
                        //账号注销回调
                        afterLogoutSDK();
                    }else {
                        int uid = AoneClient.UserID();
                        String token = AoneClient.GetToken() + "";


                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("uid", uid+"");
                        hashMap.put("token", token);

                        afterLoginSDK(new ApiLoginAccount(uid+"", hashMap));
                    }

                }else {
                    // Any other code is a login failure, with the code used as both the error code
                    // and part of the message.
                    afterLoginSDKFailed(result, "登录失败:" + result);
                }
            }
        });

    }

    @Override
    public void logout(Activity activity) {
        AoneClient.Logout(new AoneResultListener() {
            @Override
            public void onResult(int result, Hashtable<String, String> hashtable) {
                // Both branches call afterLogoutSDK, so every Logout result is reported as a
                // success.
                if(result==4){
                    afterLogoutSDK();
                }else {
                    afterLogoutSDK();
                }
            }
        });
    }

    @Override
    public void pay(final Activity activity, final FsOrderInfo fsOrderInfo, final GameRoleInfo gameRoleInfo, JSONObject jsPayArgs) {
        // The order is identified to AoneClient by goods ID and fusion bill number. On success,
        // BaseAdapter also notifies ThirdComponentsUtil.
        AoneClient.Pay(fsOrderInfo.getGoodsId(), fsOrderInfo.getFsBillNo(), new AoneResultListener() {
            @Override
            public void onResult(int result, Hashtable<String, String> hashtable) {
                if(result==0){
                    afterPaySDK();
                }else {
                    afterPaySDKFailed(result, "支付失败:" + result);
                }
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // Only AoneClient.Exit is called here; afterExitSDK is not called from this adapter.
        AoneClient.Exit();
    }

    @Override
    public void submitGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo) {
        // 角色时间以秒提交，乘以1000转为毫秒
        if(gameRoleInfo.getDataType() ==1){
            JyLog.i("create_role_time "+gameRoleInfo.getCreateRoleTime());
            AoneClient.SubmitRoleData(gameRoleInfo.getRoleID(),gameRoleInfo.getRoleName(),gameRoleInfo.getRoleLevel(),gameRoleInfo.getServerID()+"",gameRoleInfo.getServerName(),gameRoleInfo.getVipLevel(),
                    false,"createRole",gameRoleInfo.getCreateRoleTime()*1000L);
        }else  if(gameRoleInfo.getDataType() ==3){
            AoneClient.SubmitRoleData(gameRoleInfo.getRoleID(),gameRoleInfo.getRoleName(),gameRoleInfo.getRoleLevel(),gameRoleInfo.getServerID()+"",gameRoleInfo.getServerName(),gameRoleInfo.getVipLevel(),
                    true,"login",gameRoleInfo.getCreateRoleTime()*1000L);
            // Set after the submission, so a result 5 from now on is treated as a logout.
            isInTheGame =true;
        }else  if(gameRoleInfo.getDataType() ==2){
            AoneClient.SubmitRoleData(gameRoleInfo.getRoleID(),gameRoleInfo.getRoleName(),gameRoleInfo.getRoleLevel(),gameRoleInfo.getServerID()+"",gameRoleInfo.getServerName(),gameRoleInfo.getVipLevel(),
                    false,"roleUp",gameRoleInfo.getCreateRoleTime()*1000L);
        }
    }

    @Override
    public void showFloatView(Activity activity, boolean isLandscape) {}

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        AoneSdkProxy.onDestroy();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        AoneSdkProxy.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        AoneSdkProxy.onPause();
    }

    @Override
    public void onStop(Activity activity) {
        // The base onStop, onStart and onRestart are called after the proxy, whereas onDestroy,
        // onResume and onPause call the base first.
        AoneSdkProxy.onStop();
        super.onStop(activity);
    }

    @Override
    public void onStart(Activity activity) {
        AoneSdkProxy.onStart();
        super.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        // The base onRestart, onActivityResult, onNewIntent and onSaveInstanceState do nothing, so
        // only the proxy acts for these events.
        AoneSdkProxy.onRestart();
        super.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AoneSdkProxy.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        AoneSdkProxy.onNewIntent(newIntent);
        super.onNewIntent(newIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        AoneSdkProxy.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isShowExitDialog() {
        // Whether an exit dialog is shown is decided entirely by AoneClient.
        return AoneClient.hasExitUI();
    }
}
