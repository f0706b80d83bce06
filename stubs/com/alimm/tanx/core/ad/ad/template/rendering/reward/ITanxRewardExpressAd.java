package com.alimm.tanx.core.ad.ad.template.rendering.reward;

import android.app.Activity;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;

import java.util.Map;

// Stand-in for the Tanx (Alimama) ad SDK's rendered reward ad (com.alimm.tanx.core).
public interface ITanxRewardExpressAd extends ITanxAd {
    void showAd(Activity activity, VideoParam param);

    void setOnRewardAdListener(OnRewardAdListener listener);

    /** The reward ad's events. */
    interface OnRewardAdListener {
        void onAdShow(ITanxRewardVideoAd ad);

        void onAdClicked(TanxAdView view, ITanxRewardVideoAd ad);

        void onAdClose();

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError(TanxPlayerError error);

        void onRewardArrived(boolean isReward, int rewardType, Map<String, Object> info);

        void onError(TanxError error);

        void onClickCommitSuccess(ITanxRewardVideoAd ad);

        void onExposureCommitSuccess(ITanxRewardVideoAd ad);
    }
}
