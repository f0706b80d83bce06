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
    public void loadFeedAd(AdRequest2 slot, NativeAdLoader t, TemplateAdLoadListener listener) {
        // positionId must parse as a long, or NumberFormatException is thrown before any callback.
        // Only one ad is requested.
        KsScene scene = new KsScene.Builder(Long.parseLong(slot.adContentItem.config.placeId))
                .adNum(1)
                .build();
        // Without a load manager, both failure callbacks are fired with code 0 and "null", then
        // the method returns without loading.
        if(KsAdSDK.getLoadManager() == null){
            listener.onAdFailed(0, "null", slot);
            listener.onError(0, "null", slot);
            return;
        }


        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onAdFailed(i, s, slot);
                listener.onError(i, s, slot);
            }
            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty list is reported as a failure, just like a missing load manager.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "null", slot);
                    listener.onError(0, "null", slot);
                }else{

                    KsFeedAd feedAd = list.get(0);

                    // Only the first feed ad is used. The factory t is attached so the wrapper can
                    // reach its loader, and the SDK ECPM becomes this ad's price.
                    KsFeedAd2 k = new KsFeedAd2(feedAd, slot);
                    k.setFactory(t);
                    k.setStyle(15);
                    k.setMaterial(4);
                    k.setBehavior(0);
                    k.setCp("kuaishou");
                    k.setAdRequestId("");
                    k.setEcpm(feedAd.getECPM());
                    listener.onAdSuccess(k);

                    listener.onAdLoad(k);

                }
            }
        });

    }


}
