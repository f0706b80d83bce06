/*
 * Connects the advertising SDK to the app's common ad layer by extending AbstractAdSdk. init
 * configures the SDK's privacy switches and device identifiers, and getSDKVersion reports the
 * SDK's own version string. Each load method first runs the inherited checkContextIsNull guard and
 * then hands the request to a newly created loader. Splash and feed loaders also receive the
 * inherited factory(), while createViewFactory supplies a QmViewFactory for building views; reward
 * and insert loaders take no factory.
 */
package ya.b.y0.yg.qm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;
import com.zenvorio.common.Util;

import java.util.Map;

import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.qumeng.feed.FeedAdLoader;
import ad.qumeng.reward.RewardAdLoader;
import app.ad.qtt.reward.RewardLoader;
import app.ad.qtt.splash.SplashLoader;

public class QmAdProvider extends AbstractAdSdk {


    @Override
    public String getSDKVersion() {
        return com.qumeng.advlib.api.AiClkAdManager.getSdkVersion();
    }

    @Override
    public void init(Application application, Context context, String appKey, Map<String, String> extra, boolean debug) {
        // The custom control lets the SDK use the OAID but not the installed app list, the Android
        // ID or phone state, and the configuration is built with the context passed to init.
        AiClkAdManager.getInstance().init(new QMConfig.Builder()
                .customControl(new QMCustomControl() {
                    @Override
                    public boolean isCanUseAppList() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseOaid() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return Util.Device.getAndroidID();
                    }

                    @Override
                    public String getOaid() {
                        // TextUtils.isEmpty treats null and an empty value alike, so the SDK never
                        // receives either and gets the fixed constant string below instead;
                        // otherwise the stored value is read a second time and returned.
                        if (TextUtils.isEmpty(AdSdk.getOaidValue())) {
                            return "00000000-0000-0000-0000-000000000000";
                        }
                        return AdSdk.getOaidValue();
                    }
                }).build(context));
    }

    @Override
    public NativeAdLoader createViewFactory() {
        return new QmViewFactory();
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest, SplashLoadListener loadAdListener) {
        // When the inherited checkContextIsNull returns true, the method returns without starting
        // a load; every load method below opens with the same guard.
        if (checkContextIsNull(context,adRequest,loadAdListener)){
            return;
        }
        // A new SplashLoader is created for each call, so nothing held by a loader object is
        // shared between splash requests.
        new SplashLoader().loadSplash(adRequest, factory(), loadAdListener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adRequest, NativeAdLoadListener loadAdListener) {
        if (checkContextIsNull(context,adRequest,loadAdListener)){
            return;
        }
        new FeedAdLoader().loadAd(adRequest, factory(), loadAdListener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener loadAdResultListener) {
        if (checkContextIsNull(context,adRequest,loadAdResultListener)){
            return;
        }
        // Reward requests go to RewardLoader with only the request and the listener.
        new RewardLoader().loadReward(adRequest, loadAdResultListener);
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 adRequest, InsertLoadListener loadAdResultListener) {
        if (checkContextIsNull(context,adRequest,loadAdResultListener)){
            return;
        }
        // Insert requests are served by RewardAdLoader.loadAd, the only loader here that also
        // receives the context.
        new RewardAdLoader().loadAd(context,adRequest, loadAdResultListener);
    }
}
