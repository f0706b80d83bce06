/*
 * Requests ads over HTTP for five entry points that all follow one path: build an internal slot
 * from the caller's slot with a fixed type number, wrap both slots in a BidRequest, encode it as a
 * JSON body, and pass it to ApiHttpEngine.postList along with a user-agent header, the request id,
 * both slots and a result class. The ListCallback forwards either a copied list or the error code
 * and message to the caller's listener. Four of the methods first increment an instance counter
 * and send it as reqTimes; onAdClosed and onAdRewarded share one counter, so their values
 * interleave.
 */
package app.ad.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;
import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import app.ad.loader.response.VideoNativeAd;
import app.ad.loader.response.NativeAdListAdapter;
import sdk.ads.mediation.client.source.network.slot.banner.BannerAdSlot;
import sdk.ads.mediation.client.source.network.slot.interstitial.InterstitialAdSlot;
import sdk.ads.mediation.client.source.network.slot.splash.SplashAdSlot;
import bid.request.BidRequest;
import app.ad.sdk.core.util.ContextUtil;
import app.ads.sdk.core.util.RequestEncoder;

/**
 * 广告加载器
 */
public class AdLoader extends BaseAdSource<BidRequest> {

  /**
   * Each counter is incremented before it is used, so the first request sends reqTimes 1. The
   * plain ints are not synchronized, and sequenceCounter is shared by onAdClosed and onAdRewarded.
   */
  public int sequenceCounter = 0;
  /**
   * Read and incremented only by onAdClicked, which builds type 1 slots.
   */
  public int interstitialCounter = 0;
  /**
   * Read and incremented only by onAdShown, for its type 4 slots.
   */
  public int feedCounter = 0;

  /**
   * The code id goes straight to BaseAdSource; no other state is set here.
   */
  public AdLoader(String codeId) {
    super(codeId);
  }

  @Override
  public boolean isEnabled() {
    // Always answers false, so any check on isEnabled treats this source as off.
    return false;
  }

  /**
   * The request methods post to getRequestUrl(), not to this value directly; getDebugUrl returns
   * the same address.
   */
  @Override
  public String getBaseUrl() {
    // 广告请求地址
    return "https://api.lenovomm.com/ad/zui/request.do";
  }

  @Override
  public String getDebugUrl() {
    // 调试环境下的请求地址，与正式地址相同
    return "https://api.lenovomm.com/ad/zui/request.do";
  }

  @Override
  public Map<String, String> buildHeaders(AdRequest2 apiSlot, AdSlot2 internalSlot) {
    // A new map on each call, holding only the user-agent from ContextUtil; both slots are
    // ignored.
    Map<String, String> map = new HashMap<>();
    map.put("user-agent", ContextUtil.getUserAgent());
    return map;
  }

  @Override
  public BidRequest createRequest(AdRequest2 apiSlot, AdSlot2 internalSlot) {
    // Every request method calls this after building the slot, so the BidRequest sees the reqTimes
    // just set.
    return new BidRequest(apiSlot, internalSlot);
  }

  @Override
  public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
    // Uses feedCounter, then builds the slot with type 4 and the updated count as reqTimes.
    feedCounter++;
    // 构建广告位请求参数
    AdSlot2 internalSlot = buildBridgeSlot(4, apiSlot)
        .setReqTimes(feedCounter)
        .build();

    BidRequest request = createRequest(apiSlot, internalSlot);
    // The encoded BidRequest becomes the JSON body, and getRequestId() is read once here, so one
    // id goes with this post.
    ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, internalSlot),
        ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
        NativeAdListAdapter.class, VideoNativeAd.class, InterstitialAdSlot.class,
        request.getRequestId(), apiSlot, internalSlot,
        new ApiHttpEngine.ListCallback<InterstitialAdSlot, NativeAdListAdapter>() {
          @Override
          public void onSuccess(List<InterstitialAdSlot> ads) {
            // The listener gets a new ArrayList, so changes it makes do not touch the list handed
            // to the callback.
            listener.onAdLoad(new ArrayList<>(ads));
          }

          @Override
          public void onError(NativeAdListAdapter dataProcess, int code, String message) {
            // The NativeAdListAdapter argument is dropped; only the code and message reach the
            // listener.
            listener.onError(code, message);
          }
        });
  }

  @Override
  public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
    // Uses interstitialCounter, then builds the slot with type 1 and the updated count as
    // reqTimes.
    interstitialCounter++;
    AdSlot2 internalSlot = buildBridgeSlot(1, apiSlot)
        .setReqTimes(interstitialCounter)
        .build();

    BidRequest request = createRequest(apiSlot, internalSlot);
    // Same post flow as above, but it parses BannerAdSlot instead of InterstitialAdSlot.
    ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, internalSlot),
        ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
        NativeAdListAdapter.class, VideoNativeAd.class, BannerAdSlot.class,
        request.getRequestId(), apiSlot, internalSlot,
        new ApiHttpEngine.ListCallback<BannerAdSlot, NativeAdListAdapter>() {
          @Override
          public void onSuccess(List<BannerAdSlot> ads) {
            listener.onAdLoad(new ArrayList<>(ads));
          }

          @Override
          public void onError(NativeAdListAdapter dataProcess, int code, String message) {
            listener.onError(code, message);
          }
        });
  }

  @Override
  public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
    // sequenceCounter is shared with onAdRewarded: calling closed, rewarded, closed sends reqTimes
    // 1, 2, 3.
    sequenceCounter++;
    AdSlot2 internalSlot = buildBridgeSlot(2, apiSlot)
        .setReqTimes(sequenceCounter)
        .build();
    BidRequest request = createRequest(apiSlot, internalSlot);
    ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, internalSlot),
        ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
        NativeAdListAdapter.class, VideoNativeAd.class, BannerAdSlot.class,
        request.getRequestId(), apiSlot, internalSlot,
        new ApiHttpEngine.ListCallback<BannerAdSlot, NativeAdListAdapter>() {
          @Override
          public void onSuccess(List<BannerAdSlot> ads) {
            // The listener may be null; the request is still posted and the result is then
            // discarded.
            if (listener != null) {
              listener.onAdLoad(new ArrayList<>(ads));
            }
          }

          @Override
          public void onError(NativeAdListAdapter dataProcess, int code, String message) {
            if (listener != null) {
              listener.onError(code, message);
            }
          }
        });
  }

  @Override
  public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
    // Builds a type 1 slot with no reqTimes and no counter change. The timeOut argument is not
    // passed on.
    AdSlot2 internalSlot = buildBridgeSlot(1, apiSlot).build();
    BidRequest request = createRequest(apiSlot, internalSlot);
    // Parses SplashAdSlot and hands a copied list, or the error code and message, to the timeout
    // listener.
    ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, internalSlot),
        ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
        NativeAdListAdapter.class, VideoNativeAd.class, SplashAdSlot.class,
        request.getRequestId(), apiSlot, internalSlot,
        new ApiHttpEngine.ListCallback<SplashAdSlot, NativeAdListAdapter>() {
          @Override
          public void onSuccess(List<SplashAdSlot> ads) {
            // With a null listener the splash ads are loaded and dropped.
            if (listener != null) {
              listener.onAdLoad(new ArrayList<>(ads));
            }
          }

          @Override
          public void onError(NativeAdListAdapter dataProcess, int code, String message) {
            if (listener != null) {
              listener.onError(code, message);
            }
          }
        });
  }

  @Override
  public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
    // Counts onAdClosed calls too, so after two onAdClosed calls the first call here sends
    // reqTimes 3.
    sequenceCounter++;
    // Type 4 as in onAdShown, but the count comes from sequenceCounter and the result is
    // BannerAdSlot.
    AdSlot2 internalSlot = buildBridgeSlot(4, apiSlot)
        .setReqTimes(sequenceCounter)
        .build();
    BidRequest request = createRequest(apiSlot, internalSlot);
    ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, internalSlot),
        ApiHttpEngine.jsonBody(RequestEncoder.encode(request)),
        NativeAdListAdapter.class, VideoNativeAd.class, BannerAdSlot.class,
        request.getRequestId(), apiSlot, internalSlot,
        new ApiHttpEngine.ListCallback<BannerAdSlot, NativeAdListAdapter>() {
          @Override
          public void onSuccess(List<BannerAdSlot> ads) {
            // The listener is @NonNull here, so it is called without a null check.
            listener.onAdLoad(new ArrayList<>(ads));
          }

          @Override
          public void onError(NativeAdListAdapter dataProcess, int code, String message) {
            listener.onError(code, message);
          }
        });
  }
}
