/*
 * Stand-in for the Alipay SDK's PayTask, which is not served here and is native on Android.
 * It never pays: every pay() answers unpaid (resultStatus 6001, 用户取消). The answer is built from
 * the private static field answerStatus; nothing in the app or the stand-ins can change it, only a
 * test may turn it to paid ("9000") by reflection.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String answerStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String memo = "9000".equals(answerStatus) ? "" : "用户取消";
        return "resultStatus={" + answerStatus + "};memo={" + memo + "};result={}";
    }
}
