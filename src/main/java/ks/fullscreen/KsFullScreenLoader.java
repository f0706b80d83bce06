/*
 * Requests one Kuaishou full screen video ad for a slot and returns it wrapped as KsFullScreenAd
 * through FullScreenLoadListener. Failures call onAdFailed and then onError with the same code,
 * message and slot. Success calls onAdSuccess and then onAdLoad.
 */
package ks.fullscreen;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.request.AdRequest2;
import app.ad.fullscreen.impl.FullScreenLoadListener;

public class KsFullScreenLoader {
    public void loadFullScreenAd(AdRequest2 slot,   FullScreenLoadListener listener) {
        // A placeId that does not parse as a long throws NumberFormatException before any listener
        // call.
        KsScene ksScene = new KsScene.Builder(Long.parseLong(slot.adContentItem.config.placeId))
                .adNum(1)
                .build();

        // A missing load manager fails the request right away with code 0 and the message "null".
        if(KsAdSDK.getLoadManager() == null){
            listener.onAdFailed(0, "null", slot);
            listener.onError(0, "null", slot);
            return;
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(ksScene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, slot);
                listener.onError(code, msg, slot);
            }
            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "null", slot);
                    listener.onError(0, "null", slot);
                }else{

                    // Only the first ad is kept. Unlike the feed loader, no factory is attached,
                    // and the SDK ECPM becomes the ad's price.
                    KsFullScreenVideoAd ksFullScreenVideoAd = list.get(0);

                    KsFullScreenAd ad = new KsFullScreenAd(ksFullScreenVideoAd,slot);
                    ad.setStyle(12);
                    ad.setMaterial(4);
                    ad.setBehavior(0);
                    ad.setCp("kuaishou");
                    ad.setAdRequestId("");
                    ad.setEcpm(ksFullScreenVideoAd.getECPM());
                    listener.onAdSuccess(ad);
                    listener.onAdLoad(ad);
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {

            }
        });

    }
}
