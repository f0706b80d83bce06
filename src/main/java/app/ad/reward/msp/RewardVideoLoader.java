/*
 * Loads one rewarded video from the SDK and wraps it in a RewardVideoAdImpl. load builds the SDK
 * ad with a callback object, then creates the wrapper, tags it with fixed style, material,
 * behavior and provider values, and starts the fetch. The callbacks reach the wrapper through the
 * rewardAdImpl field: fill reports the price, playback start counts as exposure, and video or
 * landing-page close report a close. Both public fields hold the latest ad and wrapper and are
 * replaced on each load.
 */
package app.ad.reward.msp;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class RewardVideoLoader {

    public RewardVideoAd rewardVideoAd;
    /**
     * Assigned before loadAd is called, so callbacks that arrive after the load starts can reach
     * it.
     */
    public RewardVideoAdImpl rewardAdImpl;

    public void load(Context context, final AdRequest2 adRequest, final NativeRewardLoadListener listener) {

        rewardVideoAd = new RewardVideoAd(context, adRequest.adContentItem.config.placeId,
                new IRewardVideoAdListener() {
                    @Override
                    public void onAdSuccess() {
                        if (listener != null) {
                            // On fill, the SDK's eCPM is copied into the wrapper and echoed back
                            // to the SDK as the bid price; then the listener hears onAdFilled
                            // before onAdLoad.
                            rewardAdImpl.setEcpm(rewardVideoAd.getECPM());
                            rewardVideoAd.setBidECPM(rewardVideoAd.getECPM());
                            listener.onAdFilled(rewardAdImpl);
                            listener.onAdLoad(rewardAdImpl);
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        if (listener != null) {
                            listener.onAdFailed(0, msg, adRequest);
                            listener.onError(0, msg, adRequest);
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String msg) {
                        if (listener != null) {
                            listener.onAdFailed(code, msg, adRequest);
                            listener.onError(code, msg, adRequest);
                        }
                    }
                    @Override
                    public void onVideoPlayStart() {
                        if (rewardAdImpl != null) {
                            rewardAdImpl.onAdExposed();
                        }
                    }
                    @Override
                    public void onVideoPlayError(String msg) {
                        // A playback error reaches the load listener as a failure with code 0, the
                        // same way as the message-only load failure.
                        if (listener != null) {
                            listener.onAdFailed(0, msg, adRequest);
                            listener.onError(0, msg, adRequest);
                        }
                    }
                    @Override
                    public void onReward(Object... objects) {
                        if (rewardAdImpl != null) {
                            rewardAdImpl.onReward();
                        }
                    }
                    @Override
                    public void onVideoPlayComplete() {

                    }
                    @Override
                    public void onVideoPlayClose(long playTime) {
                        if (rewardAdImpl != null) {
                            rewardAdImpl.onAdClose();
                        }
                    }
                    @Override
                    public void onLandingPageOpen() {

                    }
                    @Override
                    public void onLandingPageClose() {
                        // Closing the landing page is reported as an ad close, the same as closing
                        // the video.
                        if (rewardAdImpl != null) {
                            rewardAdImpl.onAdClose();
                        }
                    }
                    @Override
                    public void onAdClick(long shakeValue) {
                        if (rewardAdImpl != null) {
                            rewardAdImpl.onAdClick();
                        }
                    }
                }
        );
        rewardAdImpl = new RewardVideoAdImpl(rewardVideoAd, adRequest);
        rewardAdImpl.setStyle(11);
        rewardAdImpl.setMaterial(4);
        rewardAdImpl.setBehavior(0);
        rewardAdImpl.setCp("oppo");
        rewardAdImpl.setAdRequestId("");

        // A missing or non-positive timeout falls back to 3000 ms: a configured 0 or -1 becomes
        // 3000, while 5000 is kept.
        int fetchTimeOut = adRequest.adContentItem.config.loadTimeout;
        if (fetchTimeOut <= 0) {
            fetchTimeOut = 3000;
        }
        RewardVideoAdParams newsParams = new RewardVideoAdParams.Builder().setFetchTimeout(fetchTimeOut).build();
        rewardVideoAd.loadAd(newsParams);
    }
}
