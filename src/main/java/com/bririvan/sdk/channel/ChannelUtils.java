/*
 * Static helpers that forward bid win, loss, impression and click events with the AdInfo and code
 * id directly to UnionReporter. It also provides a clock read and a guarded multiplication.
 */
package com.bririvan.sdk.channel;

import android.content.Context;

import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.nativecache.UnionReporter;

public abstract class ChannelUtils {

    /**
     * 竞价成功上报接口
     */
    public static void reportBidWin(Context context, AdInfo adInfo, String codeId){
        UnionReporter.reportWin(context,adInfo,codeId);
    }

    /**
     * 竞价失败上报接口
     */
    public static void reportBidLoss(Context context, AdInfo adInfo, String codeId){
        UnionReporter.reportLose(context,adInfo,codeId);
    }

    /**
     * 广告竞价曝光上报
     */
    public static void reportBidExpose(Context context, AdInfo adInfo, String codeId){
        UnionReporter.reportImpression(context,adInfo,codeId);
    }

    /**
     * 广告竞价点击上报
     */
    public static void reportBidClick(Context context, AdInfo adInfo, String codeId){
        UnionReporter.reportClick(context,adInfo,codeId);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Multiplies only when both inputs are positive. Value 0 or multiplier 0.0 returns the value
     * unchanged, while value 100 with 1.5 goes to ViewUtils.multiply.
     */
    public static long scaleValue(long value, float multiplier) {
        return value > 0L && multiplier > 0.0F ? ViewUtils.multiply(value, multiplier) : value;
    }

}
