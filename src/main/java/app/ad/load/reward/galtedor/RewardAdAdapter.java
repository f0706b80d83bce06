/*
 * Adapts an SDK RewardVideoAd to RewardAdObject. Showing plays the video over the given Activity,
 * destroying releases the SDK object, and bidding results go back to the SDK as win or loss
 * notices. View lifecycle hooks are passed to AdInteractionHelper. Validity depends only on how
 * long ago the ad was loaded, not on the SDK object's state.
 */
package app.ad.load.reward.galtedor;

import android.app.Activity;
import android.view.View;

import com.galtedor.adsdk.video.RewardVideoAd;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * Wraps a galtedor RewardVideoAd that is shown from an Activity. Validity is based on age.
 */
public class RewardAdAdapter extends RewardAdObject<RewardVideoAd> {

    public RewardAdAdapter(RewardVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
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
    public void showReward(Activity activity, RewardAdListener listener) {
        // The superclass receives the listener before the null check, so it gets it even when
        // there is no SDK ad to show.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showAd(activity);
    }

    @Override
    public boolean isValid() {
        // 20 * 60 * 1000 is 1,200,000 ms, or twenty minutes: an ad is still valid 19 minutes after
        // loadAdTime and invalid at exactly 20, since the comparison is strict.
        return System.currentTimeMillis() - loadAdTime < 20 * 60 * 1000;
    }

    @Override
    public void viewWillAppear(View container) {
        AdInteractionHelper.onViewClick(this, container);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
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

    /**
     * No-op: pausing or resuming the host does not reach the SDK object.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(ecpm);
        }
    }

    @Override
    public void biddingFail(int ecpm, int adnId, String adnName, BiddingReportBean data) {
        if (nativeAd != null) {
            // Translate the loss code into the SDK's loss reason
            int reason = 4;
            if (adnId == 0) {
                reason = 1;
            } else if (adnId == 4 || adnId == 2) {
                reason = 3;
            }
            nativeAd.sendLossNotification(ecpm, reason);
        }
    }
}
