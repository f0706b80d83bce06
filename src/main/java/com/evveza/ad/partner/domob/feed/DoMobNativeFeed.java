/*
 * Turns one ad request into a single wrapped Domob feed ad. The request's placement id and request
 * key form the SDK config, and the SDK answers asynchronously through the anonymous listener. That
 * listener either reports a failure or fills a DomobNativeAd with the factory, style, material,
 * action type, source tag and price, then passes it on. Every failure path calls onAdFailed and
 * then onError, always with code 0.
 */
package com.evveza.ad.partner.domob.feed;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.mediation.platform.domob.feed.DomobNativeAd;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;
import app.ad.partner.domob.DoMobAdTypes;

/**
 * Requests one Domob self-render feed ad and hands it, wrapped in a DomobNativeAd, to the listener.
 */
public class DoMobNativeFeed {

    public void loadFeedAd(Context context, final AdRequest2 adRequest, final NativeAdLoader factory, final NativeAdLoadListener listener) {
        // Without a context nothing is requested, and the listener gets the same two failure calls
        // as an SDK failure.
        if (context == null) {
            listener.onAdFailed(0, "context is null", adRequest);
            listener.onError(0, "context is null", adRequest);
            return;
        }
        DMAdConfig adConfig = new DMAdConfig().setCodeId(adRequest.adContentItem.config.placeId).setRequestId(adRequest.requestKey);
        DMAdSdk.getInstance().loadFeedNativeAd(context, adConfig, new DMLoadNativeAdListener() {
            @Override
            public void onSuccess(DMNativeAd nativeAd) {
                // A missing ad or a missing native response is reported as a failure rather than
                // wrapped.
                if (nativeAd == null || nativeAd.getNativeResponse() == null) {
                    listener.onAdFailed(0, "obj is null", adRequest);
                    listener.onError(0, "obj is null", adRequest);
                    return;
                }
                DomobNativeAd ad = new DomobNativeAd(nativeAd, adRequest);
                ad.setFactory(factory);
                ad.setStyle(adRequest.requestAdType);
                ad.setMaterial(DoMobAdTypes.getMaterialKind(nativeAd));
                ad.setBehavior(DoMobAdTypes.getActionTypeCode(nativeAd));
                ad.setCp("domob");
                ad.setAdRequestId("");
                // The cast to int drops the fraction, so a bid price of 12.9 becomes an eCPM of
                // 12.
                ad.setEcpm((int) nativeAd.getBidPrice());
                // Success is reported twice: first the single ad, then a one-element list for
                // listeners that take batches.
                listener.onAdSuccess(ad);
                List<NativeAd2> list = new ArrayList<>();
                list.add(ad);
                listener.onAdLoad(list);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The SDK's own code is not passed on; only its message is.
                listener.onAdFailed(0, msg, adRequest);
                listener.onError(0, msg, adRequest);
            }
        });
    }
}
