/*
 * Receives the channel SDK's interstitial events and turns them into SDK callbacks and reports,
 * reading and writing the shared InterstitialAdLoader state. A successful load is priced from the
 * channel eCPM and the ad info's bid factor. That price is stored on the wrapper and the ad info,
 * and the load is then announced through onInteractionAdLoaded. Load errors and unusable prices go
 * to the load callback through onInteractionAdReady. Exposure, click and close go to the
 * interaction listener that the wrapper registered, and exposure and click are also reported to
 * ChannelUtils.
 */
package com.bririvan.sdk.ad2;

import android.content.Context;

import com.zy.advsdk.ads.ZYError;
import com.zy.advsdk.ads.interstitial.ZYInterstitialEventListener;
import com.bririvan.sdk.log.Logger;

import static com.bririvan.sdk.ad2.InterstitialAdLoader.calcPrice;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getAdInfo;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getAdWrapper;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getInteractionListener;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getInterstitial;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getLoadListener;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getTimestamp;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.reportClick;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.reportError;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.reportExposure;

public class InterstitialEventForwarder implements ZYInterstitialEventListener {


    public final InterstitialAdLoader mInterstitialAdLoader;
    public final Context mAppContext;


    public InterstitialEventForwarder(InterstitialAdLoader interstitialAdLoader, Context appContext) {
        this.mInterstitialAdLoader = interstitialAdLoader;
        this.mAppContext = appContext;
    }


    //插屏广告的ad失败回调
    @Override
    public void onError(ZYError adError) {
        // These defaults survive a failed read. If getErrorCode throws, for example on a null
        // error, the callback still gets the empty message. If only getErrorMsg throws, the code
        // read before the throw is logged.
        int code = 0;
        String msg = "";
        try {
            code = adError.getErrorCode();
            msg = adError.getErrorMsg();
        } catch (Throwable t) {
            Logger.error("" + code + " ,msg= ");
            //错误回调
            if (getLoadListener(mInterstitialAdLoader) != null) {
                getLoadListener(mInterstitialAdLoader).onInteractionAdReady(getAdInfo(mInterstitialAdLoader), msg);
            }
            return;
        }
        Logger.error("" + code + " ,msg= " + msg);
        //错误回调
        if (getLoadListener(mInterstitialAdLoader) == null) {
            return;
        }
        // Both paths end in the same onInteractionAdReady failure callback, carrying whatever
        // message was read.
        getLoadListener(mInterstitialAdLoader).onInteractionAdReady(getAdInfo(mInterstitialAdLoader), msg);
    }


    //插屏广告的ad请求成功回调函数
    @Override
    public void onReceive() {
        try {
            // With no load callback set, the event is ignored entirely, so no price is computed or
            // stored.
            if (getLoadListener(mInterstitialAdLoader) != null) {
                //加载成功
                if (getInterstitial(mInterstitialAdLoader) != null && getAdWrapper(mInterstitialAdLoader) != null) {
                    //获取渠道竞价
                    int ecpm = getInterstitial(mInterstitialAdLoader).getECPM();
                    //竞价结果异常
                    if (ecpm < 1) {
                        // Any eCPM below 1, such as 0 or a negative value, is treated as a failed
                        // bid: the number becomes the error message and the ad is not offered.
                        reportError(mInterstitialAdLoader, "" + ecpm);
                        return;
                    }
                    //竞价因子
                    int bidFactor = 0;
                    // Without ad info the bid factor stays 0 and is still passed to calcPrice.
                    if (getAdInfo(mInterstitialAdLoader) != null) {
                        bidFactor = getAdInfo(mInterstitialAdLoader).getBidFactor();
                    }
                    //根据渠道竞价和竞价因子计算竞价价格
                    long bidPrice = calcPrice(ecpm, bidFactor);
                    // The price is set on the wrapper before onInteractionAdLoaded so the caller
                    // can read it inside that callback; the ad is not marked ready here, because
                    // that is left to the wrapper's startRender.
                    getAdWrapper(mInterstitialAdLoader).setBidPrice(bidPrice);
                    //缓存渠道竞价、计算后的竞价、时间戳到adInfo里
                    if (getAdInfo(mInterstitialAdLoader) != null) {
                        // The ad info keeps the raw eCPM, the scaled price and the current time
                        // from ChannelUtils.
                        getAdInfo(mInterstitialAdLoader).setOriginPrice(ecpm);
                        getAdInfo(mInterstitialAdLoader).setBidPrice(bidPrice);
                        getAdInfo(mInterstitialAdLoader).setTimestamp(getTimestamp());
                    }
                    //打印竞价日志
                    Logger.info("" + ecpm + "" + bidPrice + "");
                    //回调加载成功
                    getLoadListener(mInterstitialAdLoader).onInteractionAdLoaded(getAdWrapper(mInterstitialAdLoader), getAdInfo(mInterstitialAdLoader));
                } else {
                    // Reached when either the channel object or the wrapper is missing.
                    reportError(mInterstitialAdLoader, "渠道返回的插屏广告为空,无法展示");
                }
            }
        } catch (Throwable t) {
            // Any throw during pricing or the callbacks becomes a failure message with the
            // throwable's text.
            reportError(mInterstitialAdLoader, "" + t);
        }
    }

    @Override
    public void onADExposed() {
        //曝光回调
        if (getInteractionListener(mInterstitialAdLoader) != null) {
            // Exposure goes to the listener only if one was registered, but the channel report
            // runs either way with the loader's current ad info.
            getInteractionListener(mInterstitialAdLoader).onAdShow();
        }
        //渠道曝光
        reportExposure(mAppContext, getAdInfo(mInterstitialAdLoader), "魔秀->插屏->曝光事件->");
    }

    @Override
    public void onADClicked() {
        //点击回调
        if (getInteractionListener(mInterstitialAdLoader) != null) {
            // Click follows the same pattern as exposure: the listener is called if present, and
            // the report is sent in any case.
            getInteractionListener(mInterstitialAdLoader).onAdClick();
        }
        //渠道点击
        reportClick(mAppContext, getAdInfo(mInterstitialAdLoader), "魔秀->插屏->点击事件->");
    }

    @Override
    public void onClosed() {
        //关闭回调
        Logger.debug("");
        if (getInteractionListener(mInterstitialAdLoader) != null) {
            // Close is only forwarded; it is not reported to ChannelUtils.
            getInteractionListener(mInterstitialAdLoader).onAdClose();
        }
    }



}
