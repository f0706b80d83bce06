/*
 * Requests one reward video from the SDK for the request's place id and reports the result to the
 * listener. The first returned ad is wrapped in RewardVideoAd2 only if the SDK says it is enabled.
 * It is then tagged with fixed style, material, behavior and network values plus its SDK ecpm, and
 * passed to onAdSuccess, then onAdLoad. A missing load manager, an SDK error, an empty or null
 * list and a disabled ad each call onAdFailed, then onError.
 */
package rewardvideo;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class RewardVideoAdLoader {

    public void loadAd(AdRequest2 adRequest, NativeRewardLoadListener listener) {
        // placeId must parse as a long, or Long.parseLong throws NumberFormatException before any
        // listener call.
        KsScene scene = new KsScene.Builder(Long.parseLong(adRequest.adContentItem.config.placeId))
                .adNum(1)
                .build();
        if (KsAdSDK.getLoadManager() == null) {
            listener.onAdFailed(0, "null obj", adRequest);
            listener.onError(0, "null obj", adRequest);
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    KsRewardVideoAd ad = list.get(0);
                    // A disabled first ad fails the load outright; later ads in the list are not
                    // tried.
                    if (ad.isAdEnable()) {
                        RewardVideoAd2 interstitialAd = new RewardVideoAd2(ad, adRequest);
                        interstitialAd.setStyle(11);
                        interstitialAd.setMaterial(4);
                        interstitialAd.setBehavior(0);
                        interstitialAd.setEcpm(ad.getECPM());
                        interstitialAd.setCp("kuaishou");
                        interstitialAd.setAdRequestId("");
                        listener.onAdSuccess(interstitialAd);
                        listener.onAdLoad(interstitialAd);
                    } else {
                        listener.onAdFailed(0, "ad not enable", adRequest);
                        listener.onError(0, "ad not enable", adRequest);
                    }
                } else {
                    listener.onAdFailed(0, "list null", adRequest);
                    listener.onError(0, "list null", adRequest);
                }
            }
        });
    }
}
