/*
 * Loads a Baidu reward video for one AdRequest2 and relays SDK events to a BaiduRewardAd and the
 * load listener. rewardAd is built after the SDK object but before load() is called. Success is
 * reported only once the video has downloaded, not at onAdLoaded. Both objects are fields read by
 * the callbacks, so a second load on the same loader replaces them and earlier callbacks then
 * reach the new ones.
 */
package ad.reward.baidu;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;

import java.util.Map;

import ad.request.AdRequest2;
import ad.reward.model.NativeRewardLoadListener;
import ad.vendor.baidu.BaiduUtils;

public class RewardVideoLoader {

    public RewardVideoAd rewardVideoAd;
    public BaiduRewardAd rewardAd;

    public void load(Context context, final AdRequest2 adRequest, final NativeRewardLoadListener listener) {
        RewardVideoAd instance = new RewardVideoAd(context, adRequest.adContentItem.config.placeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                rewardAd.onAdExposed();
            }

            @Override
            public void onAdClick() {
                rewardAd.onAdClick();
            }

            @Override
            public void onAdClose(float v) {
                rewardAd.onAdClose();
            }

            @Override
            public void onAdFailed(String msg) {
                // Each failure goes to both onAdFailed and onError with code 0.
                listener.onAdFailed(0, msg, adRequest);
                listener.onError(0, msg, adRequest);
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The ECPM is read only after download, then the ad is passed to both success
                // callbacks.
                rewardAd.setEcpm(BaiduUtils.parseEcpm(rewardVideoAd.getECPMLevel()));
                listener.onAdSuccess(rewardAd);
                listener.onAdLoad(rewardAd);
            }

            @Override
            public void onVideoDownloadFailed() {
                listener.onAdFailed(0, "video download failed", adRequest);
                listener.onError(0, "video download failed", adRequest);
            }

            @Override
            public void playCompletion() {

            }


            @Override
            public void onAdSkip(float v) {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, Map<String, Object> map) {
                // A failed reward verification becomes an ad error rather than a reward.
                if (rewardVerify) {
                    rewardAd.onReward();
                }else{
                    rewardAd.onAdError(0,"rewardVerify is false");
                }
            }
        }, false);
        rewardAd = new BaiduRewardAd(instance, adRequest);
        rewardAd.setStyle(11);
        rewardAd.setMaterial(4);
        rewardAd.setBehavior(0);
        rewardAd.setCp("baidu");
        rewardAd.setAdRequestId("");

        // Bidding parameters come from the request's bidding info with the constant 667 passed to
        // BaiduUtils; app id, parameters and bid floor must all be set before load().
        RequestParameters parameters = BaiduUtils.buildBiddingRequest(new RequestParameters.Builder(), 667, adRequest.adContentItem.biddingInfo());
        rewardVideoAd = instance;
        rewardVideoAd.setAppSid(adRequest.adContentItem.config.appKey);
        rewardVideoAd.setRequestParameters(parameters);
        rewardVideoAd.setBidFloor(adRequest.adContentItem.getBidFloor());
        rewardVideoAd.load();

    }

}
