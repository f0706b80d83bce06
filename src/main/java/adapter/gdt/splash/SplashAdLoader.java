/*
 * Loads a splash ad through the SDK's SplashAD in fetch-only mode and gives a SplashAdWrapper to
 * the SplashLoadListener once the ad has loaded, is unexpired and is valid. load checks the
 * context, builds the SDK object with a timeout and listener, adds server-side verification and a
 * reward callback, creates the wrapper, preloads if due, and then fetches. onADLoaded works out
 * the eCPM and the reward flag before reporting success, and in mode 3 onNoAD also reports a
 * bidding loss. On dismissal release closes the wrapper and clears both fields, so any later click
 * or exposure callback is skipped by its null check.
 */
package adapter.gdt.splash;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.evveza.ad.api.AdApi;

import java.util.Map;

import ad.sdk.AdSdk;
import ads.adapter.gdt.core.GdtAdUtils;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.store.AdLocalStore;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * 广点通开屏广告加载器
 * */
public class SplashAdLoader {

    public SplashAdWrapper adWrapper;
    public SplashAD splashAd = null;


    /**
     * Static entry called from the dismiss callback with the enclosing loader; bridge must not be
     * null.
     */
    public static void dismiss(SplashAdLoader bridge) {
        bridge.release();
    }

    /**
     * Closes the wrapper once and clears both references; a second call finds adWrapper null and
     * only clears splashAd again.
     */
    private void release() {
        if (adWrapper != null) {
            adWrapper.onAdClose();
            adWrapper = null;
        }

        splashAd = null;
    }

    public void load(final Context context, final AdRequest2 adSlot, NativeAdLoader factory, final SplashLoadListener listener){

        // A null context ends the load with code 0 before any SDK object is created, so splashAd
        // and adWrapper keep their previous values.
        if (context == null){
            listener.onAdFailed(0,"context null",adSlot);
            listener.onError(0,"context null",adSlot);
            return;
        }
        final AdConfig2 adConfig = adSlot.adContentItem.config;

        //请求超时时间默认3秒
        int timeout = adConfig.loadTimeout <= 0 ? 3000 : adConfig.loadTimeout;
        // A loadTimeout of 0 or less becomes 3000 ms and any positive value is kept; for example,
        // -1 gives 3000 while 1500 stays 1500. The result is passed as the last constructor
        // argument.
        splashAd = new SplashAD(context, adConfig.placeId, new SplashADListener() {

            @Override
            public void onADLoaded(long expireTime) {
                // expireTime is compared with SystemClock.elapsedRealtime, so both are measured as
                // time since boot. An ad whose expiry has already passed fails with -1 and the SDK
                // reference is dropped.
                if (expireTime < SystemClock.elapsedRealtime()){
                    listener.onAdFailed(-1, "ad timeout",adSlot);
                    listener.onError(-1, "ad timeout ",adSlot);
                    splashAd =null;
                    return;
                }
                // An ad that is still in time but invalid fails with 20013; unlike the timeout
                // path, splashAd is kept.
                if (!splashAd.isValid()){
                    listener.onAdFailed(20013, "ad invalid",adSlot);
                    listener.onError(20013, "ad invalid",adSlot);
                    return;
                }
                boolean isRewardAd = false;
                // The reward flag comes from the SDK's extra info map. A missing key or a null
                // value leaves it false, and the cast expects a Boolean value.
                Map<String, Object> adInfoMap = splashAd.getExtraInfo();
                if (adInfoMap.containsKey("is_reward_ad")) {
                    Object reward = adInfoMap.get("is_reward_ad");
                    if (reward != null) {
                        isRewardAd = (boolean) reward;
                    }
                }
                int ecpm = 0;
                // In mode 3 the eCPM comes straight from getECPM. Otherwise it is parsed from the
                // eCPM level string only when that string is non-empty and all digits; for
                // example, "120" gives 120, while an empty string leaves 0.
                if (adConfig.mode == 3){
                    ecpm = splashAd.getECPM();
                }else {
                    if (!TextUtils.isEmpty(splashAd.getECPMLevel()) && TextUtils.isDigitsOnly(splashAd.getECPMLevel())) {
                        ecpm = Integer.parseInt(splashAd.getECPMLevel());
                    }
                }
                // rewardAd on the wrapper's extra is set to 1 only for reward splash ads;
                // otherwise it is left as it was.
                if (isRewardAd){
                    adWrapper.getExtra().rewardAd = 1;
                }
                adWrapper.setAdRequestId(GdtAdUtils.getRequestId(splashAd.getExtraInfo()));
                adWrapper.setEcpm(ecpm);
                listener.onAdSuccess(adWrapper);
                listener.onAdLoad(adWrapper);
            }

            @Override
            public void onADDismissed() {
                SplashAdLoader.dismiss(SplashAdLoader.this);
            }

            @Override
            public void onNoAD(AdError adError) {
                // In mode 3 a no-ad result also reports a bidding loss with failReason 6 and an
                // empty ad id, using the current eCPM as the winning price; SplashAdWrapper maps 6
                // to loss reason 2.
                if (adConfig.mode == 3) {
                    int ecpm = 0;
                    if (splashAd != null){
                        ecpm = splashAd.getECPM();
                    }
                    BiddingReportBean biddingReportBean = new BiddingReportBean();
                    biddingReportBean.setBidding(adSlot.adContentItem.getBidding());
                    if (adWrapper != null) {
                        adWrapper.biddingFail(ecpm, 6
                                , "", biddingReportBean);
                    }
                }
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg(),adSlot);
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(),adSlot);
                splashAd = null;
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                if (adWrapper == null){
                    return;
                }
                adWrapper.onAdClick();
            }

            @Override
            public void onADTick(long millis) {
            }

            @Override
            public void onADExposure() {
                if (adWrapper == null){
                    return;
                }
                adWrapper.onAdExposed();
            }

        }, timeout);
        // The verification options carry the user id and an empty JSON object as custom data. The
        // reward listener casts context to Activity, so it needs an Activity context when a reward
        // arrives.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions
                .Builder()
                .setCustomData("{}")
                .setUserId(AdSdk.getUserIdValue())
                .build();
        splashAd.setServerSideVerificationOptions(options);
        splashAd.setRewardListener(s -> AdApi.claimCoinReward((Activity) context));
        // The wrapper is created before fetching so the callbacks can fill it in; the factory is
        // stored on it, and its request id starts empty until onADLoaded.
        adWrapper = new SplashAdWrapper(splashAd,adSlot);
        adWrapper.setFactory(factory);
        adWrapper.setStyle(10);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("guangdiantong");
        adWrapper.setAdRequestId("");

        // A preload runs only when the stored preload time has expired, and the new time is saved
        // right after the call.
        if (AdLocalStore.isGdtPreloadExpired()){
            splashAd.preLoad();
            AdLocalStore.saveGdtPreloadTime();
        }
        // A way of 2 fetches the full-screen variant; SplashAdWrapper then chooses full-screen
        // display by layout 101, not by way.
        if (adSlot.way == 2){
            splashAd.fetchFullScreenAdOnly();
        } else {
            splashAd.fetchAdOnly();
        }
    }


}
