/*
 * Loads one splash ad from an HTTP aggregate endpoint and passes it to a SplashAdLoadListener2.
 * onAdLoaded builds a bridge slot and a SignedApiRequest, encodes the request as the JSON body and
 * posts it with the headers from buildHeaders. ApiHttpEngine parses the reply through
 * ShareResponseAdapter and delivers the ads to a callback. The URL, header and request methods are
 * BaseAdSource hooks that this flow calls or exposes.
 */
package ya.b.yg.y0.yj.aggregate;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.source.BaseAdSource;
import app.ads.request.signed.SignedApiRequest;
import ya.b.yg.y0.yj.aggregate.share.ShareResponseAdapter;
import ya.b.yg.y0.yj.aggregate.share.ToutiaoApiAd;
import app.ads.sdk.core.source.signed.splash.legacy.LegacySplashAd;
import ad.bridge.AdSlot2;
import ad.splash2.SplashAdLoadListener2;
import app.ads.sdk.core.util.RequestEncoder;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import androidx.annotation.NonNull;

/**
 * 聚合广告
 */

public class AggregateAdLoader extends BaseAdSource<SignedApiRequest> {

    /**
     * cp is handed to BaseAdSource unchanged.
     */
    public AggregateAdLoader(String cp) {
        super(cp);
    }

    @Override
    public void onAdLoaded(Context context, AdRequest2 adSlot, @NonNull SplashAdLoadListener2 adLoadListener) {
        // The bridge slot is built first because createRequest, buildHeaders and the post call all
        // take it; 7 is passed to the inherited builder as is.
        AdSlot2 bridgeSlot = buildBridgeSlot(7, adSlot).build();
        SignedApiRequest request = createRequest(adSlot, bridgeSlot);
        // Posts to "/aggregate/h5" on getRequestUrl(); the adapter turns the JSON into
        // ToutiaoApiAd objects, which are reported as LegacySplashAd.
        ApiHttpEngine.postList(context, getRequestUrl() + "/aggregate/h5",
                buildHeaders(adSlot, bridgeSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), ShareResponseAdapter.class, ToutiaoApiAd.class, LegacySplashAd.class, request.getRequestId(),
                adSlot, bridgeSlot, new ApiHttpEngine.ListCallback<LegacySplashAd, ShareResponseAdapter>() {
                    @Override
                    public void onSuccess(List<LegacySplashAd> ads) {
                        // Only the first parsed ad reaches the listener; any further ads in the
                        // list are dropped.
                        adLoadListener.onAdLoad(ads.get(0));
                    }

                    @Override
                    public void onError(ShareResponseAdapter dataProcess, int code, String message) {
                        // Errors reported by the engine are forwarded with their code and message
                        // unchanged.
                        adLoadListener.onError(code, message);
                    }
                });
    }

    @Override
    public String getBaseUrl() {
        return "https://ecom.pangolin-sdk-toutiao.com";
    }

    @Override
    public String getDebugUrl() {
        // Same value as getBaseUrl, so debug and release requests go to one host.
        return "https://ecom.pangolin-sdk-toutiao.com";
    }

    @Override
    public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        Map<String, String> headers = new HashMap<>();
        // Only a JSON content type is sent; both slots are ignored, and each call builds a new
        // map.
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public SignedApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new SignedApiRequest(apiSlot, bridgeSlot);
    }

    @Override
    public boolean isEnabled() {
        // Always false, so this source reports itself as not enabled.
        return false;
    }
}
