/*
 * Connects the DMAdSdk partner SDK to the AbstractAdSdk contract. init builds a DMConfig with a
 * fixed permission set and hands it to the SDK singleton. Each load call then creates a fresh
 * loader object for its feed, reward or splash request. Feed and splash loads also receive a new
 * DoMobTemplateLoader from createViewFactory, which constructs this app's template views. Reward
 * loads go straight to DomobRewardLoader. The adapter itself keeps no fields.
 */
package app.ad.partner.domob;

import android.app.Application;
import android.content.Context;

import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.config.PermissionConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.evveza.ad.partner.domob.feed.DoMobNativeFeed;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import ad.sdk.base.AbstractAdSdk;
import ad.reward.domob.DomobRewardLoader;
import app.ad.splash.template.SplashTemplateLoader;

public class DoMobAdapter extends AbstractAdSdk {
    @Override
    public NativeAdLoader createViewFactory() {
        return new DoMobTemplateLoader();
    }

    @Override
    public String getSDKVersion() {
        // The version is read from the SDK's config object on each call rather than being cached.
        return DMAdSdk.config().getSdkVersion();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> sdkExtras, boolean debug) {
        DMConfig dmConfig = new DMConfig();
        // Every isCan callback in this permission set answers false, so storage, location, Android
        // ID, OAID and app-list access are all declined through this config.
        dmConfig.setPermission(new PermissionConfig() {
            @Override
            public boolean isCanUseStorage() {
                return false;
            }

            @Override
            public boolean isCanGetLocation() {
                return false;
            }

            @Override
            public boolean isCanGetAndroidId() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return "";
            }

            @Override
            public boolean isCanGetOAID() {
                return false;
            }

            // The OAID is supplied from AdSdk.getOaidValue() even though isCanGetOAID answers
            // false.
            @Override
            public String getOAID() {
                return AdSdk.getOaidValue();
            }

            @Override
            public boolean isCanGetAppList() {
                return false;
            }
        });
        DMAdSdk.getInstance().init(context, dmConfig);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adRequest2, NativeAdLoadListener listener) {
        new DoMobNativeFeed().loadFeedAd(context, adRequest2, createViewFactory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 adRequest2, NativeRewardLoadListener listener) {
        new DomobRewardLoader().loadRewardAd(context, adRequest2, listener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest2, SplashLoadListener listener) {
        // Splash loads also receive the template loader so the result can be shown through
        // the template loader's splash view.
        new SplashTemplateLoader().loadTemplate(context, adRequest2, createViewFactory(), listener);
    }
}
