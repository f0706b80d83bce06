/*
 * Plugs the vivo SDK into the AbstractAdSdk contract: init turns SDK logging on or off, starts the
 * SDK and then marks the adapter ready. Each load method runs the same two guards before handing
 * the request to a new per-format loader. The feed and splash loaders also receive the result of
 * factory(); the reward loader does not.
 */
package app.ad.adapter.vivo;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.Map;

import ad.sdk.base.AbstractAdSdk;
import app.ad.nativead2.NativeAdLoader;
import app.ad.vivo.splash.VivoSplashAdLoader;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

public class VivoAdapter extends AbstractAdSdk {

    @Override
    public app.ad.factory.NativeAdLoader createViewFactory() {
        return new VivoViewFactory();
    }

    @Override
    public void init(Application context, Context appContext, String vivoAppId, Map<String, String> configValue, boolean isDebug) {
        try {
            /**
             * 设置vivo广告日志打印
             */
            VOpenLog.setEnableLog(isDebug);
            VivoAdManager.getInstance().init(context, vivoAppId, new VInitCallback() {
                @Override
                public void suceess() {
                }

                @Override
                public void failed(@NonNull VivoAdError error) {
                }
            });

            // Set as soon as init returns without throwing, whichever callback later fires; an
            // exception skips this line, leaving the flag unset here.
            setInitSuccess(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void loadNativeFeedAd(Context activity, AdRequest2 adRequest2, NativeAdLoadListener adLoadListener) {
        // The null check runs before the init check, and the method returns without creating a
        // loader when checkContextIsNull reports true or isInitSuccess reports false; the listener
        // is passed to both.
        if (checkContextIsNull(activity, adRequest2, adLoadListener)) return;
        if (!isInitSuccess(adRequest2, adLoadListener)) return;

        NativeAdLoader loader = new NativeAdLoader();
        loader.loadNativeAd(activity, adRequest2, factory(), adLoadListener);
    }


    @Override
    public void loadRewardAd(Context activity, AdRequest2 adRequest2, NativeRewardLoadListener adLoadListener) {
        if (checkContextIsNull(activity, adRequest2, adLoadListener)) return;
        if (!isInitSuccess(adRequest2, adLoadListener)) return;

        app.ad.rewardvideo.RewardAdLoader loader = new app.ad.rewardvideo.RewardAdLoader();
        loader.loadRewardAd(activity, adRequest2, adLoadListener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 adRequest2, SplashLoadListener adLoadListener) {
        if (checkContextIsNull(context, adRequest2, adLoadListener)) return;
        if (!isInitSuccess(adRequest2, adLoadListener)) return;

        VivoSplashAdLoader loader = new VivoSplashAdLoader();
        loader.loadSplash(context, adRequest2, factory(), adLoadListener);
    }

    @Override
    public String getSDKVersion() {
        return "6.1.0.0";
    }
}
