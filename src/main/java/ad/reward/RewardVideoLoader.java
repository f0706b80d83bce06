/*
 * Requests a reward video from PtgAdSdk for the request's placement id and reports the outcome to
 * a NativeRewardLoadListener. A loaded ad is wrapped in RewardVideoAdWrapper, tagged with fixed
 * style, material, behavior and source values plus its eCPM, and passed to onAdSuccess and then
 * onAdLoad. A failure goes to onAdFailed and then onError.
 */
package ad.reward;

import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import ad.request.AdRequest2;
import ad.reward.model.NativeRewardLoadListener;

public class RewardVideoLoader {
    public void load(Context context, AdRequest2 adRequest, NativeRewardLoadListener listener) {
        // Only the slot id is set, with no view size, unlike the splash request.
        AdSlot slot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.config.placeId)
                .build();

        PtgAdSdk.get().loadRewardVideoAd(context, slot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper(ad, adRequest);
                rewardVideoAdWrapper.setStyle(11);
                rewardVideoAdWrapper.setMaterial(4);
                rewardVideoAdWrapper.setBehavior(0);
                rewardVideoAdWrapper.setCp("fanweisdk");
                rewardVideoAdWrapper.setAdRequestId("");
                // ecpm stays 0 if getEcpm throws; otherwise the int cast drops any fraction, so
                // 12.9 becomes 12.
                int ecpm = 0;
                try {
                    ecpm = (int) ad.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rewardVideoAdWrapper.setEcpm(ecpm);
                listener.onAdSuccess(rewardVideoAdWrapper);
                listener.onAdLoad(rewardVideoAdWrapper);
            }

            @Override
            public void onError(AdError error) {
                // A null error is reported as code 0 with an empty message.
                int errorCode = 0;
                String msg = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    msg = error.getMessage();
                }
                listener.onAdFailed(errorCode, msg, adRequest);
                listener.onError(errorCode, msg, adRequest);
            }
        });

    }
}
