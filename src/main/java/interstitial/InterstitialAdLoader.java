/*
 * Requests one interstitial from the SDK for the request's place id and reports the outcome to the
 * listener. On success the first returned ad is wrapped in InterstitialAd, tagged with fixed
 * style, material, behavior and network values plus its SDK ecpm, then passed to onAdSuccess and
 * onAdLoad in that order. SDK errors and empty or null results call onAdFailed, then onError.
 */
package interstitial;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;

public class InterstitialAdLoader {

    public void loadAd(AdRequest2 adRequest, InsertLoadListener listener) {
        // placeId must parse as a long; otherwise Long.parseLong throws NumberFormatException, and
        // it does so before the load-manager check runs.
        KsScene scene = new KsScene.Builder(Long.parseLong(adRequest.adContentItem.config.placeId))
                .adNum(1)
                .build();
        // With no load manager only onError is called here, not onAdFailed.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onError(0, "null obj", adRequest);
            return;
        }
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onAdFailed(errorCode, errorMsg, adRequest);
                listener.onError(errorCode, errorMsg, adRequest);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                if (list != null && list.size() > 0) {
                    KsInterstitialAd ad = list.get(0);
                    InterstitialAd interstitialAd = new InterstitialAd(ad, adRequest);
                    interstitialAd.setStyle(13);
                    interstitialAd.setMaterial(4);
                    interstitialAd.setBehavior(0);
                    // The SDK ecpm stored here is the value biddingSuccess later sends back as the
                    // bid.
                    interstitialAd.setEcpm(ad.getECPM());
                    interstitialAd.setCp("kuaishou");
                    interstitialAd.setAdRequestId("");
                    listener.onAdSuccess(interstitialAd);
                    listener.onAdLoad(interstitialAd);
                } else {
                    listener.onAdFailed(0, "list null", adRequest);
                    listener.onError(0, "list null", adRequest);
                }
            }

            @Override
            public void onRequestResult(int size) {
            }
        });
    }
}
