/*
 * Plugs the Honor ad SDK into the app's ad framework as an AbstractAdSdk. init configures and
 * starts HnAds only on devices that HonorUtils.isHonorDevice accepts, and only then calls
 * setInitSuccess. Each load method first checks isInitSuccess and returns early if that check
 * fails, so no loader is created before that point. Feed loads go to PictureTextAdLoader and
 * splash loads go to SplashAdLoader, both with the framework's factory() for rendering. Reward
 * loads go to RewardAdLoader without it.
 */
package ads.honor.adapter;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.base.init.HnAdConfig;
import com.hihonor.adsdk.base.init.HnCustomController;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.sdk.base.AbstractAdSdk;
import reward.express.RewardAdLoader;
import splash.express.SplashAdLoader;
import ads.honor.adapter.feed.PictureTextAdLoader;

public class HonorAdapter extends AbstractAdSdk {

    @Override
    public NativeAdLoader createViewFactory() {
        return new HonorViewFactory();
    }

    @Override
    public String getSDKVersion() {
        // Queries HnAds directly, without checking init state.
        return HnAds.get().getAdManager().getSDKVersion();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> config, boolean debug) {
        // On other devices this returns before setInitSuccess(true), so this adapter never starts
        // the SDK there.
        if (!HonorUtils.isHonorDevice()) {
            return;
        }
        HnAdConfig adConfig = new HnAdConfig.Builder()
                .setAppId(appId)
                .setAppKey(getSecretKey(config))
                .setSupportMultiProcess(false)
                .setWxOpenAppId("YOUR_WX_OPEN_APP_ID")
                .setCustomController(new HnCustomController() {
                    @Override
                    public boolean alist() {
                        return true;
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
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanGetAllPackages() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return AdSdk.getOaidValue();
                    }

                    @Override
                    public boolean isRecordTrackReq() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteLogToDisk() {
                        return false;
                    }
                })
                .build();

        // Success is recorded only after HnAds init has been called; if init throws,
        // setInitSuccess is not reached.
        HnAds.get().init(context, adConfig);
        setInitSuccess(true);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 adRequest, NativeAdLoadListener loadListener) {
        if (!isInitSuccess(adRequest, loadListener)) {
            return;
        }
        // A new loader is created per request, so no load state is shared between requests.
        new PictureTextAdLoader().loadAd(context, adRequest, factory(), loadListener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest, SplashLoadListener loadListener) {
        if (!isInitSuccess(adRequest, loadListener)) {
            return;
        }
        new SplashAdLoader().loadSplash(context, adRequest, factory(), loadListener);
    }
    @Override
    public void loadRewardAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener loadListener) {
        if (!isInitSuccess(adRequest, loadListener)) {
            return;
        }

        new RewardAdLoader().loadReward(context, adRequest, loadListener);
    }
}
