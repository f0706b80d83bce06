/*
 * Wraps one loaded SDK full-screen video ad for the shared full-screen layer. showFullScreen first
 * runs the base class's show logic. If an SDK ad exists, it then installs an interaction listener
 * that maps show, bar click, close, completion and skip to the base class's events, and only after
 * that starts playback on the given activity. Bidding results go to the SDK ad's win and loss
 * calls, view lifecycle calls go to AdInteractionHelper, and freshness is judged from loadAdTime.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import app.ad.fullscreen.impl.FullScreenAdImpl;
import app.ad.fullscreen.impl.FullScreenVideoCallback;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class FullScreenVideoAd extends FullScreenAdImpl<TTFullScreenVideoAd> {

    public FullScreenVideoAd(TTFullScreenVideoAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void showFullScreen(Activity activity, FullScreenVideoCallback callback) {
        super.showFullScreen(activity, callback);
        if (nativeAd == null){
            return;
        }
        // The listener is installed before showFullScreenVideoAd starts playback, so events from
        // this show are routed through it.
        nativeAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onAdVideoBarClick() {
                onAdClick();
            }

            @Override
            public void onAdClose() {
                // The outer-class qualifier is needed here and for onSkippedVideo below. Inside
                // this anonymous listener, an unqualified call would invoke the listener's own
                // method of the same name and recurse without end.
                FullScreenVideoAd.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                playCompletion();
            }

            @Override
            public void onSkippedVideo() {
                FullScreenVideoAd.this.onSkippedVideo();
            }
        });
        nativeAd.showFullScreenVideoAd(activity);
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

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
    public void biddingSuccess(int knockPrice) {
        if (nativeAd != null){
            nativeAd.win((double) knockPrice);
        }
    }

    @Override
    public void biddingFail(int winPrice, int lossReason, String winAdn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null){
            // A lossReason of 2 maps to loss code "201" and every other value to "102", with the
            // winner translated by TTAdUtil.mapChannelCode.
            if (lossReason == 2) {
                nativeAd.loss((double) winPrice, "201", TTAdUtil.mapChannelCode(winAdn));
            } else {
                nativeAd.loss((double) winPrice, "102", TTAdUtil.mapChannelCode(winAdn));
            }
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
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
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // a loaded ad stays usable for 45 minutes
        boolean valid = System.currentTimeMillis() - loadAdTime < 2700000L;
        return valid;
    }
}
