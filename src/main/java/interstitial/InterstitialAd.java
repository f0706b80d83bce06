/*
 * Wraps one loaded SDK interstitial ad in the shared insert-ad base class so the app can expire
 * it, bid with it and show it. The loader builds it and stores its ecpm. biddingSuccess and
 * biddingFail then report auction outcomes back to the SDK object. showInsert hands display to the
 * SDK and routes its click, show and close events to the base-class callbacks. Each method that
 * touches the SDK object returns early when that object is null.
 */
package interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class InterstitialAd extends InsertAdImpl<KsInterstitialAd> {

    public InterstitialAd(KsInterstitialAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Valid for 30 minutes after load: 30*60*1000 = 1,800,000 ms. Because the check uses <=, an ad
     * loaded exactly 1,800,000 ms ago is still valid, and one ms later it is not.
     */
    @Override
    public boolean isValid() {
        return (System.currentTimeMillis() - commonParams().loadTime()) <= 30 * 60 * 1000;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * On an auction win, passes this ad's stored ecpm to the SDK as the bid price; the loader set
     * that ecpm from the SDK's own getECPM().
     */
    @Override
    public void biddingSuccess(int secEcpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setBidEcpm(ecpm);
    }

    @Override
    public void biddingFail(int secEcpm, int winAdType, String adNetworkId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null)
            return;
        YYLog.logD("KSBidding", "竞败回传：");
        // The reported winning price starts as secEcpm and may be replaced below, depending on
        // winAdType.
        AdExposureFailedReason reportAdExposureFailedReason = new AdExposureFailedReason();
        reportAdExposureFailedReason.winEcpm = secEcpm;
        // winAdType 0 gives adnType 1 and, when an insured price is set (non-zero), reports
        // getInsuredEcpm() in place of secEcpm. Every other winAdType gives adnType 2.
        if (winAdType == 0) {
            reportAdExposureFailedReason.adnType = 1;
            if (insuredEcpm != 0) {
                reportAdExposureFailedReason.winEcpm = getInsuredEcpm();
            }
        } else {
            reportAdExposureFailedReason.adnType = 2;
        }
        // The winner's network id is mapped to a channel name before reporting; a null or empty id
        // leaves adnName unset.
        if (!TextUtils.isEmpty(adNetworkId)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(adNetworkId));
            reportAdExposureFailedReason.adnName = AdSourceUtils.mapChannelName(adNetworkId);

        }
        // The advertiser name and title are copied only when present, so a null bean or empty
        // fields add nothing to the report.
        if (biddingReportBean != null) {
            if (!TextUtils.isEmpty(biddingReportBean.adUserName)) {
                reportAdExposureFailedReason.setAdUserName(biddingReportBean.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + biddingReportBean.adUserName);
            }
            if (!TextUtils.isEmpty(biddingReportBean.adTitle)) {
                reportAdExposureFailedReason.setAdTitle(biddingReportBean.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + biddingReportBean.adTitle);
            }
        }
        // Picks the SDK reason code from winAdType: 0 sends 1, 2 sends 3, and anything else sends
        // 2 after overwriting winEcpm with this ad's own ecpm. For example, winAdType 1, secEcpm
        // 500 and getEcpm() 300 report 300 with code 2.
        if (winAdType == 0) {
            String str = ("竞价广告低于底价，上报保价为: " + reportAdExposureFailedReason.winEcpm);
            nativeAd.reportAdExposureFailed(1, reportAdExposureFailedReason);
        } else if (winAdType == 2) {
            nativeAd.reportAdExposureFailed(3, reportAdExposureFailedReason);
        } else {
            reportAdExposureFailedReason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, reportAdExposureFailedReason);
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    /**
     * super runs first, even when there is no SDK ad. The listener is registered before
     * showInterstitialAd is called, so events raised by the show reach the base-class callbacks.
     */
    @Override
    public void showInsert(Activity activity, InsertCallback insertCallback) {
        super.showInsert(activity, insertCallback);

        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onAdClosed() {
                onAdClose();
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onSkippedAd() {

            }
        });
        // Shows in landscape only when the slot direction is 1; video sound starts disabled.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(commonParams().getSlot().direction == 1)
                .videoSoundEnable(false)
                .build();
        nativeAd.showInterstitialAd(activity, config);
    }
}
