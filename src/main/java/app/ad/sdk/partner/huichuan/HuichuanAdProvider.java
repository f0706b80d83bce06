/*
 * Connects one ad network to the shared AbstractAdSdk contract. init configures and starts
 * NoahSdk, then raises the inherited initSuccess flag. Each load method first checks for a
 * non-null context and for that flag, then hands the request to a per-format loader. Native and
 * splash loads also pass the factory from the inherited factory(), so the views for their ads come
 * from that factory's slot mapping.
 */
package app.ad.sdk.partner.huichuan;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.elravo.api.GlobalConfig;
import com.elravo.api.NoahSdk;
import com.elravo.api.NoahSdkConfig;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import app.ad.reward.RewardVideoLoader;
import app.ad.splash2.SplashAdLoader;
import app.ad.sdk.partner.huichuan.nativead.HuichuanAdLoader;

public class HuichuanAdProvider extends AbstractAdSdk {
    private static final String TAG = "HCController";

    @Override
    public NativeAdLoader createViewFactory() {
        return new HuichuanViewFactory();
    }

    @Override
    public String getSDKVersion() {
        return NoahSdk.getSdkVersionName();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> options, boolean isDebug) {
        // The appId argument becomes the SDK app key. Device identifiers are not passed in
        // directly; the SDK asks for them through the outer-settings callbacks below.
        NoahSdkConfig sdkConfig = new NoahSdkConfig.Builder()
                .setAppKey(appId)
                .setOuterSettings(
                        new NoahSdkConfig.NoahOuterSettings() {
                            @Override
                            public String getOAID2() {
                                return "";
                            }

                            @Override
                            public String getOAID() {
                                // AdSdk is read each time the SDK asks for the OAID, so a value
                                // that only becomes available after init is still handed over.
                                String log = "getOAID: " + AdSdk.getOaidValue();
                                return AdSdk.getOaidValue();
                            }

                            @Override
                            public String getDeviceId(TelephonyManager tm) {
                                // Both telephony lookups return null, so the SDK gets neither a
                                // device id nor a subscriber id from this code.
                                return null;
                            }

                            @Override
                            public String getSubscriberId(TelephonyManager tm) {
                                return null;
                            }
                        }
                )
                .build();
        GlobalConfig globalConfig = new GlobalConfig.Builder().build();
        // initSuccess is set only after NoahSdk.init returns. If init throws, the flag is never
        // raised.
        NoahSdk.init(AdSdk.getApplicationInstance(), sdkConfig, globalConfig);
        initSuccess = true;
        String log = "init完成: " + System.currentTimeMillis();
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 request, NativeAdLoadListener listener) {
        // Each load method runs the same two guards in the same order: a null context ends the
        // call first, then an unfinished init ends it.
        if (checkContextIsNull(context, request, listener)) return;
        String log = "loadNativeFeedAd: " + System.currentTimeMillis();

        if (!isInitSuccess(request, listener)) {
            return;
        }

        // A new HuichuanAdLoader is made for every request. Each one keeps its own loaded-ad
        // reference, so callbacks from overlapping requests do not overwrite one another.
        new HuichuanAdLoader().loadAd(context, request, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 request, NativeRewardLoadListener listener) {
        if (checkContextIsNull(context, request, listener)) return;
        if (!isInitSuccess(request, listener)) {
            return;
        }
        // Reward ads are loaded by the shared RewardVideoLoader, which gets no view factory,
        // unlike the native and splash paths.
        new RewardVideoLoader().load(context, request, listener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 request, SplashLoadListener listener) {
        if (checkContextIsNull(context, request, listener)) return;
        if (!isInitSuccess(request, listener)) {
            return;
        }
        new SplashAdLoader().load(context, request, factory(), listener);
    }
}
