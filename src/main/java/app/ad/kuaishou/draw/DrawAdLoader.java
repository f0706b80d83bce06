/*
 * Loads a single Kuaishou draw ad for a placement, wraps it in a KsDrawAdAdapter with fixed style,
 * material and behavior values, and reports it to the TemplateAdLoadListener. A missing load
 * manager or an empty result calls onAdFailed then onError with code 0, while an SDK error passes
 * the SDK's own code.
 */
package app.ad.kuaishou.draw;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.request.AdRequest2;
import app.ad.template.TemplateAdLoadListener;

public class DrawAdLoader {
    public void load(final AdRequest2 adRequest, final app.ad.factory.NativeAdLoader factory,
                     final TemplateAdLoadListener listener) {
        // Only one ad is requested, and placeId must parse as a long, or NumberFormatException is
        // thrown.
        KsScene scene = new KsScene.Builder(Long.parseLong(adRequest.adContentItem.config.placeId))
                .adNum(1)
                .build();
        if (KsAdSDK.getLoadManager() == null) {
            listener.onAdFailed(0, "null", adRequest);
            listener.onError(0, "null", adRequest);
            return;
        }
        KsAdSDK.getLoadManager().loadDrawAd(scene,  new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    listener.onAdFailed(0, "null", adRequest);
                    listener.onError(0, "null", adRequest);
                } else {
                    // Only the first ad is used, onAdCreated fires before onAdLoad, and the eCPM
                    // is taken from the SDK ad.
                    KsDrawAd ksDrawAd = adList.get(0);
                    KsDrawAdAdapter advert = new KsDrawAdAdapter(ksDrawAd, adRequest);
                    advert.setFactory(factory);
                    advert.setStyle(14);
                    advert.setMaterial(4);
                    advert.setBehavior(0);
                    advert.setCp("kuaishou");
                    advert.setAdRequestId("");
                    advert.setEcpm(ksDrawAd.getECPM());
                    listener.onAdCreated(advert);

                    listener.onAdLoad(advert);
                }


            }
        });
    }
}
