package com.alimm.tanx.core.ad.ad.template.rendering.splash;

import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

// Stand-in for the Tanx (Alimama) ad SDK's rendered splash ad (com.alimm.tanx.core).
public interface ITanxSplashExpressAd extends ITanxAd {
    View getAdView();

    void setOnSplashAdListener(OnSplashAdListener listener);

    /** The splash ad's events. */
    interface OnSplashAdListener {
        void onAdRender(ITanxSplashExpressAd ad);

        void onAdShow();

        void onShowError(TanxError error);

        void onAdClicked();

        void onAdShake();

        void onAdClosed();

        void onAdFinish();

        void onExposureCommitSuccess(ITanxAd ad);

        void onClickCommitSuccess(ITanxAd ad);
    }
}
