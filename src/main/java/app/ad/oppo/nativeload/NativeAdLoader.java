/*
 * Requests native advance ads for the slot's place ID and wraps each returned SDK item in an
 * OppoNativeAd. Each wrapper is tagged with the view factory, requested style, material type, cp
 * and eCPM. The NativeAdLoadListener gets onAdSuccess once per ad, then onAdLoad with the full
 * list. A null or empty list and an SDK failure both call onAdFailed and then onError with the
 * slot.
 */
package app.ad.oppo.nativeload;

import android.content.Context;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import app.ad.oppo.CreativeTypes;

public class NativeAdLoader {
    public NativeAdLoader() {
        super();
    }

    public void loadNativeAds(Context context, final AdRequest2 slot, app.ad.factory.NativeAdLoader loader, final NativeAdLoadListener listener) {
        // The place ID comes from slot.adContentItem.config, so a slot missing those objects fails
        // here before any request is made.
        NativeAdvanceAd nativeAdvanceAd = new NativeAdvanceAd(context, slot.adContentItem.config.placeId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && list.size() > 0) {
                    List<NativeAd2> feedAdDataList = new ArrayList<>();
                    for (INativeAdvanceData data : list) {
                        OppoNativeAd nativeAd = new OppoNativeAd(data, slot);
                        nativeAd.setFactory(loader);
                        nativeAd.setStyle(slot.requestAdType);
                        nativeAd.setMaterial(CreativeTypes.getAdType(data));
                        // Every ad from this loader gets behavior 12, and its request ID is left
                        // as an empty string.
                        nativeAd.setBehavior(12);
                        nativeAd.setCp("oppo");
                        nativeAd.setAdRequestId("");
                        nativeAd.setEcpm(data.getECPM());
                        // The SDK item's bid eCPM is set to its own eCPM, the same value recorded
                        // on the wrapper.
                        data.setBidECPM(data.getECPM());

                        feedAdDataList.add(nativeAd);
                        // Listeners see each ad individually before onAdLoad delivers the whole
                        // list.
                        listener.onAdSuccess(nativeAd);
                    }
                    listener.onAdLoad(feedAdDataList);
                } else {
                    // A null list and an empty list both report code 0 with the same message.
                    listener.onAdFailed(0, "list null", slot);
                    listener.onError(0, "list null", slot);
                }

            }

            @Override
            public void onAdFailed(int code, String msg) {
                listener.onAdFailed(code, msg, slot);
                listener.onError(code, msg, slot);
            }
        });
        // The request starts only after the listener is attached through the constructor, and
        // results arrive later on its callbacks.
        nativeAdvanceAd.loadAd();
    }


}
