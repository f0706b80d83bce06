package com.alimm.tanx.core.ad.listener;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

// Stand-in for the Tanx (Alimama) ad SDK's rendered-ad loader (com.alimm.tanx.core).
public interface ITanxAdLoader {
    void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeOutMs);

    void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeOutMs);

    void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeOutMs);

    <T extends ITanxAd> void biddingResult(List<T> ads, ITanxRequestLoader.OnBiddingListener<T> listener);

    /** The load result. */
    interface OnAdLoadListener<T extends ITanxAd> {
        void onLoaded(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }

    /** The reward load result; the video is cached once loaded. */
    interface OnRewardAdLoadListener<T extends ITanxAd> extends OnAdLoadListener<T> {
        void onRewardVideoCached(T ad);
    }
}
