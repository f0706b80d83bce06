/*
 * Adapts the channel interstitial to the SDK's template ad interface, acting on state kept in the
 * InterstitialAdLoader it was created with. The caller first registers an interaction listener,
 * which the loader stores. It then calls startRender to mark the ad ready, and later calls
 * showInteractionAd to display it on the UI thread. Bidding outcomes are reported with the
 * loader's current ad info. destroy releases the channel object and clears that ad info for every
 * helper sharing the loader.
 */
package com.bririvan.sdk.ad2;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.report.ErrorCodes;
import com.bririvan.sdk.log.Logger;

import java.util.List;

import static com.bririvan.sdk.ad2.InterstitialAdLoader.getAdInfo;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getAdWrapper;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getInteractionListener;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.getInterstitial;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.reportBidFailure;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.reportBidSuccess;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.setAdInfo;
import static com.bririvan.sdk.ad2.InterstitialAdLoader.setInteractionListener;

public class InterstitialAdWrapper extends TemplateAdImpl {


    public final InterstitialAdLoader mInterstitialAdLoader;
    public final Context mAppContext;


    public InterstitialAdWrapper(InterstitialAdLoader interstitialAdLoader, Context appContext) {
        this.mInterstitialAdLoader = interstitialAdLoader;
        this.mAppContext = appContext;
    }


    @Override
    public void setTemplateAdListener(final DMTemplateAd.AdInteractionListener adInteractionListener) {
        setInteractionListener(mInterstitialAdLoader, adInteractionListener);
    }

    @Override
    public void showInteractionAd(final Activity activity) {
        // OpenUtils.checkActivity vets the activity, and a null channel object means no ad was
        // created; in either case the call only logs and returns.
        if (!OpenUtils.checkActivity(activity) || getInterstitial(mInterstitialAdLoader) == null) {
            Logger.error("插屏广告对象为空,无法调用显示接口");
            return;
        }
        // The channel show call goes through runOnUiThread, which runs it at once when already on
        // the UI thread and queues it otherwise.
        activity.runOnUiThread(() -> showInterstitial(activity));
    }

    private void showInterstitial(Activity activity) {
        try {
            //调用渠道sdk的API show
            getInterstitial(mInterstitialAdLoader).showAD(activity);
        } catch (Throwable t) {
            // A throw from showAD is only logged; the interaction listener is not told.
            Logger.error("" + t);
        }
    }


    @Override
    public void destroy() {
        // 释放资源
        if (getInterstitial(mInterstitialAdLoader) != null) {
            getInterstitial(mInterstitialAdLoader).destroy();
        }
        // 清空信息
        if (getAdInfo(mInterstitialAdLoader) != null) {
            // After this, getAdInfo returns null, so later bidding reports and forwarder events
            // pass a null ad info.
            setAdInfo(mInterstitialAdLoader, null);
        }

    }

    /**
     * Does nothing until setTemplateAdListener has stored a listener. The loader's wrapper is the
     * one loadAd created, normally this object, so setReady marks it ready before onRenderSuccess
     * is sent. Only a missing wrapper leads to onRenderFail with code -6001.
     */
    @Override
    public void startRender() {
        // 开始渲染
        if (getInteractionListener(mInterstitialAdLoader) != null) {
            // 渲染完成
            if (getAdWrapper(mInterstitialAdLoader) != null) {
                getAdWrapper(mInterstitialAdLoader).setReady(true);
                getInteractionListener(mInterstitialAdLoader).onRenderSuccess();
            } else {
                // 渲染失败
                DMTemplateAd.AdListener listener = getInteractionListener(mInterstitialAdLoader);
                ErrorCodes.getCodeLoadFailed();
                listener.onRenderFail(-6001, "插屏广告回调对象为空,渲染失败");
            }
        }
    }

    @Override
    public void requestBidding(List<UnionTracker.UnionDspTracker> unionDspTrackerList, AdInfo adInfo, long val2, DMAdBiddingCode biddingCode) {
        //添加竞价地址
        if (unionDspTrackerList != null) {
            // Builds the tracker from the ad info passed in, not the loader's, and adds it to the
            // caller's list; a null list adds nothing.
            unionDspTrackerList.add(OpenUtils.createChannelTracker(adInfo, ""));
        }
    }

    /**
     * Reports the win to ChannelUtils with the loader's ad info as it stands now, which is null
     * after destroy.
     */
    @Override
    public void biddingSuccess(long val2) {
        //竞价胜利
        reportBidSuccess(mAppContext, getAdInfo(mInterstitialAdLoader), "魔秀->插屏->应用层竞价成功->");
    }

    @Override
    public void biddingFailed(long val2, DMAdBiddingCode code) {
        //竞价失败
        reportBidFailure(mAppContext, getAdInfo(mInterstitialAdLoader), "");
    }
}
