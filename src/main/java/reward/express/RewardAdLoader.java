/*
 * Requests one Honor reward ad for the placement in the AdRequest2 config and reports the outcome
 * to a NativeRewardLoadListener. A successful load is wrapped in a RewardAd and tagged with fixed
 * style, material and behavior codes, the "honor" cp, the SDK request id and the eCPM. After that,
 * onAdSuccess and then onAdLoad are called. A null result and any SDK failure both call onAdFailed
 * and then onError. The result arrives asynchronously through the SDK listener after loadAd.
 */
package reward.express;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.reward.RewardAdLoadListener;
import com.hihonor.adsdk.base.api.reward.RewardExpressAd;
import com.hihonor.adsdk.reward.RewardAdLoad;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

/**
 * Description: SDK广告加载
 */
public class RewardAdLoader {

    public void loadReward(Context context, AdRequest2 adRequest, NativeRewardLoadListener nativeRewardLoadListener) {
        // The slot id comes from the request's placeId, and exactly one ad is asked for.
        AdSlot mAdSlot = new AdSlot.Builder()
                .setSlotId(adRequest.adContentItem.config.placeId)
                .setAdCount(1)
                .build();

        RewardAdLoad mRewardAdLoad = new RewardAdLoad.Builder()
                .setRewardAdLoadListener(new RewardAdLoadListener() {
                    @Override
                    public void onLoadSuccess(RewardExpressAd rewardExpressAd) {
                        // A success callback with no ad is reported as a failure with code 0 and
                        // the message "null obj", so callers see the same failure path.
                        if (rewardExpressAd == null) {
                            nativeRewardLoadListener.onAdFailed(0, "null obj", adRequest);
                            nativeRewardLoadListener.onError(0, "null obj", adRequest);
                            return;
                        }
                        RewardAd mRewardAdObject = new RewardAd(rewardExpressAd, adRequest);
                        // Fixed tag values: style 11, material 4, behavior 0 and cp "honor". The
                        // eCPM is cast to int, which drops any fractional part.
                        mRewardAdObject.setStyle(11);
                        mRewardAdObject.setMaterial(4);
                        mRewardAdObject.setBehavior(0);
                        mRewardAdObject.setCp("honor");
                        mRewardAdObject.setAdRequestId(rewardExpressAd.getRequestId());
                        mRewardAdObject.setEcpm((int) rewardExpressAd.getEcpm());
                        // Both listener methods are called, in this order, for every successful
                        // load.
                        nativeRewardLoadListener.onAdSuccess(mRewardAdObject);
                        nativeRewardLoadListener.onAdLoad(mRewardAdObject);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        // The code stays 0 when errorCode is not numeric; for example, "abc" with
                        // message "timeout" reports code 0 and text "abc-timeout".
                        int code = 0;
                        try {
                            code = Integer.parseInt(errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nativeRewardLoadListener.onAdFailed(code, errorCode + "-" + errorMsg, adRequest);
                        nativeRewardLoadListener.onError(code, errorCode + "-" + errorMsg, adRequest);
                    }
                })
                .setAdSlot(mAdSlot)
                .build();

        // Starts the request; none of the listener methods runs before this call.
        mRewardAdLoad.loadAd();
    }
}
