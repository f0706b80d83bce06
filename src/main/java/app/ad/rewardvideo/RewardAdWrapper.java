/*
 * Wraps a vivo UnifiedVivoRewardVideoAd as a RewardAdObject. It shows the ad, releases it on
 * destroy and forwards bidding wins and losses to the SDK, while the view lifecycle hooks delegate
 * to AdInteractionHelper. Every SDK call is skipped when the wrapped ad is null.
 */
package app.ad.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.adapter.vivo.GalbeTecUtils;
import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;

public class RewardAdWrapper extends RewardAdObject<UnifiedVivoRewardVideoAd> {

    public RewardAdWrapper(UnifiedVivoRewardVideoAd rewardVideoAd, AdRequest2 requestAd) {
        super(rewardVideoAd, requestAd);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewWillAppear(View rootView) {
        AdInteractionHelper.onViewClick(this, rootView);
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
    public void resume() {}

    @Override
    public void pause() {}

    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base class destroy runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Validity uses a fixed 3,000,000 ms (50 minutes) from loadAdTime instead of
        // GalbeTecUtils.getExpireMillis().
        return System.currentTimeMillis() - loadAdTime
                < 3000000L; /* 返回当前广告实例是否可用，可用为true，不可用为false */
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(ecpm);
        }
    }

    @Override
    public void biddingFail(
            int failEcpm, int lossReason, String adnName, BiddingReportBean reportData) {
        if (nativeAd == null) {
            return;
        }
        // Uses the same mapping as the native wrapper: lossReason 2 is sent as 2 and anything else
        // as 1, with the winner's name and price converted by GalbeTecUtils.
        if (lossReason == 2) {
            nativeAd.sendLossNotification(
                    2,
                    failEcpm,
                    GalbeTecUtils.toPlatformCode(adnName),
                    GalbeTecUtils.getBiddingPrice(reportData));
        } else {
            nativeAd.sendLossNotification(
                    1,
                    failEcpm,
                    GalbeTecUtils.toPlatformCode(adnName),
                    GalbeTecUtils.getBiddingPrice(reportData));
        }
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base showReward runs before the SDK shows the ad on the given activity, and it is
        // called even when no SDK ad is wrapped.
        super.showReward(activity, listener);
        // 展示广告
        if (nativeAd != null) {
            nativeAd.showAd(activity);
        }
    }

    @Override
    public int width() {
        // Reward ads report width and height 0 and always count as vertical, whatever ad was
        // loaded.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }
}
