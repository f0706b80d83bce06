package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing can't be had here, so every
// payment answers unpaid (resultStatus 6001, the SDK's "cancelled by the user").
public class PayTask {

    /**
     * The activity is ignored; the real PayTask opens its payment screen on it.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "用户中途取消");
        return unpaid;
    }
}
