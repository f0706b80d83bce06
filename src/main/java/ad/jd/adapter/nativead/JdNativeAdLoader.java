/*
 * Requests native ads from the JD SDK for one host slot and turns each returned material record
 * into a JdNativeAd. Each ad is announced through onAdCreated as it is built, then the whole list
 * through onAdLoad. An empty result or an SDK failure instead calls onLoadError followed by
 * onError with the same code and message.
 */
package ad.jd.adapter.nativead;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.jd.adapter.JdAdHelper;

public class JdNativeAdLoader {

    public void loadAd(AdRequest2 slot, NativeAdLoader factory, NativeAdLoadListener listener) {
        // Request type 61, which JdNativeAd also checks in isVerticalAd, maps to SDK ad type 4;
        // every other type maps to 2.
        int adType = slot.requestAdType == 61 ? 4 : 2;
        JADSlot jadSlot = new JADSlot.Builder()
                .setSlotID(slot.adContentItem.config.placeId)
                .setImageSize(slot.width, slot.height)
                .setAdType(adType)
                .build();
        JADNative jadNative = new JADNative(jadSlot);
        jadNative.loadAd(new JADNativeLoadListener() {
            @Override
            public void onLoadSuccess() {
                List<JADMaterialData> materialDataList = jadNative.getDataList();
                if (materialDataList == null || materialDataList.isEmpty()) {
                    listener.onLoadError(0, "empty", slot);
                    listener.onError(0, "empty", slot);
                    return;
                }
                List<NativeAd2> result = new ArrayList<>();
                for (JADMaterialData responseBean : materialDataList) {
                    JdNativeAd ad = new JdNativeAd(responseBean, slot);
                    // All ads from this load reference the same JADNative instance, and its
                    // destroy runs from whichever ad's destroy() comes first.
                    ad.jadNative = jadNative;
                    ad.setFactory(factory);
                    ad.setStyle(slot.requestAdType);
                    ad.setMaterial(JdAdHelper.getMaterialType(responseBean));
                    ad.setBehavior(JdAdHelper.getBehavior(responseBean));
                    ad.setCp("jdsdk");
                    ad.setAdRequestId("");
                    // The price comes from the load-level extra, so every ad in one batch gets the
                    // same eCPM.
                    ad.setEcpm(jadNative.getJADExtra().getPrice());
                    listener.onAdCreated(ad);
                    result.add(ad);
                }
                listener.onAdLoad(result);
            }

            @Override
            public void onLoadFailure(int code, String msg) {
                listener.onLoadError(code, msg, slot);
                listener.onError(code, msg, slot);
            }
        });
    }
}
