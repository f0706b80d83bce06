/*
 * Wraps the SDK HotSplashAd as a SplashAdObject, forwarding bidding results, show and destroy to
 * the SDK object and most lifecycle events to AdInteractionHelper. SDK calls are skipped when the
 * wrapped ad is null. Unlike the reward wrapper, it reports itself as not vertical and leaves
 * viewWillAppear to the superclass.
 */
package app.ad.splash.msp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.HotSplashAd;

import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAdImpl extends SplashAdObject<HotSplashAd> {

    public SplashAdImpl(HotSplashAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    @Override
    public boolean isValid() {
        // The ad must be strictly under 1,200,000 ms (20 minutes) old, so an ad loaded exactly
        // 1,200,000 ms ago is already invalid here, unlike the reward wrapper's inclusive check.
        return System.currentTimeMillis() - commonParams().loadTime() < 1200000L;
    }

    @Override
    public void biddingFail(int win_price, int lose_reason, String win_bidder, BiddingReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // Uses the same mapping as for reward ads: loss reason 2 stays 2, 0 becomes 1, and
        // anything else becomes 4.
        if (lose_reason == 2){
            nativeAd.notifyRankLoss(2, "mob", win_price);
        }else if (lose_reason == 0){
            nativeAd.notifyRankLoss(1, "mob", win_price);
        }else {
            nativeAd.notifyRankLoss(4, "mob", win_price);
        }
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null){
            return;
        }
        nativeAd.notifyRankWin(ecpm);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void showSplash(ViewGroup view, SplashInteractionListener2 adListener) {
        super.showSplash(view, adListener);
        if (nativeAd == null) {
            return;
        }
        // The container must be hosted by an Activity, since its context is cast to one for the
        // SDK.
        nativeAd.showAd((Activity) view.getContext());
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
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public void viewWillAppear(View target) {
        super.viewWillAppear(target);
    }


    @Override
    public boolean isVerticalAd() {
        return false;
    }
}
