package app.lib.ad.adapter.gdt.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ads.adapter.gdt.core.GdtAdUtils;
import com.evveza.ad.partner.guangdiantong.feed.GDTNativeFeedObj;

/**
 * Loads GDT unified native ads for one request and wraps each in a GDTNativeFeedObj before
 * handing them to the listener.
 */
public class NativeAdLoader {

    public void load(Context context, final AdRequest2 adRequest, final app.ad.factory.NativeAdLoader factory,
                     final NativeAdLoadListener listener) {
        int count = adRequest.adContentItem.config.reqCount;
        // A missing or non-positive request count still asks for one ad.
        if (count <= 0) {
            count = 1;
        }
        NativeUnifiedAD nativeAd = new NativeUnifiedAD(context, adRequest.adContentItem.config.placeId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    // An empty result is reported through both failure callbacks, just like
                    // onNoAD.
                    listener.onAdFailed(0, "empty", adRequest);
                    listener.onError(0, "empty", adRequest);
                    return;
                }
                List<NativeAd2> ads = new ArrayList<>();
                for (NativeUnifiedADData item : list) {
                    GDTNativeFeedObj ad = new GDTNativeFeedObj(item, adRequest);
                    ad.setFactory(factory);
                    ad.setStyle(adRequest.requestAdType);
                    ad.setMaterial(4);
                    ad.setBehavior(item.isAppAd() ? 1 : 0);
                    ad.setCp("guangdiantong");
                    ad.setAdRequestId(GdtAdUtils.getRequestId(item.getExtraInfo()));
                    ad.setEcpm(item.getECPM());
                    // Each ad is announced on its own before the whole list arrives in onAdLoad.
                    listener.onAdCreated(ad);
                    ads.add(ad);
                }
                listener.onAdLoad(ads);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }
        });
        nativeAd.loadData(count);
    }
}
