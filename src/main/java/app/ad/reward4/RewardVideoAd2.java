/*
 * Adapts a loaded reward video ad to the RewardAdObject contract. Bid results become SDK win or
 * loss prices, and view lifecycle calls go to AdInteractionHelper. showReward installs an SDK
 * listener that maps show, click, close, video error and reward verification onto base-class
 * callbacks before starting playback. The ad stays usable for fifty minutes after loadAdTime.
 */
package app.ad.reward4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class RewardVideoAd2 extends RewardAdObject<TTRewardVideoAd> {


    public RewardVideoAd2(TTRewardVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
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
        long currentTimeMillis = System.currentTimeMillis();
        long loadTime = loadAdTime;
        long diff = currentTimeMillis - loadTime;
        // 50 * 60 * 1000 = 3,000,000 ms. The <= comparison means a check exactly 3,000,000 ms
        // after loadAdTime still counts as valid.
        return diff <= 50 * 60 * 1000;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, String winnerChannelName, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            if (winnerChannelId == 2) {
                nativeAd.loss(Double.valueOf(winnerPrice), "201", TTAdUtil.mapChannelCode(winnerChannelName));
            } else {
                nativeAd.loss(Double.valueOf(winnerPrice), "102", TTAdUtil.mapChannelCode(winnerChannelName));
            }
        }
    }

    @Override
    public void biddingSuccess(int bidPrice) {
        if (nativeAd != null) {
            nativeAd.win(Double.valueOf(bidPrice));
        }
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class is invoked first, even when nativeAd is null.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
                // The outer-class qualifier is needed because a plain onAdClose() would resolve to
                // this listener method itself.
                RewardVideoAd2.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                // The SDK gives no details here, so a fixed code 0 and a fixed message are passed
                // on.
                RewardVideoAd2.this.onVideoError(0, "onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // A reward is granted only when the SDK reports a verified reward. The amount,
                // name and error fields are ignored, and onRewardArrived does nothing, so this is
                // the only reward path.
                if (rewardVerify) {
                    onReward();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        // Playback starts with only the activity; no scene argument is passed.
        nativeAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
