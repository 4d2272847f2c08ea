/*
 * Routes a game's payment request to one of three payment paths. fusionSdkPay first lets an MSDK
 * build with no pfkey re-trigger authorisation through the adapter. Otherwise it asks the backend
 * through JyApiManager for pay arguments and, in the callback, picks a path by the returned
 * pay_type. Type 1 parses the paydata array into per-channel argument objects and starts
 * MainPaymentActivity with them as Intent extras; type 3 builds an FsOrderInfo for ThirdSdkUtil;
 * any other type builds the same order for the current IAdapter. Failures reach the saved
 * FsListener through afterPaySDKFailed, and createManagement must store activityInstance before a
 * type 1 payment.
 */
package com.oblelio.fusionsdk.fspyment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.fspyment.jyoupay.MainPaymentActivity;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.AlipayPayArgs;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.AlipayWapPayArgs;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.HeepayH5PayArgs;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.HeepayPayArgs;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.WftpayPayArgs;
import com.oblelio.fusionsdk.fspyment.jyoupay.args.YeepayPayArgs;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.CryptAES;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.ThirdSdkUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All behaviour sits in static members; the public constructor holds no state, so every caller
 * shares activityInstance.
 */
public class PyManagement {
    //融合SDK中充值的类型
    public static final int FUSION_PAY_TYPE_OBLELIO = 1, FUSION_PAY_TYPE_SDK_SELF = 2, FUSION_PAY_TYPE_3RD_SDK = 3;
    //微信接口路径
    public static final String SWIFTPASS_WXPAY_URL = "https://paya.swiftpass.cn/pay/gateway";
    /**
     * Each of these six strings is compared with the paytype field of a paydata entry in
     * pay4Oblelio; an entry whose paytype matches none of them is ignored.
     */
    private static String ALIPAY_JSON_TYPE = "alipay";
    private static String YEEPAY_JSON_TYPE = "yeepay";
    private static String WXHEEPAY_JSON_TYPE = "weixinheepay";
    private static String WXHEEPAY_JSON_H5_TYPE = "weixinheepay2";
    private static String WXSWIFTPASSPAY_JSON_TYPE = "weixinswiftpass";
    private static String ALIPAY_WAP_JSON_TYPE = "alipaywap";

    /**
     * Set by createManagement and read only by pay4OblelioByArgs as the context that starts the
     * payment screen; it stays null until then and holds the last Activity passed in.
     */
    public static Activity activityInstance = null;
    //微信包名
    public static String WXPackageName = "com.tencent.mm";

    public PyManagement() {
    }

    public static void createManagement(Activity activity) {
        activityInstance = activity;
    }

    //SDK充值失败,失败回调
    private static void afterPaySDKFailed(int state, String msg) {
        // The listener gets 2 as its first argument and the server or exception code as state;
        // with no listener saved the failure is only logged and the game is told nothing.
        FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
        if (null != fsListener) {
            fsListener.onPayFailed(2, state, msg);
        } else {
            JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
        }
    }

    //SDK充值接口
    public static void fusionSdkPay(final Activity activity, final String sdkName, final FsPayParams fsPayParams, final GameRoleInfo gameRoleInfo) {
        // An empty string is sent when no adapter is set; the MSDK check below reads the tokens
        // again on its own.
        final String payTokens = getAdapterPayTokens();

        //考虑到特殊渠道的特殊机制，MSDK等其他渠道如果未授权，需要补发登录,所以单独作为一个接口处理
        if (isCancelAuthorization4MSDK(activity)) {
            //表示需要补充登录的
            return;
        }

        // Reached only when the MSDK check did not start a re-authorisation; otherwise the method
        // returns without calling the backend or any listener.
        JyApiManager.getInstance().callPayRequest(activity, sdkName, fsPayParams, gameRoleInfo, payTokens,
                new ApiPayRequestCallback() {
                    @Override
                    public void onPayRequestCallback(Map<String, Object> map) {
                        // A null map ends the callback without notifying any listener.
                        if (null != map) {
                            Integer code = (Integer) map.get("code");
                            // Code 0 is success and handled in the else branch; 1018 may mean the
                            // channel needs a fresh login, and any other non-zero code is
                            // forwarded with the server msg.
                            if (code != 0) {
                                if (code == 1018) {
                                    try {
                                        String msg = ((JSONObject) map.get("pay_args")).toString();
                                        JSONObject jsonObject = new JSONObject(msg);

                                        // need_relogin equal to 1 makes the adapter pay with an
                                        // empty order and role so the channel can re-authorise; a
                                        // missing need_relogin or any other value is reported as a
                                        // failure with code 1018.
                                        if (jsonObject.optInt("need_relogin") == 1) {//需要授权
                                            IAdapter adapter = AdapterManager.getAdapter();
                                            if (adapter != null) {
                                                FsOrderInfo fsOrderInfo = new FsOrderInfo();
                                                GameRoleInfo emptyRoleInfo = new GameRoleInfo();
                                                adapter.pay(activity, fsOrderInfo, emptyRoleInfo, jsonObject);
                                            }
                                        } else {
                                            afterPaySDKFailed(code, (String) map.get("msg"));
                                        }
                                    } catch (Exception e) {
                                        // A missing or unparsable pay_args lands here and is
                                        // reported with code 1018 and the exception message.
                                        JyLog.e(e.getMessage());
                                        afterPaySDKFailed(code, e.getMessage());
                                    }

                                } else {
                                    String msg = (String) map.get("msg");
                                    afterPaySDKFailed(code, msg);
                                }

                            } else {
                                //code==0
                                int payType = (Integer) map.get("pay_type");
                                String deCodeType = (String) map.get("enc_type");
                                String fsBillNo = (String) map.get("fs_bill_no");
                                String strPayArgs;

                                // enc_type AES means pay_args arrives as an encrypted string that
                                // is decrypted to JSON text; any other or missing enc_type means
                                // pay_args is read as a JSONObject directly.
                                if (!TextUtils.isEmpty(deCodeType) && deCodeType.equals("AES")) {
                                    strPayArgs = CryptAES.AES_Decrypt("AES_KEY_PLACEHOLDER", (String) map.get("pay_args"));
                                } else {
                                    strPayArgs = ((JSONObject) map.get("pay_args")).toString();
                                }

                                try {
                                    // An empty result is reported with code 0, since code still
                                    // holds the success value the server returned.
                                    if (TextUtils.isEmpty(strPayArgs)) {
                                        JyLog.e("onPayRequestCallback,api error,payArgs is empty");
                                        afterPaySDKFailed(code, "充值API参数不能为空！");
                                    } else {
                                        JSONObject jsPayArgs = new JSONObject(strPayArgs);

                                        // pay_type 1 goes to the built-in payment screen, 3 to the
                                        // third-party SDK, and every other value, including 2, to
                                        // the channel adapter.
                                        if (FUSION_PAY_TYPE_OBLELIO == payType) {
                                            pay4Oblelio(fsBillNo, jsPayArgs);
                                        } else if (FUSION_PAY_TYPE_3RD_SDK == payType) {
                                            pay4ThirdSdk(activity, fsPayParams, gameRoleInfo, fsBillNo, jsPayArgs);
                                        } else {//自闭环支付
                                            pay4Adapter(activity, fsBillNo, jsPayArgs, fsPayParams, gameRoleInfo);
                                        }
                                    }

                                } catch (JSONException e) {
                                    // Only the JSONObject parse can throw here, since none of the
                                    // pay4 methods declares a checked exception; the failure is
                                    // reported with code 0.
                                    JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
                                    afterPaySDKFailed(code, e.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    //获取支付时必备的参数
    private static String getAdapterPayTokens() {
        // Returns the empty string rather than null when no adapter is set, so callers can pass it
        // straight to the backend or to a JSON parser.
        IAdapter adapter = AdapterManager.getAdapter();
        if (adapter != null) {
            return adapter.getPayTokens();
        }
        return "";
    }

    //判断是否需要取消授权
    private static boolean isCancelAuthorization4MSDK(Activity activity) {
        // Only the MSDK build is checked; for any other sdk name the result is false and payment
        // proceeds.
        if (FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())) {
            try {
                String strPayTokens = getAdapterPayTokens();
                // An empty or non-JSON token string throws here and is caught below, which makes
                // the result false so the normal payment continues.
                JSONObject payTokenJsonObject = new JSONObject(strPayTokens);
                String pfKey = payTokenJsonObject.optString("pfkey");
                // A missing or empty pfkey triggers a fixed pay of 1 gold in zone 1 through the
                // adapter with an empty order and role, and returns true even when no adapter is
                // set, which stops fusionSdkPay before the backend call.
                if (TextUtils.isEmpty(pfKey)) {
                    JSONObject jsPayArgs = new JSONObject();
                    jsPayArgs.put("need_pay", 1);
                    jsPayArgs.put("pay_gold", 1);
                    jsPayArgs.put("zoneid", "1");

                    IAdapter adapter = AdapterManager.getAdapter();
                    if (adapter != null) {
                        FsOrderInfo fsOrderInfo = new FsOrderInfo();
                        GameRoleInfo gameRoleInfo = new GameRoleInfo();
                        adapter.pay(activity, fsOrderInfo, gameRoleInfo, jsPayArgs);
                    }
                    return true;
                }
            } catch (Exception e) {
                JyLog.e(e.getMessage());
            }
        }
        return false;
    }

    /**
     * 调用第三方SDK支付
     */
    private static void pay4ThirdSdk(Activity activity, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo, String fsBillNo, JSONObject jsPayArgs) {
        JyLog.i("pay4ThirdSdk");
        String fsNotifyUrl = jsPayArgs.optString("fs_notify_url");
        String fsGoodsId = jsPayArgs.optString("fs_goods_id");
        String goodsId = fsPayParams.getGoodsId();
        // fs_goods_id from the server replaces the game's goods id only when non-empty; optString
        // yields an empty string for a missing key, so the game's own id is kept then.
        if (fsGoodsId != null && fsGoodsId.length() > 0) {
            goodsId = fsGoodsId;
        }

        JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
        JyLog.i("fsBillNo=" + fsBillNo);
        JyLog.i("goodsId=" + goodsId);
        // The order takes money, name, description, cp extension, sandbox flag, gold rate and
        // count from the game's params, plus the server's bill number and notify url.
        FsOrderInfo fsOrderInfo = new FsOrderInfo(fsPayParams.getPayMoney(), fsPayParams.getGoodsName(), fsPayParams.getGoodsDesc(), goodsId, fsBillNo, fsNotifyUrl);
        fsOrderInfo.setCpExt(fsPayParams.getCpExt());
        fsOrderInfo.setIsSandbox(fsPayParams.getIsSandbox());
        fsOrderInfo.setExchangeGoldRate(fsPayParams.getExchangeGoldRate());
        fsOrderInfo.setGoodsCount(fsPayParams.getGoodsCount());
        // The raw server arguments travel alongside the order so the third-party SDK can read its
        // own channel-specific fields.
        ThirdSdkUtil.getInstance().pay3rdSdk(activity, fsOrderInfo, gameRoleInfo, jsPayArgs);
    }

    /**
     * 调用SDK自闭环支付SDK
     */
    private static void pay4Adapter(Activity activity, String fsBillNo, JSONObject jsPayArgs, FsPayParams fsPayParams, GameRoleInfo gameRoleInfo) {
        JyLog.i("pay4Adapter");
        IAdapter adapter = AdapterManager.getAdapter();
        // With no adapter set the payment is dropped silently, with no listener callback.
        if (adapter != null) {
            String fsNotifyUrl = jsPayArgs.optString("fs_notify_url");

            JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
            JyLog.i("fsBillNo=" + fsBillNo);
            String fsGoodsId = jsPayArgs.optString("fs_goods_id");
            String goodsId = fsPayParams.getGoodsId();

            // Same override rule as pay4ThirdSdk: a non-empty fs_goods_id from the server wins
            // over the game's goods id.
            if (fsGoodsId != null && fsGoodsId.length() > 0) {
                goodsId = fsGoodsId;
            }

            FsOrderInfo fsOrderInfo = new FsOrderInfo(fsPayParams.getPayMoney(), fsPayParams.getGoodsName(), fsPayParams.getGoodsDesc(), goodsId, fsBillNo, fsNotifyUrl);
            fsOrderInfo.setCpExt(fsPayParams.getCpExt());
            fsOrderInfo.setIsSandbox(fsPayParams.getIsSandbox());
            fsOrderInfo.setExchangeGoldRate(fsPayParams.getExchangeGoldRate());
            fsOrderInfo.setGoodsCount(fsPayParams.getGoodsCount());

            // The adapter receives the order, the game's role and the full server arguments, and
            // runs its own payment and result reporting.
            adapter.pay(activity, fsOrderInfo, gameRoleInfo, jsPayArgs);
        }
    }

    /**
     * JYOU自闭环充值SDK
     */
    private static void pay4Oblelio(String fsBillNo, JSONObject jsPayArgs) {

        AlipayPayArgs aliArgs = null;
        YeepayPayArgs yeepayPayArgs = null;
        HeepayPayArgs heepayPayArgs = null;
        WftpayPayArgs wftpayPayArgs = null;
        AlipayWapPayArgs aliWapPayArgs = null;
        HeepayH5PayArgs heepayH5PayArgs = null;

        // A missing paydata array leaves all six args null, so the payment screen starts with no
        // channel extras. When two entries share a paytype, the later one replaces the earlier
        // args.
        JSONArray paydataArray = jsPayArgs.optJSONArray("paydata");
        if (paydataArray != null) {
            for (int i = 0; i < paydataArray.length(); i++) {
                JSONObject jsonObject = paydataArray.optJSONObject(i);
                String payType = jsonObject.optString("paytype");
                if (payType.equals(ALIPAY_JSON_TYPE)) {
                    String subject = jsonObject.optString("subject");
                    String body = jsonObject.optString("body");
                    String rmb = jsonObject.optString("rmb");
                    String notifyUrl = jsonObject.optString("notifyurl");
                    String outTradeNo = jsonObject.optString("outtradeNo");
                    String partner = jsonObject.optString("partner");
                    String sellerID = jsonObject.optString("sellerid");
                    String myPrivateKey = jsonObject.optString("myprivateKey");
                    aliArgs = new AlipayPayArgs(subject, body, rmb, notifyUrl, outTradeNo, partner, sellerID, myPrivateKey);
                }

                if (payType.equals(YEEPAY_JSON_TYPE)) {
                    String myYeePayUrl = jsonObject.optString("yeepayurl");
                    String myYeePaySuccessUrl = jsonObject.optString("yeepaysuccessurl");
                    yeepayPayArgs = new YeepayPayArgs(myYeePayUrl, myYeePaySuccessUrl);
                }

                if (payType.equals(WXHEEPAY_JSON_TYPE)) {
                    String heePayUrl = jsonObject.optString("heepayUrl");
                    String heePaySuccessUrl = jsonObject.optString("heepaysuccessUrl");

                    heepayPayArgs = new HeepayPayArgs(heePayUrl, heePaySuccessUrl);
                }

                if (payType.equals(WXSWIFTPASSPAY_JSON_TYPE)) {
                    String swiftPassWXPayParams = jsonObject.optString("swiftpassPayXml");

                    wftpayPayArgs = new WftpayPayArgs(swiftPassWXPayParams);
                }
                if (payType.equals(ALIPAY_WAP_JSON_TYPE)) {
                    String alipayWapUrl = jsonObject.optString("alipayWapUrl");
                    String alipaySuccessUrl = jsonObject.optString("alipaySuccessUrl");

                    aliWapPayArgs = new AlipayWapPayArgs(alipayWapUrl, alipaySuccessUrl);
                }
                if (payType.equals(WXHEEPAY_JSON_H5_TYPE)){
                    String heePayH5Url = jsonObject.optString("heepayUrl");
                    String heePayH5SuccessUrl = jsonObject.optString("heepaysuccessUrl");

                    heepayH5PayArgs = new HeepayH5PayArgs(heePayH5Url, heePayH5SuccessUrl);
                }
            }
        }
        // The three parts are joined into a key that is read from the top level of jsPayArgs, not
        // from paydata. Both values default to empty strings when absent and are then left out of
        // the Intent.
        String wxKeyPartA = "we";
        String wxKeyPartB = "ixinPa";
        String wxKeyPartC = "yType";
        String wxPayType = jsPayArgs.optString(wxKeyPartA + wxKeyPartB + wxKeyPartC);//当前使用的微信类型
        String yeepWXPayType = jsPayArgs.optString("is_weixin_yeepay");//是否使用易宝微信支付

        pay4OblelioByArgs(aliArgs, yeepayPayArgs, heepayPayArgs, wftpayPayArgs, aliWapPayArgs, heepayH5PayArgs, wxPayType, yeepWXPayType);
    }

    private static void pay4OblelioByArgs(AlipayPayArgs aliArgs, YeepayPayArgs yeeArgs, HeepayPayArgs heeArgs,
                                         WftpayPayArgs wftpayPayArgs, AlipayWapPayArgs aliWapPayArgs, HeepayH5PayArgs heepayH5PayArgs,
                                         String wxPayType, String isUseYeepWXPay) {
        // Each channel's extras go in only when that channel appeared in paydata, so
        // MainPaymentActivity sees keys only for the channels the server offered.
        Intent intent = new Intent();
        if (aliArgs != null) {
            intent.putExtra("subject", aliArgs.subject);
            intent.putExtra("body", aliArgs.body);
            intent.putExtra("rmb", aliArgs.rmb);
            intent.putExtra("notifyUrl", aliArgs.notifyUrl);
            intent.putExtra("outTradeNo", aliArgs.outTradeNo);
            intent.putExtra("partner", aliArgs.partner);
            intent.putExtra("sellerID", aliArgs.sellerID);
            intent.putExtra("myPrivateKey", aliArgs.myPrivateKey);
        }

        if (yeeArgs != null) {
            intent.putExtra("myYeePayUrl", yeeArgs.myYeePayUrl);
            intent.putExtra("myYeePaySuccessUrl", yeeArgs.myYeePaySuccessUrl);
        }
        if (heeArgs != null) {
            intent.putExtra("heePayUrl", heeArgs.heePayUrl);
            intent.putExtra("heePaySuccessUrl", heeArgs.heePaySuccessUrl);
        }
        if (wftpayPayArgs != null) {
            intent.putExtra("swiftPassWXPayParams", wftpayPayArgs.swiftPassWXPayParams);
        }
        // Both WeChat flags are added only when non-empty, so an absent flag reaches the payment
        // screen as a missing extra rather than an empty string.
        if (!TextUtils.isEmpty(wxPayType)) {
            intent.putExtra("weixinPayType", wxPayType);
        }
        if (!TextUtils.isEmpty(isUseYeepWXPay)) {
            intent.putExtra("isUseYeepWXPay", isUseYeepWXPay);
        }
        if (aliWapPayArgs != null) {
            intent.putExtra("alipayWapUrl", aliWapPayArgs.alipayWapUrl);
            intent.putExtra("alipaySuccessUrl", aliWapPayArgs.alipaySuccessUrl);
        }
        if (heepayH5PayArgs != null) {
            intent.putExtra("heePayH5Url", heepayH5PayArgs.heePayH5Url);
            intent.putExtra("heePayH5SuccessUrl", heepayH5PayArgs.heePayH5SuccessUrl);
        }

        // createManagement must have run first; the screen starts from the stored Activity, not
        // from the one passed to fusionSdkPay.
        intent.setClass(activityInstance, MainPaymentActivity.class);
        activityInstance.startActivity(intent);
    }
}
