/*
 * Wraps a loaded Kuaishou full screen video ad in FullScreenAdImpl so the ad layer can price it,
 * show it and receive its playback events. showFullScreen calls the base class, attaches the SDK
 * interaction listener, then starts playback with a play config built from the slot. Bidding
 * results go back to the SDK through biddingSuccess and biddingFail with the same rules as the
 * feed wrapper. isValid limits use to a fixed window after loading.
 */
package ks.fullscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import ad.request.AdRequest2;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import app.ad.fullscreen.impl.FullScreenAdImpl;
import app.ad.fullscreen.impl.FullScreenVideoCallback;

public class KsFullScreenAd extends FullScreenAdImpl<KsFullScreenVideoAd> {

    public KsFullScreenAd(KsFullScreenVideoAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public boolean isValid() {
        // 4 * 10 * 60 * 1000 is 2,400,000 ms. An ad loaded 30 minutes ago (1,800,000 ms) is still
        // valid, while one loaded 41 minutes ago is not; loadAdTime is kept by the base class.
        long validTime = 4 * 10 * 60 * 1000L; //广告可用时间为40分钟
        return System.currentTimeMillis() - loadAdTime < validTime;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Sends this ad's stored price, getEcpm(), to the SDK as the winning bid.
     */
    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setBidEcpm(getEcpm());
    }

    @Override
    public void biddingFail(int winEcpm, int adnType, String winAdn, BiddingReportBean report) {
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        if (adnType == 0){
            reason.adnType = 1;
            if (insuredEcpm != 0) {
                reason.winEcpm = getInsuredEcpm();
            }
        }
        else {
            reason.adnType = 2;
        }
        if (!TextUtils.isEmpty(winAdn)){
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(winAdn));
            reason.adnName = AdSourceUtils.mapChannelName(winAdn);
        }
        if (report != null) {
            if (!TextUtils.isEmpty(report.adUserName)) {
                reason.setAdUserName(report.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + report.adUserName);
            }
            if (!TextUtils.isEmpty(report.adTitle)) {
                reason.setAdTitle(report.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + report.adTitle);
            }
        }
        // adnType 0 reports code 1 and 2 reports code 3. Any other value reports code 2 with
        // winEcpm replaced by getEcpm(); for example, adnType 1 with winEcpm 800 is sent as code 2
        // carrying this ad's own price.
        if (adnType == 0) {
            String s = "竞价广告低于底价，上报保价为: " + reason.winEcpm;
            nativeAd.reportAdExposureFailed(1, reason);

        } else if (adnType == 2) {
            nativeAd.reportAdExposureFailed(3, reason);
        } else {
            reason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, reason);
        }
    }

    @Override
    public void showFullScreen(Activity activity, FullScreenVideoCallback listener) {
        // The base class runs first, and the SDK listener is attached before playback is started,
        // so events raised during playback reach this wrapper.
        super.showFullScreen(activity, listener);

        if (nativeAd == null) {
            return;
        }
        // Playback start counts as exposure and page dismissal as close. A play error becomes
        // onAdError with extraCode as the message text.
        nativeAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onPageDismiss() {
                onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extraCode) {
                onAdError(code, String.valueOf(extraCode));
            }

            @Override
            public void onVideoPlayEnd() {
                // Reaching the end of the video counts as completion; the page stays until
                // onPageDismiss closes the ad.
                playCompletion();
            }

            @Override
            public void onVideoPlayStart() {
                onAdExposed();
            }

            @Override
            public void onSkippedVideo() {
                KsFullScreenAd.this.onSkippedVideo();
            }

        });
        // Slot direction 1 selects landscape and any other value does not; sound always starts
        // off.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(commonParams().getSlot().direction == 1)//设置视频是否为横屏方向
                .videoSoundEnable(false)//是否开启声音播放
                .build();
        nativeAd.showFullScreenVideoAd(activity, videoPlayConfig);



    }

    /**
     * Lifecycle hooks forward this wrapper to AdInteractionHelper, with viewWillAppear also
     * passing its view to onViewClick.
     */
    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void destroy() {
        super.destroy();

    }

}
