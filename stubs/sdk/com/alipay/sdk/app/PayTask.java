// Stand-in for the Alipay SDK's pay call (a billing service, not part of this code base). It answers
// unpaid (6001, cancelled) unless a test sets resultStatus; orders keeps each signed order it got.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayTask {
    public static String resultStatus = "6001";
    public static final List<String> orders = new ArrayList<>();

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
