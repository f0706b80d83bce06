/*
 * Requests native ads from the Kuaishou SDK for one placement and turns each returned KsNativeAd
 * into a KsNativeAdAdapter tagged with factory, style, material, behavior, source name and eCPM.
 * Every failure path calls onAdFailed and then onError on the NativeAdLoadListener. A success
 * calls onAdCreated once per ad, then onAdLoad once with the whole list.
 */
package app.ad.core.source.kuaishou.nativead;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.kuaishou.AdSourceUtils;

public class NativeAdLoader {

    /**
     * factory is app.ad.factory.NativeAdLoader, a different class from this one despite the shared
     * simple name.
     */
    public void load(final AdRequest2 adRequest, final app.ad.factory.NativeAdLoader factory,
                     final NativeAdLoadListener listener) {
        // A reqCount of zero or below is raised to 1, so 0 requests one ad and 3 requests three.
        int templateAdSize = adRequest.adContentItem.config.reqCount;
        if (templateAdSize <=0 ) {
            templateAdSize = 1;
        }

        NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
        nativeAdExtraData.setShowLiveStatus(1);
        nativeAdExtraData.setShowLiveStyle(1);
        // Shake in the SDK request follows the content item's isShakeEnabled setting.
        nativeAdExtraData.setEnableShake(adRequest.adContentItem.isShakeEnabled());

        // placeId must be a decimal long; otherwise Long.parseLong throws NumberFormatException
        // before the listener hears anything.
        KsScene scene = new KsScene.Builder(Long.parseLong(adRequest.adContentItem.config.placeId))
                .setNativeAdExtraData(nativeAdExtraData)
                .adNum(templateAdSize).build();
        // Without a load manager the request ends here with code 0, reported through both failure
        // callbacks.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onAdFailed(0, "null manager", adRequest);
            listener.onError(0, "null manager", adRequest);
            return;
        }
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // A null or empty result counts as a failure with code 0.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "empty", adRequest);
                    listener.onError(0, "empty", adRequest);
                } else {
                    List<NativeAd2> ad2List = new ArrayList<>();
                    for (KsNativeAd item : list) {
                        KsNativeAdAdapter adapter = new KsNativeAdAdapter(item, adRequest);
                        adapter.setFactory(factory);
                        adapter.setStyle(adRequest.requestAdType);
                        adapter.setMaterial(AdSourceUtils.getMaterialStyle(item));
                        adapter.setBehavior(AdSourceUtils.getInteractionCode(item));
                        adapter.setCp("kuaishou");
                        adapter.setAdRequestId("");
                        adapter.setEcpm(item.getECPM());
                        listener.onAdCreated(adapter);
                        ad2List.add(adapter);
                    }
                    listener.onAdLoad(ad2List);
                }
            }
        });
    }
}
