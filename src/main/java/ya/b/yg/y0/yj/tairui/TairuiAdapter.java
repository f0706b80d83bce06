/*
 * Loads ads for one code ID by posting a JSON-encoded request and passing the parsed results to a
 * listener. Each of the six loading methods runs the same steps. It builds a bridge slot with a
 * fixed type number and creates the request from the API slot and that bridge slot. It then posts
 * through ApiHttpEngine.postList, with AdDataProcess reading the response and a chosen adapter
 * class wrapping each item, and forwards the results or the error to the listener. The methods
 * differ only in slot type number, adapter class and listener type.
 */
package ya.b.yg.y0.yj.tairui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.thirdparty.api.partener.tr.request.TRApiRequest;
import com.evveza.thirdparty.api.partener.tr.response.TRApiNativeAdObj;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.feed.FeedAdLoadListener;
import ad.interstitial.InterstitialAdLoadListener;
import ad.reward2.RewardAdLoadListener2;
import ad.splash3.AdTimeoutListener;
import ad.config.callback.AdRequest2;
import app.ads.sdk.core.util.RequestEncoder;
import app.ad.net.ApiHttpEngine;
import ad.source.BaseAdSource;
import ya.b.yg.y0.yj.tairui.model.AdDataProcess;
import ya.b.yg.y0.yj.feed.FeedAdapter;
import ya.b.yg.y0.yj.splash.SplashAdapter;
import ya.b.yg.y0.yj.reward.RewardAdapter;
import ya.b.yg.y0.yj.interstitial.InterstitialAdapter;
import androidx.annotation.Nullable;

/**
 * 泰瑞广告API实现
 */
public class TairuiAdapter extends BaseAdSource<TRApiRequest> {

    /**
     * Passes codeId straight to BaseAdSource; this class keeps no state of its own.
     */
    public TairuiAdapter(String codeId) {
        super(codeId);
    }

    /**
     * Loads interstitial-type results and reports them to an interstitial load listener, which is
     * declared non-null and is called without a check.
     */
    @Override
    public void onAdShown(Context context, AdRequest2 apiSlot, @NonNull InterstitialAdLoadListener listener) {
        // Slot type 4 is also used by onAdRewarded, but here the response is parsed as InterstitialAdapter.
        // The request, headers and body are all derived from this same slot, so it has to be built
        // before them.
        AdSlot2 adSlot = buildBridgeSlot(4, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, InterstitialAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<InterstitialAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<InterstitialAdapter> ads) {
                // The engine's list is copied into a new ArrayList before delivery, so the
                // listener receives its own list instance rather than the engine's.
                listener.onAdLoad(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                // The parsed AdDataProcess passed to onError is dropped; only the numeric code and
                // message reach the listener.
                listener.onError(code, message);
            }
        });
    }

    /**
     * Loads feed results for slot type 1 and reports them to a non-null feed listener.
     */
    @Override
    public void onAdClicked(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Slot type 1 is shared with onAdError, but this call parses FeedAdapter while that one
        // parses SplashAdapter.
        AdSlot2 adSlot = buildBridgeSlot(1, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, FeedAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<FeedAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<FeedAdapter> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * Same feed load as onAdClicked but with slot type 2 and a nullable listener; with a null
     * listener the request is still sent and its outcome is discarded.
     */
    @Override
    public void onAdClosed(Context context, AdRequest2 apiSlot, @Nullable FeedAdLoadListener listener) {
        // Slot type 2 is used only here; results are parsed as FeedAdapter, like onAdClicked.
        AdSlot2 adSlot = buildBridgeSlot(2, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, FeedAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<FeedAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<FeedAdapter> ads) {
                // The null checks in both callbacks are needed because this listener is declared
                // @Nullable, unlike the one in onAdClicked.
                if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                if (listener != null) listener.onError(code, message);
            }
        });
    }

    /**
     * Loads splash results and delivers them through an AdTimeoutListener, which may be null.
     */
    @Override
    public void onAdError(Context context, AdRequest2 apiSlot, int timeOut, @Nullable AdTimeoutListener listener) {
        // This is the one load that parses SplashAdapter. The timeOut argument is not passed on to the
        // request.
        AdSlot2 adSlot = buildBridgeSlot(1, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, SplashAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<SplashAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<SplashAdapter> ads) {
                // With a null listener the splash list is built and then ignored.
                if (listener != null) listener.onAdLoad(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                if (listener != null) listener.onError(code, message);
            }
        });
    }

    /**
     * Loads feed results for slot type 4 and reports them to a non-null feed listener.
     */
    @Override
    public void onAdRewarded(Context context, AdRequest2 apiSlot, @NonNull FeedAdLoadListener listener) {
        // Slot type 4 again, as in onAdShown, but parsed as FeedAdapter instead of InterstitialAdapter.
        AdSlot2 adSlot = buildBridgeSlot(4, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, FeedAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<FeedAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<FeedAdapter> ads) {
                listener.onAdLoad(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    /**
     * Loads reward results and reports them to a non-null RewardAdLoadListener2.
     */
    @Override
    public void onAdCompleted(Context context, AdRequest2 apiSlot, @NonNull RewardAdLoadListener2 listener) {
        // Slot type 6 with RewardAdapter. Success goes to onAdCached rather than onAdLoad,
        // because the listener here is a RewardAdLoadListener2.
        AdSlot2 adSlot = buildBridgeSlot(6, apiSlot).build();
        
        // 创建请求对象
        TRApiRequest request = createRequest(apiSlot, adSlot);
        
        // 使用 ApiHttpEngine 发送请求
        ApiHttpEngine.postList(context, getRequestUrl(), buildHeaders(apiSlot, adSlot), ApiHttpEngine.jsonBody(RequestEncoder.encode(request)), AdDataProcess.class, TRApiNativeAdObj.class, RewardAdapter.class,  request.getRequestId(), apiSlot, adSlot, new ApiHttpEngine.ListCallback<RewardAdapter, AdDataProcess>() {
            @Override
            public void onSuccess(List<RewardAdapter> ads) {
                listener.onAdCached(new ArrayList<>(ads));
            }
            
            @Override
            public void onError(AdDataProcess adData, int code, String message) {
                // Errors use the same onError(code, message) shape as the other listeners, so the
                // failure path matches the other loads.
                listener.onError(code, message);
            }
        });
    }

    /**
     * Every loading method calls this after building the bridge slot, so the request is made from
     * the same slot that is later passed to buildHeaders and postList; its request ID is also read
     * for the post.
     */
    @Override
    public TRApiRequest createRequest(AdRequest2 apiSlot, AdSlot2 bridgeSlot) {
        return new TRApiRequest(apiSlot, bridgeSlot);
    }

    /**
     * Returns a fixed endpoint string; getDebugUrl returns a different fixed endpoint.
     */
    @Override
    public String getBaseUrl() {
        return "https://api.tairui-ad.com/ssp/agg/test";
    }

    @Override
    public String getDebugUrl() {
        return "https://api.tairui-ad.com/ssp/v1/agg";
    }

    /**
     * Always returns false, whatever the code ID or slot.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }
}
