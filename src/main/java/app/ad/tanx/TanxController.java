/*
 * Wires the tanx SDK into the app's ad framework as one AbstractAdSdk implementation. init builds
 * a TanxConfig from the app key, an optional appId and the shared OAID, then starts the SDK with a
 * callback that only logs. Each load method first passes its arguments to the inherited
 * checkContextIsNull and, if that returns true, stops; otherwise it creates a fresh loader for
 * that ad kind. Feed and splash loaders also receive factory(), while insert and reward loaders do
 * not.
 */
package app.ad.tanx;

import android.app.Application;
import android.content.Context;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;
import com.evveza.common.util.YYAppUtil;

import java.util.Map;

import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.base.AbstractAdSdk;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.tanx.feed.TanxFeedLoader;
import app.ad.tanx.reward.TanxRewardAdLoader;
import app.ad.tanx.splash.TanxSplashLoader;
import app.ad.tanx.tablescreen.TanxTableScreenLoader;

public class TanxController extends AbstractAdSdk {
    /**
     * Log tag for the init callback messages below.
     */
    private static final String TAG = "TanXController";

    @Override
    public NativeAdLoader createViewFactory() {
        return new TanxViewFactory();
    }

    @Override
    public String getSDKVersion() {
        // Read from the SDK manager on every call, not cached here.
        return TanxSdk.getSDKManager().getSDKVersion();
    }

    @Override
    public void init(Application application,
                     Context context,
                     String appKey,
                     Map<String, String> otherParams,
                     boolean isDebug
    ) {
        // A null map yields ""; a map without an "appId" key yields null, which is passed to the
        // builder as is.
        String appId = otherParams == null ? "" : otherParams.get("appId");
        // OAID comes from AdSdk at init time, with both ID switches turned on.
        TanxConfig config = new TanxConfig.Builder()
                .appName(YYAppUtil.getAppName(context)) //app名字
                .appId(appId) //appid
                .appKey(appKey) //appkey
                .oaid(AdSdk.getOaidValue())
                .oaidSwitch(true)
                .idAllSwitch(true)
                .build();

        // Init failure is only logged: nothing is rethrown or recorded, so load calls below are
        // not blocked by a failed init.
        TanxInitListener callback = new TanxInitListener() {
            @Override
            public void error(int code, String msg) {
                YYLog.logD(TAG, "InitListener error:" + msg);
            }

            @Override
            public void succ() {
                YYLog.logD(TAG, "InitListener succ");
            }
        };

        TanxSdk.init(application, config, callback);
    }

    @Override
    public void loadInsertAd(Context context, AdRequest2 posItem, InsertLoadListener loadListener) {
        // When checkContextIsNull returns true the request ends here and no loader is created.
        if (checkContextIsNull(context, posItem, loadListener)) return;
        // A new loader per request, so loaders share no state between calls.
        new TanxTableScreenLoader().loadTableScreenAd(context, posItem, loadListener);
    }

    @Override
    public void loadNativeFeedAd(Context context, AdRequest2 posItem, NativeAdLoadListener listener) {
        if (checkContextIsNull(context, posItem, listener)) return;
        // The inherited factory() is handed on so the feed loader can build views for returned
        // ads; createViewFactory supplies a TanxViewFactory.
        new TanxFeedLoader().loadFeedAds(context, posItem, factory(), listener);
    }

    @Override
    public void loadRewardAd(Context context, AdRequest2 posItem, NativeRewardLoadListener loadListener) {
        if (checkContextIsNull(context, posItem, loadListener)) return;
        // Reward ads get no view factory, unlike feed and splash.
        new TanxRewardAdLoader().load(context, posItem, loadListener);
    }

    @Override
    public void loadSplashAd(Context context, AdRequest2 item, SplashLoadListener callback) {
        if (checkContextIsNull(context, item, callback)) return;
        // Same guard, then a fresh splash loader that, like the feed path, receives factory().
        new TanxSplashLoader().loadSplashAd(context, item, factory(), callback);
    }
}
