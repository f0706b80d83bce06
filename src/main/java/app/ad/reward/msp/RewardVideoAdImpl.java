/*
 * Wraps the SDK RewardVideoAd as a RewardAdObject, forwarding bidding results, show and destroy to
 * the SDK object and lifecycle events to AdInteractionHelper. Each SDK call is skipped when the
 * wrapped ad is null. Resume and pause do nothing, and width and height report 0.
 */
package app.ad.reward.msp;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardVideoAdImpl extends RewardAdObject<RewardVideoAd> {


    public RewardVideoAdImpl(RewardVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    @Override
    public boolean isValid() {
        // The ad stays valid for 1,200,000 ms (20 minutes) after load, inclusive, so an ad loaded
        // exactly 1,200,000 ms ago still counts as valid.
        return System.currentTimeMillis() - commonParams().loadTime() <= 1200000L;
    }

    @Override
    public void biddingFail(int win_price, int lose_reason, String win_bidder, BiddingReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // Maps the loss reason to the SDK's code: 2 stays 2, 0 becomes 1, and any other value
        // becomes 4; the winning price is passed through unchanged.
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
        // The SDK ad is released before the superclass tears down the wrapper.
        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The superclass's show handling runs even when the wrapped ad is null; only the SDK
        // playback is skipped.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showAd();
    }

    @Override
    public boolean isVerticalAd() {
        return true;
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
        AdInteractionHelper.onViewClick(this, target);
    }
}
