/*
 * Connects the JD ad SDK to the app's AbstractAdSdk framework. init configures the SDK with the
 * app id, debug logging and a privacy controller. The splash, feed and insert load methods first
 * run the base null check, then pass each request and factory() to a fresh loader, which reports
 * results to the caller's listener. createViewFactory supplies JdViewFactory, which turns loaded
 * ads into JD-specific views.
 */
package ad.jd.adapter;

import android.app.Application;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import ad.jd.adapter.nativead.JdNativeAdLoader;
import app.ad.splash.jd.JdSplashLoader;

public class JdAdapter extends AbstractAdSdk {

    @Override
    public String getSDKVersion() {
        return JADYunSdk.getSDKVersion();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> params, boolean isDebug) {
        // Location access is refused and the OAID is taken from AdSdk, so the device id the SDK
        // receives comes from the host app.
        JADPrivateController config = new JADPrivateController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getOaid() {
                return AdSdk.getOaidValue();
            }
        };
        // Logging follows isDebug and multi-process support is switched off.
        JADYunSdk.init(context, new JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setEnableLog(isDebug)
                .setPrivateController(config)
                .setSupportMultiProcess(false)
                .build());
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 slot, SplashLoadListener listener) {
        if (checkContextIsNull(context, slot, listener)) return;
        // The passed context is only null-checked; the splash load itself uses AdSdk's application
        // context.
        new JdSplashLoader().loadSplash(AdSdk.getContext().getApplicationContext(), slot, factory(), listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 slot, NativeAdLoadListener listener) {
        if (checkContextIsNull(context, slot, listener)) return;
        new JdNativeAdLoader().loadAd(slot, factory(), listener);
    }

    @Override
    public void loadNativeInsertAd(Context context, AdRequest2 slot, NativeAdLoadListener listener) {
        if (checkContextIsNull(context, slot, listener)) return;
        // Insert ads share the feed loader; only the slot's fields, such as requestAdType, differ
        // between the two paths.
        new JdNativeAdLoader().loadAd(slot, factory(), listener);
    }

    @Override
    public NativeAdLoader createViewFactory() {
        return new JdViewFactory();
    }
}
