/*
 * Requests a single Kuaishou feed ad for a slot and hands it back wrapped as KsFeedAd2. Each
 * failure path calls listener.onAdFailed and then listener.onError with the same code, message and
 * slot. Success calls onAdSuccess and then onAdLoad with the wrapper.
 */
package ks.feed;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import app.ad.template.TemplateAdLoadListener;

public class KsFeedAdLoader {
    public void loadFeedAd(AdRequest2 slot, NativeAdLoader factory, TemplateAdLoadListener listener) {
        // The slot's placeId must parse as a long; otherwise parseLong throws
        // NumberFormatException before any listener is called.
        KsScene scene = new KsScene.Builder(Long.parseLong(slot.adContentItem.config.placeId))
                .adNum(1)
                .build();
        // Without a load manager the request ends at once with code 0 and the message "null".
        if(KsAdSDK.getLoadManager() == null){
            listener.onAdFailed(0, "null", slot);
            listener.onError(0, "null", slot);
            return;
        }


        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, slot);
                listener.onError(code, msg, slot);
            }
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty result list is reported the same way as an SDK error, with code
                // 0 and the message "null".
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "null", slot);
                    listener.onError(0, "null", slot);
                }else{

                    KsFeedAd feedAd = list.get(0);

                    // Only the first feed ad is used. The factory is attached so the wrapper can
                    // reach its loader, and the SDK ECPM becomes this ad's price.
                    KsFeedAd2 ad = new KsFeedAd2(feedAd, slot);
                    ad.setFactory(factory);
                    ad.setStyle(15);
                    ad.setMaterial(4);
                    ad.setBehavior(0);
                    ad.setCp("kuaishou");
                    ad.setAdRequestId("");
                    ad.setEcpm(feedAd.getECPM());
                    listener.onAdSuccess(ad);

                    listener.onAdLoad(ad);

                }
            }
        });

    }


}
