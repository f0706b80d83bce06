/*
 * Requests one native express ad from the ad SDK for the request's place id and hands it to the
 * listener as a one-element list of NativeExpressAd. Both failure paths call onAdFailed and then
 * onError with the same code and message. On success the ad gets its factory, style, material,
 * behavior, cp label, ecpm and an empty request id, then reportLoad is called, and only after that
 * onAdLoad.
 */
package app.ad.core.adapter.ptg.feed;

import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

import app.ad.adapter.ptg.PtgAdUtils;
import app.ad.factory.NativeAdLoader;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;

public class NativeFeedLoader {

    public void load(Context context, AdRequest2 adRequest, NativeAdLoader loader, NativeAdLoadListener listener) {
        // Self-render is requested, and auto-play is on only if Wi-Fi is connected when the
        // request is built.
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.config.placeId)
                .setSelfRender(true)
                .setIsAutoPlay(Util.Network.isWifiConnected())
                .build();
        PtgAdSdk.get().loadNativeExpressAd(context, adSlot, new PtgAdNative.NativeExpressAdListener() {

            @Override
            public void onError(AdError adError) {
                // A null error still reaches the listener, as code 0 with an empty message.
                int code = 0;
                String message = "";
                if (adError != null) {
                    code = adError.getErrorCode();
                    message = adError.getMessage();
                }
                listener.onAdFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }

            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ptgNativeExpressAd) {
                // A null ad is reported like an error, with code 0 and the message "null".
                if (ptgNativeExpressAd == null) {
                    listener.onAdFailed(0, "null", adRequest);
                    listener.onError(0, "null", adRequest);
                    return;
                }

                List<NativeAd2> list = new ArrayList<>();
                NativeExpressAd adObject = new NativeExpressAd(ptgNativeExpressAd, adRequest);
                adObject.setFactory(loader);
                adObject.setStyle(adRequest.requestAdType);
                adObject.setMaterial(PtgAdUtils.getTemplateType(ptgNativeExpressAd.getAdvertData(), ptgNativeExpressAd.isVideo()));
                adObject.setBehavior(PtgAdUtils.getActionCode(ptgNativeExpressAd.getAdvertData()));
                adObject.setCp("fanweisdk");
                adObject.setAdRequestId("");
                // ecpm stays 0 if reading it throws; if getEcpm returns a floating value the cast
                // drops its fraction, so 12.9 becomes 12.
                int ecpm = 0;
                try {
                    ecpm = (int) ptgNativeExpressAd.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adObject.setEcpm(ecpm);
                // reportLoad runs before onAdLoad, so the load is recorded before the listener
                // gets the ad.
                listener.reportLoad(adObject);
                list.add(adObject);
                listener.onAdLoad(list);
            }

        });
    }

}
