package com.alimm.tanx.core.ad.ad.template.rendering.table.screen;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;

// Stand-in for the Tanx (Alimama) ad SDK's rendered table-screen (interstitial) ad (com.alimm.tanx.core).
public interface ITanxTableScreenExpressAd extends ITanxAd {
    void showAd(Activity activity);

    void setOnTableScreenAdListener(OnTableScreenAdListener listener);

    /** The interstitial's events. */
    interface OnTableScreenAdListener {
        void onAdShow(ITanxAd ad);

        void onAdClicked(TanxAdView view, ITanxAd ad);

        void onAdClose();

        void onAdShake();

        void onError(TanxError error);

        void onClickCommitSuccess(ITanxAd ad);

        void onExposureCommitSuccess(ITanxAd ad);
    }
}
