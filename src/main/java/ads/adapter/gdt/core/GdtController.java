/*
 * Adapts the GDT SDK to the AbstractAdSdk contract. init sets the process mode and privacy
 * switches and then starts the SDK. Each load method checks its arguments and hands the request to
 * a newly created loader for that ad format, passing factory() to the loaders that take a view
 * factory. The only per-instance state is splashContainer, which showSplashAd reuses so that only
 * one zoomed-out splash card is attached. Further helpers push a user tag to the SDK and show the
 * SDK's open-or-install-app dialog with event reporting.
 */
package ads.adapter.gdt.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.evveza.common.util.YYViewUtil;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.sdk.base.AbstractAdSdk;
import app.lib.ad.adapter.gdt.nativead.NativeAdLoader;
import app.ad.banner.BannerAdLoader;
import app.ad.nativeexpress.NativeExpressAdLoader;
import app.ad.immersive.ImmersiveAdLoader;
import adapter.gdt.interstitial.InterstitialAdLoader;
import adapter.gdt.rewardvideo.RewardVideoAdLoader;
import adapter.gdt.splash.SplashAdLoader;
import app.ad.sdk.render.gdt.floating.SplashManager;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import app.ad.template.TemplateAdLoadListener;
import ad.request.AdRequest2;
import ad.store.AdLocalStore;

public class GdtController extends AbstractAdSdk {

    public final String tag = "GDTController";
    /**
     * Card returned by SplashManager.moveSplashToCard; it is detached and replaced each time a new
     * zoom-out runs.
     */
    private ViewGroup splashContainer;

    @Override
    public app.ad.factory.NativeAdLoader createViewFactory() {
        return new GdtViewFactory();
    }

    @Override
    public void init(Application application, Context context, String appId, Map<String, String> sdkExtras, boolean debug) {
        // These global settings are applied before initWithoutStart and start, so they are in
        // place when the SDK starts.
        MultiProcessFlag.setMultiProcess(true);
        //数据采集
        Map<String, Boolean> map = new HashMap<>();
        // Only mac_address appears in the map, and it is set to false.
        map.put("mac_address", false);// 关闭 mac_address 采集
        GlobalSetting.setAgreeReadPrivacyInfo(map);
        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // Startup is split: initWithoutStart registers the app id, then start reports success or
        // failure through the listener, and neither branch changes any state here.
        GDTAdSdk.initWithoutStart(context, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                if (debug) {
                    String message = "onStartFailed: " + e.toString();
                }
            }

            @Override
            public void onStartSuccess() {
            }
        });
    }

    @Override
    public void loadBannerAd(Context activity, AdRequest2 mSlotId, TemplateAdLoadListener adListener) {
        // checkContextIsNull comes from the base class; when it returns true the request stops
        // here and no loader is created.
        if (checkContextIsNull(activity, mSlotId, adListener)) return;
        new BannerAdLoader().load(activity, mSlotId, factory(), adListener);
    }

    @Override
    public void loadFeedAd(Context context, AdRequest2 mSlotId, TemplateAdLoadListener adListener) {
        if (checkContextIsNull(context, mSlotId, adListener)) return;
        new NativeExpressAdLoader().load(context, mSlotId, factory(), adListener);
    }

    @Override
    public void loadFullScreenAd(Context activity, AdRequest2 mSlotId, FullScreenLoadListener adListener) {
        if (checkContextIsNull(activity, mSlotId, adListener)) return;
        // The full-screen, interstitial and reward loaders take no view factory.
        new ImmersiveAdLoader().load(activity, mSlotId, adListener);
    }

    @Override
    public void loadInsertAd(Context activity, AdRequest2 mSlotId, InsertLoadListener adListener) {
        if (checkContextIsNull(activity, mSlotId, adListener)) return;
        new InterstitialAdLoader().load(activity, mSlotId, adListener);
    }

    @Override
    public void loadNativeBannerAd(Context mContext, AdRequest2 mSlotId, NativeAdLoadListener adListener) {
        if (checkContextIsNull(mContext, mSlotId, adListener)) return;
        // All five native slots (banner, feed, insert, patch, portrait) use NativeAdLoader with
        // the same arguments, so they differ only in the request and listener passed in.
        new NativeAdLoader().load(mContext, mSlotId, factory(), adListener);
    }

    @Override
    public void loadNativeFeedAd(Context mContext, AdRequest2 mSlotId, NativeAdLoadListener adListener) {
        if (checkContextIsNull(mContext, mSlotId, adListener)) return;
        new NativeAdLoader().load(mContext, mSlotId, factory(), adListener);
    }

    @Override
    public void loadNativeInsertAd(Context mContext, AdRequest2 mSlotId, NativeAdLoadListener adListener) {
        if (checkContextIsNull(mContext, mSlotId, adListener)) return;
        new NativeAdLoader().load(mContext, mSlotId, factory(), adListener);
    }

    @Override
    public void loadNativePatchAd(Context mContext, AdRequest2 mSlotId, NativeAdLoadListener adListener) {
        if (checkContextIsNull(mContext, mSlotId, adListener)) return;
        new NativeAdLoader().load(mContext, mSlotId, factory(), adListener);
    }

    @Override
    public void loadNativePortraitAd(Context mContext, AdRequest2 mSlotId, NativeAdLoadListener adListener) {
        if (checkContextIsNull(mContext, mSlotId, adListener)) return;
        new NativeAdLoader().load(mContext, mSlotId, factory(), adListener);
    }

    @Override
    public void loadRewardAd(Context activity, AdRequest2 mSlotId, NativeRewardLoadListener adListener) {
        if (checkContextIsNull(activity, mSlotId, adListener)) return;
        new RewardVideoAdLoader().load(activity, mSlotId, adListener);
    }

    @Override
    public void loadSplashAd(Context activity, AdRequest2 mSlotId, SplashLoadListener adListener) {
        if (checkContextIsNull(activity, mSlotId, adListener)) return;
        new SplashAdLoader().load(activity, mSlotId, factory(), adListener);
    }

    public void showSplashAd(Activity activity) {
        // Runs only after SplashManager has flagged a zoom-out; the flag is cleared first, so a
        // second call for the same request skips the whole block.
        if (SplashManager.getInstance().needZoomOut) {
            // 需要在此处进行赋值，避免一次请求走多次的展现流程
            SplashManager.getInstance().needZoomOut = false;
            // Removes the card left by an earlier zoom-out before a new one is made, so at most
            // one stays attached.
            if (splashContainer != null) {
                YYViewUtil.removeFromParent(splashContainer);
                splashContainer = null;
            }
            SplashManager splashManager = SplashManager.getInstance();
            // Captured before the move so that the animation-end callback tells this same splash
            // ad that its zoom-out animation has finished.
            SplashAD splashAd = splashManager.getSplashAd();
            // The splash is moved into a card built against the window's decor view and the
            // content view; the returned container is kept so it can be removed next time.
            splashContainer = splashManager.moveSplashToCard((ViewGroup) activity.getWindow().getDecorView(), (ViewGroup) activity.findViewById(android.R.id.content)
                    , new SplashManager.SplashCallback() {
                        @Override
                        public void onEnd() {
                            splashAd.zoomOutAnimationFinish();
                        }

                        @Override
                        public void onStart(int animationTime) {
                        }
                    });
        }
    }


    /**
     * 设置微信openid们
     */
    public void setWxOpenIdExtra() {
        // Builds a one-entry map holding AdSdk.getSpecialTag() under the key wxopenid and hands it
        // to the SDK as extra user data.
        Map<String, String> userData = new HashMap<>();
        userData.put("wxopenid", AdSdk.getSpecialTag());
        GlobalSetting.setExtraUserData(userData);
    }


    @Override
    public String getSDKVersion() {
        // Fixed string reported as this adapter's SDK version.
        return "4.580.1450";
    }

    /************************************* 广点通退出检查 ***********************************/
    public void showOpenAppDialog(boolean isFromBackPress, OpenAppDialogListener listener) {
        // Shared extras for every event this dialog reports, tagging each with type 2 and the cp
        // value guangdiantong.
        Map<String, String> eventExtraMap = new HashMap<>();
        eventExtraMap.put("type", "2");
        eventExtraMap.put("cp", "guangdiantong");
        int dlcShowType = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(status -> {
            // Status 1 reports event 30-3-2 and any other status reports 30-3-3; the listener then
            // gets onConfirm only if the call came from a back press.
            if (status == 1) {
                AdSdk.reportEvent("30-3-2", "click", 0, "", eventExtraMap);
            } else {
                AdSdk.reportEvent("30-3-3", "click", 0, "", eventExtraMap);
            }
            if (isFromBackPress) {
                listener.onConfirm();
            }
        });
        // A return of 0 leads to onDismiss for back-press callers, which the listener documents as
        // the not-shown case; 1 records the check in AdLocalStore and reports the show event; any
        // other value does nothing.
        if (dlcShowType == 0) {
            if (isFromBackPress) {
                listener.onDismiss();
            }
        } else if (dlcShowType == 1) {
            AdLocalStore.saveAppExitGdtAppCheck();
            AdSdk.reportEvent("30-3-1", "show", 0, "", eventExtraMap);
        }
    }
}
