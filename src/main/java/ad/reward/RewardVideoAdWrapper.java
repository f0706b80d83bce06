/*
 * Adapts a loaded PtgRewardVideoAd to the app's RewardAdObject. showReward attaches an SDK
 * listener that turns the show, bar-click and close events into the base class's exposure, click
 * and close calls and grants the reward on verification, then starts playback in the given
 * activity. destroy releases the SDK ad and clears the reference, so a later showReward returns
 * without showing anything. Bidding results, pause and resume are ignored here, and the ad reports
 * itself as vertical.
 */
package ad.reward;

import android.app.Activity;
import android.os.Bundle;

import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdError;

import ad.request.AdRequest2;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardVideoAdWrapper extends RewardAdObject<PtgRewardVideoAd> {
    public RewardVideoAdWrapper(PtgRewardVideoAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        // The null check together with the reset below means repeated destroy calls release the
        // SDK ad only once.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // The ad stays valid while less than 50 minutes have passed since loadAdTime: 50 * 60 *
        // 1000 = 3,000,000 ms, so an ad loaded 49 minutes ago is valid and one loaded 50 minutes
        // ago is not.
        return System.currentTimeMillis() - loadAdTime < (50 * 60 * 1000);
    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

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
    public void showReward(Activity activity, RewardAdListener adListener) {
        // The base handling runs before the null check, so it still happens after destroy has
        // released the SDK ad.
        super.showReward(activity, adListener);
        if (this.nativeAd == null) {
            return;
        }
        // The listener is attached before showRewardVideoAd is called, so events raised while the
        // ad is showing reach this wrapper.
        this.nativeAd.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Each forwarded event calls the outer wrapper's method through
                // RewardVideoAdWrapper.this, because inside the listener a bare this would be the
                // listener.
                RewardVideoAdWrapper.this.onAdExposed();
            }

            @Override
            public void onAdVideoBarClick() {
                RewardVideoAdWrapper.this.onAdClick();
            }

            @Override
            public void onAdClose() {
                RewardVideoAdWrapper.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError(int i, String s) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoProgressUpdate(long l, long l1) {

            }

            // Skipping the video does not close the ad; the close is reported by onAdClose.
            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRenderError(AdError error) {

            }

            // The reward is granted only when the SDK reports rewardVerify as true; the extras are
            // not checked.
            @Override
            public void onRewardVerify(boolean rewardVerify, Bundle extra) {
                if (rewardVerify) {
                    RewardVideoAdWrapper.this.onReward();
                }
            }
        });
        this.nativeAd.showRewardVideoAd(activity);
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
