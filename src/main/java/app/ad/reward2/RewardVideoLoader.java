/*
 * Requests a Sigmob WindAd rewarded video for an AdRequest2 and turns the SDK callbacks into
 * NativeRewardLoadListener results and RewardVideoAdapter events. loadAd builds and starts the SDK
 * request and keeps the SDK object in sdkAdRef. The load-success callback reads that object back,
 * wraps it in an adapter and stores the adapter in adRef. Later playback, reward, click and close
 * callbacks reach the adapter through getAdRef(). Both references are weak, so once an object is
 * collected, its callbacks report a failure or do nothing.
 */
package app.ad.reward2;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.config2.AdManager2;
import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class RewardVideoLoader {

    /**
     * Weak, so the loader alone never keeps the adapter or the SDK object alive, and every reader
     * must handle null.
     */
    public WeakReference<RewardVideoAdapter> adRef;
    public WeakReference<WindRewardVideoAd> sdkAdRef;

    public RewardVideoAdapter getAdRef() {
        // Returns null before any load has succeeded and after the adapter has been garbage
        // collected.
        return adRef == null ? null : adRef.get();
    }

    public void loadAd(AdRequest2 adRequest, NativeRewardLoadListener listener) {
        // The placement comes from the request's config, and an empty string and an empty map fill
        // the SDK request's other two arguments.
        WindRewardAdRequest request = new WindRewardAdRequest(adRequest.adContentItem.config.placeId, "", new HashMap<String, String>());
        request.setEnableScreenLockDisPlayAd(false);
        request.setEnableKeepOn(true);
        WindRewardVideoAd windRewardVideoAd = new WindRewardVideoAd(request);
        windRewardVideoAd.setWindRewardVideoAdListener(new WindRewardVideoAdListener() {
            @Override
            public void onRewardAdLoadSuccess(String placementId) {
                WindRewardVideoAd adItem = (sdkAdRef != null ? sdkAdRef.get() : null);
                // If the SDK object can no longer be reached, there is nothing to wrap, so the
                // load is reported as failed with the message "null obj".
                if (adItem == null) {
                    listener.onAdFailed(0, "null obj", adRequest);
                    listener.onError(0, "null obj", adRequest);
                    return;
                }

                RewardVideoAdapter rewardVideoAdapter = new RewardVideoAdapter(adItem, adRequest);
                int style = 11;
                rewardVideoAdapter.setStyle( style);
                rewardVideoAdapter.setMaterial(4);
                rewardVideoAdapter.setBehavior(0);
                int priceETV = 0;
                try {
                    // Parses the SDK's eCPM string: "1200" gives 1200, null or empty gives 0, and
                    // non-numeric text throws, is logged and leaves 0.
                    priceETV = TextUtils.isEmpty(adItem.getEcpm()) ? 0 :Integer.parseInt(adItem.getEcpm()); //当前填充的ecpm
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rewardVideoAdapter.setEcpm(priceETV);
                rewardVideoAdapter.setCp("sigmobsdk");
                rewardVideoAdapter.setAdRequestId("");
                // Stored so the playback, reward, click and close callbacks below can find the
                // adapter.
                adRef = new WeakReference<>(rewardVideoAdapter);

                // Success calls onAdSuccess and then onAdLoad, just as each failure path calls
                // onAdFailed and then onError.
                listener.onAdSuccess(rewardVideoAdapter);
                listener.onAdLoad(rewardVideoAdapter);
            }

            @Override
            public void onRewardAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onRewardAdPreLoadFail(String placementId) {
                // A preload failure is reported as a load failure with code 0 and the placement ID
                // as the message.
                listener.onAdFailed(0, placementId, adRequest);
                listener.onError(0, placementId, adRequest);
            }

            @Override
            public void onRewardAdLoadError(WindAdError windAdError, String placementId) {
                // Load errors build a debug string and are reported to the listener as failures.
                if (AdManager2.getInstance().getPlatformConfig().isDebug() && windAdError != null) {
                    String hasdkCode = "onInterstitialAdLoadError msg: " + windAdError.getMessage()
                            + " code: " + windAdError.getErrorCode() + " s: " + placementId;
                }
                // A null error still gives a failure, with code 0 and the placement ID as the
                // message.
                int errCode = windAdError != null ? windAdError.getErrorCode() : 0;
                String errMsg = windAdError != null ? windAdError.getMessage() : placementId;
                listener.onAdFailed(errCode, errMsg, adRequest);
                listener.onError(errCode, errMsg, adRequest);
            }

            /**
             * 视频播放开始
             */
            @Override
            public void onRewardAdPlayStart(String s) {
                if (getAdRef() != null) {
                    getAdRef().onAdExposed();
                }
            }

            /**
             * 视频播放结束
             */
            @Override
            public void onRewardAdPlayEnd(String s) {

            }

            @Override
            public void onRewardAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
                if (getAdRef() != null) {
                    getAdRef().onReward();
                }
            }

            @Override
            public void onRewardAdClicked(String s) {
                if (getAdRef() != null) {
                    getAdRef().onAdClick();
                }
            }

            @Override
            public void onRewardAdClosed(String s) {
                if (getAdRef() != null) {
                    getAdRef().onAdClose();
                }
            }


        });
        // The config's eCPM level becomes the SDK bid floor, in CNY.
        windRewardVideoAd.setBidFloor(adRequest.adContentItem.config.ecpmLevel);
        windRewardVideoAd.setCurrency("CNY");
        windRewardVideoAd.loadAd();//广告请求，准备广告
        // Set after loadAd() is called; onRewardAdLoadSuccess needs this reference to find the SDK
        // object.
        sdkAdRef = new WeakReference<>(windRewardVideoAd);
    }
}
