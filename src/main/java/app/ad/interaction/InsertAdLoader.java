/*
 * Requests one interaction express ad for the request's place id and hands it to an
 * InsertLoadListener as an InteractionAd. The context must be an Activity, as it is cast before
 * the SDK call. Errors go to onAdFailed and then onError; success tags the ad with fixed style,
 * material, behavior and cp values and its ecpm before reportLoad and onAdLoad.
 */
package app.ad.interaction;

import android.app.Activity;
import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;
import com.ptg.adsdk.lib.provider.PtgAdNative;

import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;

public class InsertAdLoader {

    public void load(Context context, AdRequest2 adRequest, InsertLoadListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(adRequest.adContentItem.config.placeId)
                .build();

        // A context that is not an Activity makes this cast throw ClassCastException before any
        // callback runs.
        PtgAdSdk.get().loadInteractionExpressAd((Activity) context, adSlot, new PtgAdNative.InteractionExpressAdListener() {
            @Override
            public void onError(AdError adError) {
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
            public void onInteractionAdLoad(PtgInteractionAd ptgInteractionAd) {
                // A null ad is not checked here, unlike the feed loader; InteractionAd.showInsert
                // then returns without showing anything.
                InteractionAd adObject = new InteractionAd(ptgInteractionAd, adRequest);
                adObject.setStyle(13);
                adObject.setMaterial(4);
                adObject.setBehavior(0);
                adObject.setCp("fanweisdk");
                adObject.setAdRequestId("");
                // ecpm stays 0 when reading it throws, including when the ad is null.
                int ecpm = 0;
                try {
                    ecpm = (int) ptgInteractionAd.getEcpm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adObject.setEcpm(ecpm);
                listener.reportLoad(adObject);
                listener.onAdLoad(adObject);
            }

        });
    }

}
