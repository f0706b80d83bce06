/*
 * Fits the Baidu ads SDK into the app's AbstractAdSdk contract: init configures and starts the
 * SDK, and each load method passes the request to a new loader for one ad format. Every entry
 * point first needs Android 6.0 (API 23) or later; on older devices init and registerSplashFocusAd
 * do nothing, and the load methods report code 20015 through the listener. After the version
 * check, the base class's checkContextIsNull can end a request before any loader is built. The
 * feed, portrait and splash loaders also receive factory() so they can build ad views.
 */
package ad.vendor.baidu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.SplashAd;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdk;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import app.ad.baidu.feed.BaiduFeedLoader;
import ad.baidu.interstitial.BaiduInterstitialLoader;
import ad.reward.baidu.RewardVideoLoader;
import ad.baidu.splash.BaiduSplashLoader;
import ads.baidu.portrait.PortraitVideoLoader;

/**
 * 百度聚合广告
 */
public class BaiduAdapter extends AbstractAdSdk {

    /**
     * The one version gate for every public method: Build.VERSION_CODES.M is API level 23, so an
     * API 22 device gets false.
     */
    private boolean isSupportVersion() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Each call returns a new BaiduViewFactory, which maps the app's view slots to Baidu view
     * adapters.
     */
    @Override
    public NativeAdLoader createViewFactory() {
        return new BaiduViewFactory();
    }

    @Override
    public void init(Application application, Context mainActivity, String appId, Map<String, String> params, boolean debug) {
        // An early return here leaves the SDK uninitialized; the load methods run the same check,
        // so on such devices they never reach a loader.
        if (!isSupportVersion()) {
            return;
        }
        BDAdConfig config = null;
        // The branch only decides whether a WeChat app id is added; both paths build the config
        // from appId against mainActivity.
        if (TextUtils.isEmpty("YOUR_WECHAT_APP_ID")) {
            config = new BDAdConfig.Builder().setAppsid(appId).build(mainActivity);
        } else {
            config = new BDAdConfig.Builder().setAppsid(appId).setWXAppid("YOUR_WECHAT_APP_ID").build(mainActivity);
        }
        // The SDK starts with the built config; the two flags then let it read the device ID and
        // the installed-app list.
        config.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
    }

    /**
     * 插屏
     */
    @Override
    public void loadInsertAd(Context activity, AdRequest2 targetInfo, InsertLoadListener loadListener) {
        if (!isSupportVersion()) {
            // A null listener is allowed here; the failure is then dropped silently.
            if (loadListener != null) {
                // Both onAdFailed and onError fire with the same code and message, so a listener
                // handling only one of them still sees the failure.
                loadListener.onAdFailed(20015, "un support phone version", targetInfo);
                loadListener.onError(20015, "un support phone version", targetInfo);
            }
            return;
        }

        // When checkContextIsNull returns true the request ends here and no loader is created.
        if (checkContextIsNull(activity, targetInfo, loadListener)) {
            return;
        }

        // A fresh loader per request, so no loader state carries over between calls.
        new BaiduInterstitialLoader().load(activity, targetInfo, loadListener);
    }

    /**
     * feed流
     */
    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 targetInfo, NativeAdLoadListener loadListener) {
        if (!isSupportVersion()) {
            if (loadListener != null) {
                loadListener.onAdFailed(20015, "un support phone version", targetInfo);
                loadListener.onError(20015, "un support phone version", targetInfo);
            }
            return;
        }

        if (checkContextIsNull(context, targetInfo, loadListener)) {
            return;
        }

        // Unlike the interstitial and reward paths, the feed loader also gets factory() to build
        // views for the returned ads.
        new BaiduFeedLoader().loadAd(context, targetInfo, factory(), loadListener);
    }

    /**
     * 竖版视频
     */
    @Override
    public void loadNativePortraitAd(Context context, AdRequest2 targetInfo, NativeAdLoadListener loadListener) {
        if (!isSupportVersion()) {
            if (loadListener != null) {
                loadListener.onAdFailed(20015, "un support phone version", targetInfo);
                loadListener.onError(20015, "un support phone version", targetInfo);
            }
            return;
        }
        if (checkContextIsNull(context, targetInfo, loadListener)) {
            return;
        }
        // Same checks and codes as the feed path, with the portrait video loader doing the work.
        new PortraitVideoLoader().loadPortraitVideo(context, targetInfo, factory(), loadListener);
    }

    /**
     * 激励视频
     */
    @Override
    public void loadRewardAd(Context context, AdRequest2 targetInfo, NativeRewardLoadListener loadListener) {
        if (!isSupportVersion()) {
            if (loadListener != null) {
                loadListener.onAdFailed(20015, "un support phone version", targetInfo);
                loadListener.onError(20015, "un support phone version", targetInfo);
            }
            return;
        }
        if (checkContextIsNull(context, targetInfo, loadListener)) {
            return;
        }
        // Like the interstitial path, the reward loader gets no view factory.
        new RewardVideoLoader().load(context, targetInfo, loadListener);
    }

    /**
     * 开屏
     */
    @Override
    public void loadSplashAd(Context context, AdRequest2 targetInfo, SplashLoadListener loadListener) {
        if (!isSupportVersion()) {
            if (loadListener != null) {
                loadListener.onAdFailed(20015, "un support phone version", targetInfo);
                loadListener.onError(20015, "un support phone version", targetInfo);
            }
            return;
        }
        if (checkContextIsNull(context, targetInfo, loadListener)) {
            return;
        }
        // The splash loader also gets factory(), whose loadSplashAdView builds the splash view.
        new BaiduSplashLoader().load(context, targetInfo, factory(), loadListener);
    }

    /**
     * 开屏贴边动画，上报悬浮入口的展示和点击
     */
    public void registerSplashFocusAd(Activity activity, int x, int y) {
        if (!isSupportVersion()) {
            return;
        }
        // Registers the splash transition toward screen point (x, y). The listener reports only
        // icon show and click, both tagged cp=bd; close and landing-page close produce no report.
        SplashAd.registerEnterTransition(activity, x, y, new SplashAd.SplashFocusAdListener() {
            @Override
            public void onAdIconShow() {
                HashMap<String, String> params = new HashMap<>();
                params.put("cp", "bd");
                // The show event uses id 46-1-1 and the matching click uses 46-1-2, so the two can
                // be told apart.
                AdSdk.reportEvent("46-1-1", "show", 0, "", params);
            }

            @Override
            public void onAdClick() {
                HashMap<String, String> params = new HashMap<>();
                params.put("cp", "bd");
                AdSdk.reportEvent("46-1-2", "click", 0, "", params);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onLpClosed() {
            }
        });
    }

    @Override
    public String getSDKVersion() {
        // A fixed string, not read from the SDK, so it has to be changed by hand when the Baidu
        // SDK dependency changes.
        return "9.35";
    }
}
