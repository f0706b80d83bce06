/*
 * Plugs Sigmob into the AbstractAdSdk contract: init configures the shared WindAds instance from
 * WindAds.sharedAds() with device-data access switched off, then starts it; createViewFactory
 * supplies ReadPageAdFactory. The four load methods each create a fresh format-specific loader per
 * request, so no loader state is shared between loads. Splash and native feed loaders also receive
 * factory(), while interstitial and reward loaders get only the request and listener.
 */
package app.ad.sigmob;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;

import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.OnStartListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.WindCustomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import app.ad.nativead.NativeAdLoader;
import app.ad.interstitial.InterstitialAdLoader;
import app.ad.reward2.RewardVideoLoader;
import app.ad.splash3.SplashAdLoader;

/**
 * Sigmob SDK 适配器入口.
 */
public class SigmobSdkAdapter extends AbstractAdSdk {

    @Override
    public String getSDKVersion() {
        // A fixed literal, not read from the linked SDK, so it must be edited by hand if it is
        // meant to track the dependency.
        return "4.17.1";
    }

    /**
     * 初始化 Sigmob SDK。
     */
    @Override
    public void init(Application context, Context appContext, String appId,
            Map<String, String> otherParams, boolean isProcess) {
        // 初始化并启动 Sigmob SDK。
        String appKey = getSecretKey(otherParams);
        String appID = appId;
        WindAds sigmobAds = WindAds.sharedAds();
        // Options carry the appId argument and the key that getSecretKey reads from otherParams;
        // they are passed to init below, so the controller has to be attached before that call.
        WindAdOptions windAdOptions = new WindAdOptions(appID, appKey);
        // Every isCanUse check returns false, and the controller answers with a null location,
        // empty strings for Android ID and IMEI, and a new empty package list.
        windAdOptions.setCustomController(new WindCustomController() {
            @Override
            public boolean isCanUseAppList() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public Location getLocation() {
                return null;
            }

            @Override
            public String getAndroidId() {
                return "";
            }

            @Override
            public String getDevImei() {
                return "";
            }

            @Override
            public String getDevOaid() {
                // The OAID is the only identifier this controller hands over, fetched from
                // AdSdk.getOaidValue() on each call.
                return AdSdk.getOaidValue();
            }

            @Override
            public List<PackageInfo> getInstallPackageInfoList() {
                return new ArrayList<PackageInfo>();
            }
        });
        sigmobAds.setPersonalizedAdvertisingOn(true);
        // Initializes with appContext rather than the Application parameter.
        sigmobAds.init(appContext, windAdOptions, new OnInitializationListener() {
            @Override
            public void onInitializationSuccess() {
            }

            @Override
            public void onInitializationFail(String message) {
            }
        });
        // start is issued right after init in the same call, without waiting for
        // onInitializationSuccess.
        sigmobAds.start(new OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFail(String message) {
            }
        });
    }

    /**
     * The return type is fully qualified because the simple name NativeAdLoader in this file
     * refers to the imported app.ad.nativead.NativeAdLoader, a different class.
     */
    @Override
    public app.ad.factory.NativeAdLoader createViewFactory() {
        // A new factory is built on each call; since ReadPageAdFactory has no fields, separate
        // instances behave identically.
        return new ReadPageAdFactory();
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 yyAd, SplashLoadListener listener) {
        // The splash loader receives factory(), alongside the context and request, when it loads.
        new SplashAdLoader().loadAd(context, yyAd, factory(), listener);
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 yyAd, InsertLoadListener listener) {
        // The interstitial loader is given only the request and listener.
        new InterstitialAdLoader().load(yyAd, listener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 yyAd, NativeAdLoadListener listener) {
        // This NativeAdLoader is the app.ad.nativead loader from the imports, not the view factory
        // type returned by createViewFactory.
        new NativeAdLoader().load(context, yyAd, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 yyAd, NativeRewardLoadListener listener) {
        // Like the interstitial path, the reward loader gets only the request and listener, with
        // no factory.
        new RewardVideoLoader().loadAd(yyAd, listener);
    }
}
