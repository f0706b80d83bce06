/*
 * Loads ads of several formats from a remote service by turning each load call into a signed POST
 * and handing the parsed list to the caller's listener. Every load method follows the same path:
 * buildBridgeSlot with a numeric slot type builds an AdSlot2, createRequest wraps the AdRequest2
 * and that slot into a UuidAdItem, and ApiHttpEngine.postList sends the encoded request as JSON to
 * the signed info endpoint keyed by the place id. The methods differ only in the slot number, the
 * item class the response is parsed into, and the listener type. Because createRequest is the one
 * place that builds request objects, changing it affects every load method.
 */
package ads.loader.remote;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ads.sdk.core.util.RequestEncoder;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.source.BaseAdSource;
import app.ad.sdk.core.source.remote.request.UuidAdItem;
import app.ad.nativead.banner.BannerNativeAd;
import app.ad.nativead.feed.FeedNativeAd;
import app.ad.sdk.core.source.remote.nativead.item.NativeAdItem;
import app.ad.nativead.video.VideoNativeAd;
import app.ad.nativead3.NativeAd2;
import app.ad.nativead3.NativeAdAdapter;
import app.ad.net.ApiHttpEngine;
import app.urlsign.UrlSigner;
import androidx.annotation.Nullable;

public class RemoteAdLoader extends BaseAdSource<UuidAdItem> {

    public RemoteAdLoader(String adCode) {
        super(adCode);
    }

    @Override
    public boolean isEnabled() {
        // Reports this source as disabled in every case; no field or argument affects the result.
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "https://service.example";
    }

    @Override
    public String getDebugUrl() {
        // Returns the same string as getBaseUrl.
        return "https://service.example";
    }

    @Override
    public void onAdShown(Context context, AdRequest2 ad, @NonNull InterstitialAdLoadListener listener) {
        // The built slot goes to both createRequest and buildHeaders, so the body and the headers
        // describe the same slot. Slot type 4 is also used by onAdRewarded.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(4, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        // The place id is appended to the info path without escaping, and the whole URL is then
        // signed. The three class arguments tell postList which types to use, and the callback is
        // typed on the last of them and on NativeAdAdapter.
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                VideoNativeAd.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<VideoNativeAd, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<VideoNativeAd> ads) {
                        // Copies the items into a new ArrayList, so the listener receives a list
                        // separate from the one postList supplied.
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        // Passes the code and message through unchanged; the NativeAdAdapter
                        // argument is not forwarded.
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClicked(Context context, AdRequest2 ad, @NonNull FeedAdLoadListener listener) {
        // Uses slot type 1 and parses the response into FeedNativeAd. The listener is declared
        // non-null, so both callbacks call it directly.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(1, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                FeedNativeAd.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<FeedNativeAd, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedNativeAd> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdClosed(Context context, AdRequest2 ad, @Nullable FeedAdLoadListener listener) {
        // Sends the same request as onAdClicked but with slot type 2. The listener may be null, so
        // both callbacks check it, and with a null listener the result is dropped.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(2, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                FeedNativeAd.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<FeedNativeAd, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedNativeAd> ads) {
                        if (listener != null) {
                            listener.onAdLoad(new ArrayList<>(ads));
                        }
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
    }

    @Override
    public void onAdError(Context context, AdRequest2 ad, int timeOut, @Nullable AdTimeoutListener listener) {
        // Uses slot type 1, as onAdClicked does, but the response items are NativeAdItem and go to
        // an AdTimeoutListener.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(1, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                NativeAdItem.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<NativeAdItem, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<NativeAdItem> ads) {
                        // The listener is called only when one was given.
                        if (listener != null) {
                            listener.onAdLoad(new ArrayList<>(ads));
                        }
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        if (listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
    }

    @Override
    public void onAdRewarded(Context context, AdRequest2 ad, @NonNull FeedAdLoadListener listener) {
        // Identical to onAdClicked except for slot type 4.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(4, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                FeedNativeAd.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<FeedNativeAd, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<FeedNativeAd> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public void onAdCompleted(Context context, AdRequest2 ad, @NonNull RewardAdLoadListener2 listener) {
        // Slot type 6 parses the response into BannerNativeAd and reports it through a
        // RewardAdLoadListener2.
        AdSlot2 adSlot2 = RemoteAdLoader.this.buildBridgeSlot(6, ad).build();
        UuidAdItem request = RemoteAdLoader.this.createRequest(ad, adSlot2);
        ApiHttpEngine.postList(context,
                UrlSigner.signUrl2(RemoteAdLoader.this.getRequestUrl() + "/api/ad/info/get?code=" + ad.placeId),
                buildHeaders(ad, adSlot2),
                ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
                NativeAdAdapter.class,
                NativeAd2.class,
                BannerNativeAd.class,
                request.getRequestId(), ad, adSlot2, new ApiHttpEngine.ListCallback<BannerNativeAd, NativeAdAdapter>() {
                    @Override
                    public void onSuccess(List<BannerNativeAd> ads) {
                        listener.onAdLoad(new ArrayList<>(ads));
                    }

                    @Override
                    public void onError(NativeAdAdapter dataProcess, int code, String message) {
                        listener.onError(code, message);
                    }
                });
    }

    @Override
    public UuidAdItem createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        // The UuidAdItem keeps both the caller's AdRequest2 and the built slot. Each load method
        // reads its getRequestId to pass alongside the POST.
        return new UuidAdItem(apiSlot, bridgeSlot);
    }
}
