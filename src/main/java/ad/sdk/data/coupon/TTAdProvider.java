/*
 * Connects the TTAdSdk ad library to the AbstractAdSdk contract: init queues SDK configuration and
 * start on YYHandler's weak handler, and each load method hands a request to one format-specific
 * loader. Every load first rejects devices below API 24 and then checks the context. If initSdk
 * has already run (sdkInitialized), the loader is created at once; otherwise the same load is
 * posted to the handler that runs initSdk. Splash loads always post, and first write a computed
 * width and height into the request. The handler thread and callers' threads share sdkInitialized
 * and the inherited initSuccess flag.
 */
package ad.sdk.data.coupon;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.evveza.common.YYHandler;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import ad.toutiao.draw.DrawFeedLoader;
import app.ad.banner4.BannerAdLoader;
import app.ad.infoflow.InfoFlowAdLoader;
import app.ad.fullscreen.FullScreenVideoAdLoader;
import app.ad.fullscreen2.FullScreenVideoLoader;
import app.ad.reward4.RewardVideoLoader;
import app.ad.splash5.SplashAdLoader;
import app.ad.sdk.channel.toutiao.nativead.TtNativeAdLoader;

public class TTAdProvider extends AbstractAdSdk {

    /**
     * Gate used by init and every load method: true only on API 24 (Android 7.0) and above.
     */
    private boolean isSupportVersion() {
        if (Build.VERSION.SDK_INT >= 24) return true;
        return false;
    }

    
    /**
     * Becomes true once initSdk has called TTAdSdk.start, whether start later succeeds or fails.
     * Load methods read it to choose an immediate load over a posted one. It is written on the
     * handler's thread and read on callers' threads.
     */
    public boolean sdkInitialized = false;

    /**
     * Each call builds a new TtAdFactory.
     */
    @Override
    public NativeAdLoader createViewFactory() {
        return new TtAdFactory();
    }

    @Override
    public void init(Application application, Context context, String appKey, Map<String, String> map, boolean debug) {
        // On an unsupported device init returns before anything is queued, so sdkInitialized stays
        // false.
        if (!isSupportVersion()) return;
        // SDK setup runs later on the handler, not in the caller. The context it uses comes from
        // AdSdk.getContext(), not from the arguments passed here.
        YYHandler.getInstance().weakHandler.post(() -> initSdk(appKey, debug));
    }

    private void initSdk(String appKey, boolean debug) {
        // The app key becomes the SDK app ID, and the app name is read from AdSdk's context. The
        // debug flag is passed through unchanged.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appKey)                                 
                .appName(YYAppUtil.getAppName(AdSdk.getContext()))                               
                .allowShowNotify(true)                                     
                .directDownloadNetworkType()    
                .titleBarTheme(1)
                .supportMultiProcess(true)                       
                .debug(debug)                                         
                .build();
        // Each override refuses the SDK access: location and phone state are disallowed, alist()
        // returns false, and the MAC address and IMEI are supplied as empty strings.
        config.setCustomController(new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getMacAddress() {
                return "";
            }

            @Override
            public String getDevImei() {
                return "";
            }
        });
        
        // start follows init. Its callback reports the outcome through the inherited initSuccess
        // flag: true on success, false for any fail code.
        TTAdSdk.init(AdSdk.getContext(), config);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                initSuccess = true;
            }

            @Override
            public void fail(int code, String msg) {
                initSuccess = false;
            }
        });

        // Set as soon as start has been called, not in the callback. Later loads therefore go
        // straight to their loaders even before success() arrives or after fail().
        sdkInitialized = true;
    }

    
    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest, SplashLoadListener listener) {
        // Same in every load method: below API 24 the listener, if present, receives code 20015
        // first through onAdFailed and then through onError, and nothing is loaded. With a null
        // listener the call ends silently.
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }

        // Unlike the other formats, splash never checks sdkInitialized. Sizing, the context check
        // and the load always run later in a posted task.
        YYHandler.getInstance().weakHandler.post(() -> {
            // Width is one pixel more than the reported screen width; height starts at the full
            // screen height.
            int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext()) + 1; 
            int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext()); 
            // Any way other than 2 shrinks the height to about five sixths, truncated: a 2400 px
            // screen gives (int)(2400 * 0.833333f) = 1999, not 2000.
            if (adRequest.way != 2) {
                screenHeight = (int) (screenHeight * 0.833333f); 
            }
            // Site 666 shrinks both sizes again. A 1080 x 2400 screen with way not 2 gives 1081 x
            // 1999, which becomes (int)(0.90f * 1081) = 972 by (int)(0.85f * 1999) = 1699.
            if (adRequest.poolSiteId == 666) {
                screenWidth = (int)(0.90f * screenWidth);
                screenHeight = (int)(0.85f * screenHeight);
            }
            // The sizes are written into the caller's request object itself, so the request
            // carries them after the call.
            adRequest.width = screenWidth;
            adRequest.height = screenHeight;
            // For splash the context is checked only after sizing, inside the task; a true result
            // ends the load.
            if (checkContextIsNull(context, adRequest, listener)) return;

            new SplashAdLoader().loadAd(context, adRequest, factory(), listener);
        });
    }

    
    @Override
    public void loadBannerAd(Context context, AdRequest2 adRequest, TemplateAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        // Non-splash formats check the context on the caller's thread, before choosing between an
        // immediate and a posted load.
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            new BannerAdLoader().loadBannerAd(context, adRequest, factory(), listener);
        } else {
            // Before initSdk has run, the load is posted to the handler that runs initSdk.
            // postBannerLoad builds the same loader as the immediate branch.
            YYHandler.getInstance().weakHandler.post(() -> postBannerLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadInsertAd(Context context, AdRequest2 adRequest, InsertLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Insert ads are served by FullScreenVideoLoader, which takes no view factory.
            new FullScreenVideoLoader().loadAd(context, adRequest, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> new FullScreenVideoLoader().loadAd(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadFullScreenAd(Context context, AdRequest2 adRequest, FullScreenLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Full-screen ads use FullScreenVideoAdLoader, a different class from the insert
            // path's FullScreenVideoLoader.
            new FullScreenVideoAdLoader().loadFullScreenAd(context, adRequest, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> new FullScreenVideoAdLoader().loadFullScreenAd(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadFeedAd(Context context, AdRequest2 adRequest, TemplateAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Template feed ads load through InfoFlowAdLoader with the view factory.
            new InfoFlowAdLoader().loadInfoFlowAd(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postFeedLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadNativeBannerAd(Context context, AdRequest2 adRequest, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            new TtNativeAdLoader().loadAd(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postNativeBannerLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadNativeInsertAd(Context context, AdRequest2 adRequest, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Fully qualified because the simple name NativeAdLoader already refers to the
            // imported app.ad.factory.NativeAdLoader returned by createViewFactory.
            new ad.toutiao.nativead.NativeAdLoader().loadAd(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postNativeInsertLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adRequest, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Native feed uses ad.sdk.data.entity.FeedAdLoader, while patch ads use
            // ad.toutiao.feed.FeedAdLoader. Both share the simple name, so both are written out in
            // full.
            new ad.sdk.data.entity.FeedAdLoader().loadAd(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postNativeFeedLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadNativePatchAd(Context context, AdRequest2 adRequest, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Patch ads call loadFeedAd, not loadAd, on the other FeedAdLoader.
            new ad.toutiao.feed.FeedAdLoader().loadFeedAd(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postNativePatchLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadNativeDrawAd(Context context, AdRequest2 adRequest, NativeAdLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            new DrawFeedLoader().load(context, adRequest, factory(), listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> postNativeDrawLoad(context, adRequest, listener));
        }
    }

    
    @Override
    public void loadRewardAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener listener) {
        if (!isSupportVersion()) {
            if (listener != null) {
                listener.onAdFailed(20015, "un support phone version", adRequest);
                listener.onError(20015, "un support phone version", adRequest);
            }
            return;
        }
        if (checkContextIsNull(context, adRequest, listener)) return;

        if (sdkInitialized) {
            // Reward videos, like insert and full-screen, load without the view factory and post
            // an inline lambda instead of a helper.
            new RewardVideoLoader().loadAd(context, adRequest, listener);
        } else {
            YYHandler.getInstance().weakHandler.post(() -> new RewardVideoLoader().loadAd(context, adRequest, listener));
        }
    }

    
    /**
     * Each post* helper repeats the immediate branch of its load method. Both must name the same
     * loader and arguments, or a load would behave differently depending on whether initSdk had
     * already run.
     */
    private void postNativeBannerLoad(Context context, AdRequest2 adRequestEx, NativeAdLoadListener listener) {
        new TtNativeAdLoader().loadAd(context, adRequestEx, factory(), listener);
    }

    
    private void postNativeInsertLoad(Context context, AdRequest2 adRequestEx, NativeAdLoadListener listener) {
        new ad.toutiao.nativead.NativeAdLoader().loadAd(context, adRequestEx, factory(), listener);
    }

    
    private void postNativeFeedLoad(Context context, AdRequest2 adRequestEx, NativeAdLoadListener listener) {
        new ad.sdk.data.entity.FeedAdLoader().loadAd(context, adRequestEx, factory(), listener);
    }

    
    private void postNativePatchLoad(Context context, AdRequest2 adRequestEx, NativeAdLoadListener listener) {
        new ad.toutiao.feed.FeedAdLoader().loadFeedAd(context, adRequestEx, factory(), listener);
    }

    
    private void postNativeDrawLoad(Context context, AdRequest2 adRequestEx, NativeAdLoadListener listener) {
        new DrawFeedLoader().load(context, adRequestEx, factory(), listener);
    }

    
    private void postBannerLoad(Context context, AdRequest2 adRequestEx, TemplateAdLoadListener listener) {
        new BannerAdLoader().loadBannerAd(context, adRequestEx, factory(), listener);
    }

    
    private void postFeedLoad(Context context, AdRequest2 adRequestEx, TemplateAdLoadListener listener) {
        new InfoFlowAdLoader().loadInfoFlowAd(context, adRequestEx, factory(), listener);
    }
}
