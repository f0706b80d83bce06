/*
 * Plugs the BeiZi SDK into the app's ad SDK base. init schedules SDK setup on the main thread.
 * Feed and splash loads are checked for a missing context and then run on the main thread through
 * shared loaders that are given factory(). BeiZiViewFactory supplies the templates that render
 * loaded ads.
 */
package app.ad.beizi;

import android.app.Application;
import android.content.Context;

import com.beizi.fusion.BeiZiCustomController;
import com.beizi.fusion.BeiZis;
import com.evveza.common.YYHandler;

import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import app.ad.feed.FeedAdLoader;
import ad.sdk.base.AbstractAdSdk;

public class BeiZiSdkAdapter extends AbstractAdSdk {


    /**
     * Only appId is used; the application, context, extra params and isMainProd flag are ignored.
     */
    @Override
    public void init(Application application, Context context, String appId, Map<String, String> extraParams, boolean isMainProd) {
        // 在主线程初始化
        YYHandler.getInstance().runOnUi(() -> initSdk(appId));
    }

    /**
     * Uses AdSdk.getContext() rather than the context given to init. It forbids phone-state and
     * location access, reports a fixed OAID version, keeps the SDK defaults for GAID, OAID and
     * device OAID, and passes the value from AdSdk.getOaidValue().
     */
    private void initSdk(String appId){
        // 初始化 BeiZi SDK
        BeiZis.init(AdSdk.getContext(), appId, new BeiZiCustomController() {

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            @Override
            public String getOaidVersion() {
                return "2.0.0";
            }

            /**
             * 是否能够使用google GAID识别码
             */
            @Override
            public boolean isCanUseGaid() {
                return super.isCanUseGaid();
            }

            @Override
            public boolean isCanUseOaid() {
                return super.isCanUseOaid();
            }
        }, null, AdSdk.getOaidValue());
    }


    /**
     * A new factory instance is returned on every call.
     */
    @Override
    public NativeAdLoader createViewFactory() {
        return new BeiZiViewFactory();
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 slot, NativeAdLoadListener mAdListener) {
        // When checkContextIsNull returns true, the load stops here and nothing is posted.
        if(checkContextIsNull(context, slot, mAdListener)) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> loadFeed(context, slot, mAdListener));
    }

    @Override
    public void loadSplashAd(Context appHostActivity, AdRequest2 slot, SplashLoadListener mSplashListener) {
        if(checkContextIsNull(appHostActivity, slot, mSplashListener)) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> loadSplash(appHostActivity, slot, mSplashListener));
    }

    private void loadFeed(Context context, AdRequest2 slot, NativeAdLoadListener mAdListener) {
        new FeedAdLoader().load(context, slot, factory(), mAdListener);
    }

    private void loadSplash(Context appHostActivity, AdRequest2 slot, SplashLoadListener mSplashListener) {
        new app.ad.splash.SplashAdLoader().loadSplash(appHostActivity, slot, factory(), mSplashListener);
    }

    @Override
    public String getSDKVersion() {
        return BeiZis.getSdkVersion();
    }
}
