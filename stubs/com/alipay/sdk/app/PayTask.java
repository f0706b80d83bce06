package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had here, so every
// payment answers unpaid (resultStatus 6001, the SDK's "cancelled by the user"); only a test's own
// call to setNextResult may give the next payV2 another answer.
public class PayTask {

    private static Map<String, String> next;

    public PayTask(Activity activity) {
    }

    /** For a test: the answer of the next payV2 (resultStatus as Alipay sends it, e.g. "9000"). */
    public static synchronized void setNextResult(String resultStatus, String result) {
        next = new HashMap<>();
        next.put("resultStatus", resultStatus);
        next.put("result", result);
        next.put("memo", "");
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (next != null) {
                Map<String, String> answer = next;
                next = null;
                return answer;
            }
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "用户中途取消");
        return unpaid;
    }
}
