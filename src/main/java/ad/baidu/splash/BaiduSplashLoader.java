/*
 * Loads one Baidu splash ad and bridges its SDK events to a SplashLoadListener. load first checks
 * the context, then builds request parameters with a timeout and a dialog-frame option. It creates
 * the SDK SplashAd with an anonymous listener, wraps it in a BaiduSplashAd, sets bid data and
 * starts the request. The fields splashAd and wrappedAd are shared with that listener: load
 * success, clicks and exposures read wrappedAd, a failure destroys and clears splashAd, and a
 * dismissal or landing-page close clears wrappedAd through notifyClose.
 */
package ad.baidu.splash;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.evveza.common.YYUtils;

import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.sdk.config.AdConfig2;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.vendor.baidu.BaiduUtils;

public class BaiduSplashLoader {
    
    /**
     * Holds the SDK object for the current request, and is set to null after a load failure.
     */
    public SplashAd splashAd;
    
    /**
     * Holds the wrapper handed to the caller. It is null before load creates it and after the
     * splash closes, so later clicks, exposures and close reports are skipped.
     */
    public BaiduSplashAd wrappedAd;
    
    public void load(Context context, AdRequest2 adRequest, NativeAdLoader factory, SplashLoadListener listener) {
        // A null context fails at once through both callbacks, without creating any SDK object.
        if (context == null) {
            listener.onAdFailed(0, "context is null", adRequest);
            listener.onError(0, "context is null", adRequest);
            return;
        }
        
        AdConfig2 adConfig = adRequest.adContentItem.config;
        
        int timeout = adConfig.loadTimeout;
        // Non-positive timeouts fall back to 3000 ms, so a configured 0 is sent as the string
        // "3000".
        if (timeout <= 0) {
            timeout = 3000;
        }
        
        try {
            RequestParameters.Builder paramBuilder = new RequestParameters.Builder();
            paramBuilder.addExtra("timeout", timeout + "");
            paramBuilder.addExtra("displayDownloadInfo", "true");
    
            // localOption selects whether the SDK is asked to use its dialog frame.
            if (adRequest.localOption) {
                paramBuilder.addExtra("use_dialog_frame", "true");
            } else {
                paramBuilder.addExtra("use_dialog_frame", "false");
            }
    
            RequestParameters requestParameters = BaiduUtils.buildBiddingRequest(
                    paramBuilder, adRequest.siteId, adRequest.adContentItem.isBidding());
    
            splashAd = new SplashAd(context, adConfig.placeId, requestParameters, new SplashInteractionListener() {
                @Override
                public void onAdDismissed() {
                    dismissSplash(BaiduSplashLoader.this);
                }
    
                @Override
                public void onADLoaded() {
                    // An empty or non-numeric ECPM level becomes 0: "150" becomes 150, while "abc"
                    // becomes 0.
                    String ecpm = splashAd.getECPMLevel();
                    
                    int price = 0;
                    if (!TextUtils.isEmpty(ecpm) && YYUtils.isCanParseInt(ecpm)) {
                        price = Integer.parseInt(ecpm);
                    }
                    listener.onAdSuccess(wrappedAd);
                    wrappedAd.setEcpm(price);
                    listener.onAdLoad(wrappedAd);
                }
    
                @Override
                public void onAdPresent() {
        
                }
    
                @Override
                public void onAdClick() {
                    SplashAdObject wrappedAd = BaiduSplashLoader.this.wrappedAd;
                    if (wrappedAd == null) {
                        return;
                    }
                    wrappedAd.onAdClick();
                }
    
                @Override
                public void onAdFailed(String msg) {
                    // The failed SDK object is destroyed and cleared before the caller hears of
                    // the failure, which is reported with code 0 and the SDK's message.
                    if (splashAd != null) {
                        splashAd.destroy();
                        splashAd = null;
                    }
                    listener.onAdFailed(0, msg, adRequest);
                    listener.onError(0, msg, adRequest);
                }
    
                @Override
                public void onLpClosed() {
                    dismissSplash(BaiduSplashLoader.this);
                }
    
                @Override
                public void onAdSkip() {
        
                }
    
                @Override
                public void onAdCacheSuccess() {
        
                }
    
                @Override
                public void onAdExposed() {
                    SplashAdObject wrappedAd = BaiduSplashLoader.this.wrappedAd;
                    if (wrappedAd == null) {
                        return;
                    }
                    wrappedAd.onAdExposed();
                }
    
                @Override
                public void onAdCacheFailed() {
        
                }
            });
            
            // The wrapper is assigned after the SDK object exists but before load, so callbacks
            // from the request find it in the field.
            wrappedAd = new BaiduSplashAd(splashAd, adRequest);
            wrappedAd.setFactory(factory);
            wrappedAd.setStyle(10);
            wrappedAd.setMaterial(4);
            wrappedAd.setBehavior(0);
            wrappedAd.setCp("baidu");
            wrappedAd.setAdRequestId("");
            splashAd.setAppSid(adRequest.adContentItem.config.appKey);
            splashAd.setBidFloor(adRequest.adContentItem.getBidFloor());
            splashAd.load();
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdFailed(0, "exception", adRequest);
            listener.onError(0, "exception", adRequest);
        }
    }
    
    /**
     * Serves as the shared entry for both the dismiss callback and the landing-page-close
     * callback.
     */
    public static void dismissSplash(BaiduSplashLoader loader) {
        loader.notifyClose();
    }
    
    // Reports the close once and drops the wrapped ad.
    private void notifyClose() {
        SplashAdObject wrappedAd = this.wrappedAd;
        // A second close, such as onLpClosed arriving after onAdDismissed, finds the field null
        // and returns here.
        if (wrappedAd == null) {
            return;
        }
        wrappedAd.onAdClose();
        this.wrappedAd = null;
    }
    
}
