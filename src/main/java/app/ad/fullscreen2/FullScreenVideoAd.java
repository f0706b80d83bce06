/*
 * Wraps a loaded full-screen video ad so the insert-ad layer can bid on it, show it and track it.
 * Bid results go back to the SDK ad as a win or loss price. View lifecycle calls are forwarded to
 * AdInteractionHelper. showInsert registers an SDK listener that turns show, click and close
 * events into base-class callbacks, and only then asks the SDK to play.
 */
package app.ad.fullscreen2;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class FullScreenVideoAd extends InsertAdImpl<TTFullScreenVideoAd> {


    public FullScreenVideoAd(TTFullScreenVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    /**
     * Reports the lost bid to the SDK with the winner's price and mapped channel name. The reason
     * code sent depends only on whether the winner's channel id is 2. Nothing is reported when no
     * SDK ad is wrapped.
     */
    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, String winnerChannelName, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            if (winnerChannelId == 2) {
                nativeAd.loss((double) winnerPrice, "201", TTAdUtil.mapChannelCode(winnerChannelName));
            } else {
                nativeAd.loss((double) winnerPrice, "102", TTAdUtil.mapChannelCode(winnerChannelName));
            }
        }
    }

    @Override
    public void biddingSuccess(int bidPrice) {
        if (nativeAd != null) {
            nativeAd.win((double) bidPrice);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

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
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Valid while at most 30 * 60 * 1000 = 1,800,000 ms have passed since load. Because the
        // test is <=, a check exactly 1,800,000 ms after load still passes, and one millisecond
        // later it fails.
        long currentTimeMillis = System.currentTimeMillis();
        long loadTime = commonParams().loadTime();
        long diff = currentTimeMillis - loadTime;
        return diff <= 30 * 60 * 1000;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showInsert(Activity activity, InsertCallback socketListener) {
        // The base class runs before the null check, so it is called even when no SDK ad is
        // wrapped.
        super.showInsert(activity, socketListener);
        if (nativeAd == null) {
            return;
        }

        // The listener is set before the show call so it is in place when the SDK reports events.
        // Completion and skip events are ignored.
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
                // Qualified with the outer class because an unqualified onAdClose() here would
                // call this listener's own method again.
                FullScreenVideoAd.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        nativeAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }
}
