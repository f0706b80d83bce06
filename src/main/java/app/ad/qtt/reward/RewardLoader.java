/*
 * Requests a reward video from the SDK for the placement id in the request config and reports the
 * outcome to a NativeRewardLoadListener. A loaded object is wrapped in a RewardAd tagged with its
 * eCPM, request id and fixed style, material, behavior and cp values; every failure path calls
 * onAdFailed and then onError with code 0.
 */
package app.ad.qtt.reward;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class RewardLoader {

    /**
     * adRequest2 and its adContentItem.config must be non-null, because placeId is read while the
     * parameters are built.
     */
    public void loadReward(final AdRequest2 adRequest2, final NativeRewardLoadListener listener) {
        // With no listener nothing could receive the result, so no request is made.
        if (listener == null)
            return;
        AdRequestParam param = new AdRequestParam.Builder()
                .adslotID(adRequest2.adContentItem.config.placeId)
                .adType(4)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject iMultiAdObject) {
                        if (iMultiAdObject == null) {
                            listener.onAdFailed(0, "object is null", adRequest2);
                            listener.onError(0, "object is null", adRequest2);
                            return;
                        }
                        RewardAd rewardAd = new RewardAd(iMultiAdObject, adRequest2);
                        rewardAd.setEcpm(iMultiAdObject.getECPM());
                        rewardAd.setStyle(11);
                        rewardAd.setMaterial(4);
                        rewardAd.setBehavior(0);
                        rewardAd.setCp("qtt");
                        rewardAd.setAdRequestId(iMultiAdObject.getRequestId());

                        listener.onAdSuccess(rewardAd);
                        listener.onAdLoad(rewardAd);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        listener.onAdFailed(0, msg, adRequest2);
                        listener.onError(0, msg, adRequest2);
                    }
                }).build();

        // If the manager yields no request object the failure is reported at once and invokeADV is
        // never called.
        IMultiAdRequest mNativeUnifiedAd = AiClkAdManager.getInstance().createAdRequest();
        if (mNativeUnifiedAd == null) {
            listener.onAdFailed(0, "QTTReward: ad init error", adRequest2);
            listener.onError(0, "QTTReward: ad init error", adRequest2);
            return;
        }
        mNativeUnifiedAd.invokeADV(param);
    }
}
