/*
 * Wraps one loaded SDK reward video in the shared reward-ad base class so the app can expire it,
 * bid with it and show it. The loader builds it only for enabled ads and stores its ecpm. The
 * bidding methods report auction results back to the SDK object. showReward starts playback and
 * maps the SDK's click, dismiss, error, start and reward events onto the base-class callbacks.
 * Each method that touches the SDK object returns early when that object is null.
 */
package rewardvideo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import java.util.Map;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardVideoAd2 extends RewardAdObject<KsRewardVideoAd> {

    public RewardVideoAd2(KsRewardVideoAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Expiry is measured from the base-class loadAdTime field, with a 50-minute window: 50*60*1000
     * = 3,000,000 ms. An ad loaded exactly 3,000,000 ms ago still passes the <= check.
     */
    @Override
    public boolean isValid() {
        return (System.currentTimeMillis() - loadAdTime) <= 50 * 60 * 1000;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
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
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Sends this ad's stored ecpm, taken from the SDK at load, to the SDK as the winning bid.
     */
    @Override
    public void biddingSuccess(int secEcpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setBidEcpm(ecpm);
    }

    @Override
    public void biddingFail(int secEcpm, int winAdType, String adNetworkId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null)
            return;
        YYLog.logD("KSBidding", "竞败回传：");
        // Builds the loss report. winEcpm starts at secEcpm, and adnType is 1 for winAdType 0 and
        // 2 for anything else.
        AdExposureFailedReason reportAdExposureFailedReason = new AdExposureFailedReason();
        reportAdExposureFailedReason.winEcpm = secEcpm;
        if (winAdType == 0) {
            reportAdExposureFailedReason.adnType = 1;
            // For winAdType 0, a non-zero insured price replaces secEcpm. For example, secEcpm 200
            // with insuredEcpm 350 reports getInsuredEcpm().
            if (insuredEcpm != 0) {
                reportAdExposureFailedReason.winEcpm = getInsuredEcpm();
            }
        } else {
            reportAdExposureFailedReason.adnType = 2;
        }
        // The winner's network id is mapped to a channel name before reporting; a null or empty id
        // leaves adnName unset.
        if (!TextUtils.isEmpty(adNetworkId)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(adNetworkId));
            reportAdExposureFailedReason.adnName = AdSourceUtils.mapChannelName(adNetworkId);

        }
        // The winning advertiser name and title are added only when the bean and each field are
        // non-empty.
        if (biddingReportBean != null) {
            if (!TextUtils.isEmpty(biddingReportBean.adUserName)) {
                reportAdExposureFailedReason.setAdUserName(biddingReportBean.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + biddingReportBean.adUserName);
            }
            if (!TextUtils.isEmpty(biddingReportBean.adTitle)) {
                reportAdExposureFailedReason.setAdTitle(biddingReportBean.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + biddingReportBean.adTitle);
            }
        }
        // Chooses the SDK reason code: winAdType 0 sends 1, winAdType 2 sends 3, and any other
        // value sends 2. In that last case winEcpm is first overwritten with this ad's own
        // getEcpm().
        if (winAdType == 0) {
            String str = ("竞价广告低于底价，上报保价为: " + reportAdExposureFailedReason.winEcpm);
            nativeAd.reportAdExposureFailed(1, reportAdExposureFailedReason);
        } else if (winAdType == 2) {
            nativeAd.reportAdExposureFailed(3, reportAdExposureFailedReason);
        } else {
            reportAdExposureFailedReason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, reportAdExposureFailedReason);
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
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

    /**
     * super runs before the null check, so its setup happens even without an SDK ad. The listener
     * is set before showRewardVideoAd so playback events reach it.
     */
    @Override
    public void showReward(Activity activity, RewardAdListener rewardAdListener) {
        super.showReward(activity, rewardAdListener);

        if (nativeAd == null) {
            return;
        }
        nativeAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                onAdClick();
            }

            // The page dismiss event, not a separate close event, is what ends the ad through
            // onAdClose.
            @Override
            public void onPageDismiss() {
                onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extraCode) {
                // The SDK's extra code is passed as the error message text.
                onAdError(code, String.valueOf(extraCode));
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoSkipToEnd(long l) {

            }

            @Override
            public void onVideoPlayStart() {
                // Exposure is counted when video playback starts.
                onAdExposed();
            }

            @Override
            public void onRewardVerify() {
                // Only the no-argument reward callback grants the reward through onReward.
                onReward();
            }

            @Override
            public void onRewardVerify(Map<String, Object> map) {

            }

            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onExtraRewardVerify(int i) {

            }
        });
        // Shows in landscape only when the slot direction is 1; video sound starts disabled.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(commonParams().getSlot().direction == 1)
                .videoSoundEnable(false)
                .build();
        nativeAd.showRewardVideoAd(activity, config);
    }
}
