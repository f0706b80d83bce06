/*
 * Adapts a Honor RewardExpressAd to the app's RewardAdObject. showReward attaches SDK listeners
 * and forwards impression, click, close and reward events to the parent's onAdExposed, onAdClick,
 * onAdClose and onReward. destroy releases the SDK ad before the parent cleans up. isValid limits
 * use to a window measured from loadAdTime. The view hooks pass this object to
 * AdInteractionHelper.
 */
package reward.express;

import android.app.Activity;
import android.view.View;

import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.callback.AdListener;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardAd extends RewardAdObject<RewardExpressAd> {

    public RewardAd(RewardExpressAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // The SDK ad is released only when present, and the parent's destroy runs in either case.
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    /**
     * Elapsed milliseconds since loadAdTime must stay below 3,000,000; for example, an ad loaded
     * 49 minutes ago has 2,940,000 elapsed and is valid, while at exactly 50 minutes it is not.
     */
    @Override
    public boolean isValid() {
        // 加载后50分钟内有效
        return System.currentTimeMillis() - loadAdTime < 3000000L;
    }

    @Override
    public void showReward(Activity activity, RewardAdListener rewardAdListener) {
        // The parent's showReward runs first. If nativeAd is null, nothing else happens.
        super.showReward(activity, rewardAdListener);
        if (nativeAd != null) {
            // The ad listener is attached before show so the impression and click callbacks are in
            // place when the ad is displayed.
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    onAdExposed();
                }

                @Override
                public void onAdClicked() {
                    onAdClick();
                }
            });
            // Closing and rewarding from the SDK map to onAdClose and onReward on this object.
            nativeAd.show(activity, new RewardExpressAd.RewardAdStatusListener() {
                @Override
                public void onRewardAdOpened() {

                }

                @Override
                public void onRewardAdClosed() {
                    onAdClose();
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    onReward();
                }

                @Override
                public void onVideoError(int i) {

                }
            });
        }
    }

    /**
     * The view lifecycle hooks pass this object, and the clicked view where given, to
     * AdInteractionHelper.
     */
    @Override
    public void viewWillAppear(View clickView) {
        AdInteractionHelper.onViewClick(this, clickView);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void biddingSuccess(int secondEcpm) {

    }

    @Override
    public void biddingFail(int loss, int reason, String winAdn, BiddingReportBean biddingReportBean) {

    }

    /**
     * Fixed values: the ad is reported as not vertical, with zero width and height.
     */
    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }
}
