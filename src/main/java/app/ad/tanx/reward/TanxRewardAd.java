/*
 * Wraps a loaded Tanx reward express ad for the app's reward framework. showReward attaches a
 * listener that turns the SDK's show, click, close, reward and error callbacks into the base
 * class's onAdExposed, onAdClick, onAdClose, onReward and onAdError. It then plays the video
 * muted. Bidding wins and losses are written into the ad's bidding info and sent back through an
 * SDK loader. The view lifecycle calls go to AdInteractionHelper.
 */
package app.ad.tanx.reward;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.tanx.TanxAdUtils;

/**
 * 激励视频广告
 */
public class TanxRewardAd extends RewardAdObject<ITanxRewardExpressAd> {


    public TanxRewardAd(ITanxRewardExpressAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        // The SDK ad is released first, then the base class tears down its own state.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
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
        // Valid only while the time since loadAdTime is below the expiry. For example, with a
        // 60000 ms expiry, an ad 59999 ms old passes and one 60000 ms old does not.
        return System.currentTimeMillis() - loadAdTime < TanxAdUtils.getCacheExpireMillis();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base call runs before the null check, so it happens even when there is no SDK ad to
        // show.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        try {
            VideoParam videoParam = new VideoParam();
            videoParam.mute = true;
            // The listener is attached before showAd, so callbacks raised synchronously inside
            // showAd are delivered here.
            nativeAd.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
                @Override
                public void onAdShow(ITanxRewardVideoAd adObj) {
                    onAdExposed();
                }

                @Override
                public void onAdClicked(TanxAdView view, ITanxRewardVideoAd adObj) {
                    onAdClick();
                }

                @Override
                public void onAdClose() {
                    // For the rewardBrowse style, closing grants the reward whether or not
                    // onRewardArrived reported one, and then the close is passed on.
                    if ("rewardBrowse".equals(nativeAdSlot.adContentItem.config.style)) {
                        onReward();
                    }
                    TanxRewardAd.this.onAdClose();
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoError(TanxPlayerError tanxPlayerError) {

                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onRewardArrived(boolean isReward, int rewardType, Map<String, Object> rewardInfo) {
                    // Only a true isReward grants the reward; rewardType and rewardInfo are not
                    // read.
                    if (isReward) {
                        onReward();
                    }
                }

                @Override
                public void onError(TanxError tanxError) {
                    // SDK errors reach the base class with their own code and message.
                    onAdError(tanxError.getCode(), tanxError.getMessage());
                }

                @Override
                public void onClickCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {

                }

                @Override
                public void onExposureCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {

                }
            });
            nativeAd.showAd(activity, videoParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void biddingSuccess(int highestLossPrice) {
        if (nativeAd == null) {
            return;
        }
        // Without bidding info, no result is reported.
        TanxBiddingInfo bidding = nativeAd.getBiddingInfo();
        if (bidding == null) {
            return;
        }
        // Marks the ad as the auction winner and sends that single-ad list back to the SDK.
        bidding.setBidResult(true);
        nativeAd.setBiddingResult(bidding);
        List<ITanxRewardExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxSdk.getSDKManager().createAdLoader(AdSdk.getContext()).biddingResult(list, iTanxBiddingListeners -> {

        });
    }

    @Override
    public void biddingFail(int winEcpm, int failReason, String adnIdId, BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        TanxBiddingInfo bidding = nativeAd.getBiddingInfo();
        if (bidding == null) {
            return;
        }
        bidding.setBidResult(false);
        // On a loss, the winner's eCPM is recorded as the win price before the list is sent back.
        bidding.setWinPrice(winEcpm);
        nativeAd.setBiddingResult(bidding);
        List<ITanxRewardExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AdSdk.getContext()).biddingResult(list, iTanxBiddingListeners -> {

        });
    }

    @Override
    public void viewAppear() {
        // Appear and disappear pass this ad to AdInteractionHelper as shown and dismissed.
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View context) {
        // The will-appear event with a view is passed on as a view click.
        AdInteractionHelper.onViewClick(this, context);
    }

    @Override
    public void viewWillDisappear() {
        // Will-disappear is reported as a pause.
        AdInteractionHelper.onAdPaused(this);
    }
}
