package com.bririvan.sdk.platform.interfaces.nativead;

import android.content.Context;
import android.view.View;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.platform.bean.ShakeInfo;

import java.util.List;

/**
 * Native ad whose layout the host builds from getNativeResponse, then registers for show and click
 * tracking.
 */
public interface DMNativeAd {

    /**
     * 获取广告物料
     *
     * @return 广告物料
     */
    DMFeedMaterial getNativeResponse();

    /**
     * 注册广告视图及交互回调
     *
     * @param context               上下文
     * @param nativeView            和广告交互的view
     * @param ClickableViews        可点击的view
     * @param dmNativeAdInteraction 广告交互回调接口
     */
    void registerNativeAdInteraction(Context context, View nativeView, List<View> ClickableViews, NativeAdListener dmNativeAdInteraction);

    /**
     * 销毁
     */
    void destroy();


    /**
     * 摇一摇信息
     *
     * @return 摇一摇信息
     */
    ShakeInfo getShakeInfo();

    /**
     * 请求广告竞价成功
     *
     * @param winPrice 本次竞价价格
     */
    void biddingSuccess(long winPrice);


    /**
     * 请求广告竞价失败
     *
     * @param winPrice 竞胜者价格
     * @param dmAdBiddingLoseCode Loss Code
     */
    void biddingFailed(long winPrice, DMAdBiddingCode dmAdBiddingLoseCode);


    /**
     * 获取当前广告 eCPM 出价
     *
     * @return eCPM
     */
    long getBidPrice();

    /**
     * 原生广告交互回调
     */
    interface NativeAdListener {
        /**
         * 广告展示
         */
        void onAdShow();

        /**
         * 广告被点击
         */
        void onAdClick();
    }
}
