/*
 * Requests a rewarded video from the SDK for the request's place ID and adapts the SDK callbacks.
 * On load it builds a RewardVideoAdImpl and tags it with fixed style, material, behavior and cp
 * values plus the SDK price. It then hands the wrapper to the listener through onAdSuccess and
 * then onAdLoad. Errors reach onAdFailed and onError with the SDK code and message. Later show,
 * click, reward and close events are forwarded to the stored wrapper.
 */
package app.ad.reward;

import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.RewardedVideoAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class RewardVideoLoader {

    /**
     * Set in onAdLoaded; the shown, clicked, rewarded and closed callbacks call into it, so they
     * depend on a load having completed.
     */
    public RewardVideoAdImpl rewardAd;


    public void load(Context context, AdRequest2 adRequest, NativeRewardLoadListener listener) {

        RewardedVideoAd.getAd(context, adRequest.adContentItem.config.placeId, new RewardedVideoAd.AdListener() {
            @Override
            public void onAdLoaded(RewardedVideoAd rewardedVideoAd) {
                rewardAd = new RewardVideoAdImpl(rewardedVideoAd, adRequest);
                rewardAd.setStyle(11);
                rewardAd.setMaterial(4);
                rewardAd.setBehavior(0);
                // The SDK-reported price goes into the extra data and is copied to the eCPM, so
                // both start equal; biddingSuccess later reads both.
                rewardAd.getExtra().price = HCUtils.getRewardVideoPrice(rewardedVideoAd);
                rewardAd.setEcpm(rewardAd.getExtra().price);
                // An empty request ID is set.
                rewardAd.setAdRequestId("");
                rewardAd.setCp("hcsdk");
                listener.onAdSuccess(rewardAd);
                listener.onAdLoad(rewardAd);
            }

            @Override
            public void onAdError(AdError adError) {
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
                listener.onError(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
            }

            @Override
            public void onAdShown(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdExposed();
            }

            @Override
            public void onAdClicked(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdClick();
            }

            @Override
            public void onRewarded(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onReward();
            }

            @Override
            public void onAdClosed(RewardedVideoAd rewardedVideoAd) {
                rewardAd.onAdClose();
            }

            @Override
            public void onVideoStart(RewardedVideoAd rewardedVideoAd) {

            }

            @Override
            public void onVideoEnd(RewardedVideoAd rewardedVideoAd) {

            }
        });
    }
}
