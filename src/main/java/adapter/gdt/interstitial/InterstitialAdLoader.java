/*
 * Loads an interstitial ad through the SDK's UnifiedInterstitialAD and hands a configured
 * InterstitialAdWrapper to the caller's InsertLoadListener. load builds the SDK object with a
 * listener, sets video options, creates the wrapper and then starts the request. Later SDK
 * callbacks either fill in the wrapper's request id and eCPM on render success, or report failure,
 * and they forward exposure, click and close to the wrapper. Both fields are reassigned on every
 * load, so the callbacks read whatever ad and wrapper the latest call set up.
 */
package adapter.gdt.interstitial;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ads.adapter.gdt.core.GdtAdUtils;
import app.ads.core.adapter.gdt.download.GdtDownloadConfirm;
import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;

/**
 * 广点通插屏广告加载器
 */
public class InterstitialAdLoader{

    public UnifiedInterstitialAD interstitialAd;
    public InterstitialAdWrapper adWrapper;

    /**
     * The context is cast to Activity, so callers must pass an Activity; any other Context throws
     * ClassCastException before a request is made.
     */
    public void load(Context context, final AdRequest2 adSlot, final InsertLoadListener listener) {
        interstitialAd = new UnifiedInterstitialAD((Activity) context, adSlot.adContentItem.config.placeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (interstitialAd == null){
                    return;
                }
                // The confirm listener is attached only when the slot has the local option and the
                // ad item has auto download disabled; in every other case the SDK's default
                // download handling stays.
                if (adSlot.localOption && adSlot.adContentItem.isAutoDownloadDisabled()){
                    interstitialAd.setDownloadConfirmListener(GdtDownloadConfirm.downloadConfirmListener);
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                // Each failure is reported twice, first to onAdFailed and then to onError, with
                // the SDK's code and message; the render-fail path below does the same with code
                // 0.
                listener.onAdFailed(error.getErrorCode(),error.getErrorMsg(),adSlot);
                listener.onError(error.getErrorCode(),error.getErrorMsg(),adSlot);
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                adWrapper.onAdExposed();
            }

            @Override
            public void onADClicked() {
                adWrapper.onAdClick();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                adWrapper.onAdClose();
            }

            @Override
            public void onRenderSuccess() {
                // Success is reported only after rendering, not on receive, and the request id and
                // eCPM are copied into the wrapper before either listener call sees it.
                adWrapper.setAdRequestId(GdtAdUtils.getRequestId(interstitialAd.getExtraInfo()));
                adWrapper.setEcpm(interstitialAd.getECPM());
                listener.onAdSuccess(adWrapper);
                listener.onAdLoad(adWrapper);
            }

            @Override
            public void onRenderFail() {
                listener.onAdFailed(0,"Render Fail",adSlot);
                listener.onError(0,"Render Fail",adSlot);
            }
        });
        // Video autoplays muted and stays muted on the detail page; the autoplay policy value 0 is
        // passed through unchanged.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .setDetailPageMuted(true)
                .build();
        interstitialAd.setVideoOption(videoOption);

        // The wrapper is created after the SDK object and before loading starts, so the callbacks
        // find it set; its request id starts empty and is replaced in onRenderSuccess.
        adWrapper = new InterstitialAdWrapper(interstitialAd,adSlot);
        adWrapper.setStyle(13);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("guangdiantong");
        adWrapper.setAdRequestId("");

        // A slot way of 2 takes the full-screen request and any other value takes the regular one;
        // showInsert in the wrapper branches on the same value, so the two must stay in step.
        if (adSlot.way == 2){
            interstitialAd.loadFullScreenAD();
        } else {
            interstitialAd.loadAD();
        }
    }
}
