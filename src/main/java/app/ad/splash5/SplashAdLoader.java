/*
 * Requests a splash ad with a load timeout and reports it once rendering finishes. The slot uses
 * the request size in pixels for images and converted to dp for the express view. When the
 * load-sequence options are present, they are added. A successfully rendered ad is wrapped in
 * SplashAd2, given the loader factory and its metadata, and then passed to the listener. Load and
 * render failures are reported in the same way.
 */
package app.ad.splash5;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class SplashAdLoader {


    public void loadAd(Context context, AdRequest2 adRequest, NativeAdLoader factory, final SplashLoadListener socketListener) {

        final AdRequest2 socketAdRequest = adRequest;

        //1.获取Csj广告管理对象
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        //2.获取TTAdNative对象
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);

        // The pixel size is used as is for the image size and converted with px2dp for the express
        // size. The conversion uses AdSdk's context, not the context passed in.
        int width = adRequest.width;
        int height = adRequest.height;
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adRequest.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setExpressViewAcceptedSize(YYUtils.px2dp(AdSdk.getContext(), width), YYUtils.px2dp(AdSdk.getContext(), height));

        AdSlot2 ttOption = adRequest.ttOption;
        // Added only for non-null options with a non-empty placementId. Logging additionally
        // requires the platform log flag.
        if (ttOption != null && !TextUtils.isEmpty(ttOption.placementId)) {
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "开屏：请求前设置请求轮数及代码位，siteId = " + adRequest.siteId + " loadSeq = " + adRequest.ttOption.loadSeq + " primeRit = " + adRequest.ttOption.placementId);
            }
            adSlotBuilder.setAdloadSeq(adRequest.ttOption.loadSeq).setPrimeRit(adRequest.ttOption.placementId);
        }
        int timeout = adRequest.adContentItem.config.loadTimeout;
        // Any non-positive configured timeout falls back to 3000. For example, 0 or -1 become
        // 3000, while 5000 is kept.
        if (adRequest.adContentItem.config.loadTimeout <= 0) {
            timeout = 3000;
        }

        TTAdNative.CSJSplashAdListener listener = new TTAdNative.CSJSplashAdListener() {

            // Load success is ignored. The ad is reported only after render success, so a loaded
            // ad that fails to render reaches the listener as a failure.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // onAdFailed is called before onError, each with the code, message and original
                // request.
                socketListener.onAdFailed(error.getCode(), error.getMsg(), socketAdRequest);
                socketListener.onError(error.getCode(), error.getMsg(), socketAdRequest);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {

                SplashAd2 splashAd = new SplashAd2(ad, socketAdRequest);
                // The factory passed to loadAd is attached to the wrapper, so the splash object
                // can reach it later.
                splashAd.setFactory(factory);
                //模板广告10
                splashAd.setStyle(10);
                //视频4
                splashAd.setMaterial(4);
                splashAd.setBehavior(0);

                splashAd.setCp("toutiao");
                splashAd.setAdRequestId("");

                // The eCPM is taken from the rendered SDK ad.
                splashAd.setEcpm(TTAdUtil.getBiddingPrice(ad));

                socketListener.onAdCreated(splashAd);
                socketListener.onAdLoad(splashAd);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                // A render failure is reported exactly like a load failure, so callers cannot tell
                // the two apart by callback.
                socketListener.onAdFailed(error.getCode(), error.getMsg(), socketAdRequest);
                socketListener.onError(error.getCode(), error.getMsg(), socketAdRequest);
            }
        };
        //3.加载开屏广告
        ttAdNative.loadSplashAd(adSlotBuilder.build(), listener, timeout);
    }
}
