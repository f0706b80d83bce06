/*
 * Creates and starts one Baidu express interstitial request for an AdRequest2. It builds the SDK
 * object from the configured place id and app key and wraps it in a BaiduInterstitialAd with fixed
 * metadata. It then wires an SDK load listener and a download-window listener, which forward
 * events to the wrapper or to the caller's InsertLoadListener, applies the bid floor and calls
 * load. Results arrive only through the listener, since load returns nothing.
 */
package ad.baidu.interstitial;

import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;

import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;
import ad.vendor.baidu.BaiduUtils;

public class BaiduInterstitialLoader {
    
    public void load(Context context, AdRequest2 adRequest, InsertLoadListener listener) {
        ExpressInterstitialAd expressAd = new ExpressInterstitialAd(context, adRequest.adContentItem.config.placeId);
        expressAd.setAppSid(adRequest.adContentItem.config.appKey);
        
        // The wrapper is created before the listeners so the anonymous classes below can capture
        // it and forward clicks, exposures and closes to it.
        BaiduInterstitialAd baiduAd = new BaiduInterstitialAd(expressAd, adRequest);
        baiduAd.setStyle(13);
        baiduAd.setMaterial(4);
        baiduAd.setBehavior(0);
        baiduAd.setCp("baidu");
        baiduAd.setAdRequestId("");
        
        ExpressInterstitialListener adListener = new ExpressInterstitialListener() {
            
            @Override
            public void onADLoaded() {
                // The ECPM level is parsed and stored before the caller hears of success, so
                // onAdSuccess and onAdLoad already see the price.
                baiduAd.setEcpm(BaiduUtils.parseEcpm(expressAd.getECPMLevel()));
                listener.onAdSuccess(baiduAd);
                listener.onAdLoad(baiduAd);
            }
            
            @Override
            public void onADExposed() {
                baiduAd.onAdExposed();
            }
            
            @Override
            public void onADExposureFailed() {
                // Each failure path here, including a failed exposure after a successful load,
                // reports through both onAdFailed and onError with the original request.
                listener.onAdFailed(0, "onADExposureFailed", adRequest);
                listener.onError(0, "onADExposureFailed", adRequest);
            }
            
            @Override
            public void onAdClick() {
                baiduAd.onAdClick();
            }
            
            @Override
            public void onAdClose() {
                baiduAd.onAdClose();
            }
            
            @Override
            public void onAdFailed(int code, String message) {
                listener.onAdFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }
            
            @Override
            public void onNoAd(int code, String message) {
                listener.onAdFailed(code, message, adRequest);
                listener.onError(code, message, adRequest);
            }
            
            @Override
            public void onAdCacheSuccess() {
                
            }
            
            @Override
            public void onAdCacheFailed() {
                
            }
            
            @Override
            public void onLpClosed() {
                
            }
        };
        
        ExpressInterstitialAd.InterAdDownloadWindowListener adListener2 = new ExpressInterstitialAd.InterAdDownloadWindowListener() {
            
            @Override
            public void adDownloadWindowClose() {
                // Download confirmation dialog events go to the wrapper, while permission and
                // privacy events are ignored.
                baiduAd.onDownloadTipsDialogDismiss();
            }
            
            @Override
            public void adDownloadWindowShow() {
                baiduAd.onDownloadTipsDialogShow();
            }
            
            @Override
            public void onADPermissionShow() {
                
            }
            
            @Override
            public void onADPermissionClose() {
                
            }
            
            @Override
            public void onADPrivacyClose() {
                
            }
            
            @Override
            public void onADPrivacyClick() {
                
            }
        };
        
        // Both listeners are registered before load, so callbacks fired by the request have a
        // receiver.
        expressAd.setLoadListener(adListener);
        expressAd.setDownloadListener(adListener2);
        expressAd.setDialogFrame(true);
        
        expressAd.setBidFloor(adRequest.adContentItem.getBidFloor());
        // The request is asynchronous, and its outcome comes back through adListener.
        expressAd.load();
    }
}
