/*
 * Fetches a splash ad from the SDK for the request's place ID and turns its callbacks into
 * SplashLoadListener and wrapper events. A successful load creates a SplashAdImpl tied to the
 * given NativeAdLoader. It sets the wrapper's style, material, behavior, cp, request ID and price,
 * then calls onAdSuccess and onAdLoad in that order. A failure passes the SDK code and message to
 * onAdFailed and then onError. Shown, skip, time-over and click events go to the wrapper, and both
 * skip and time-over count as a close.
 */
package app.ad.splash2;

import android.content.Context;

import com.elravo.api.AdError;
import com.elravo.api.SplashAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import app.ad.factory.NativeAdLoader;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.request.AdRequest2;

public class SplashAdLoader {

    /**
     * Last wrapper built in onAdLoaded; each event callback returns early while it is still null.
     */
    public SplashAdImpl splashAd;

    public void load(Context context, AdRequest2 adRequest, NativeAdLoader adLoader, SplashLoadListener listener) {
        SplashAd.getAd(context, null, adRequest.adContentItem.config.placeId, new SplashAd.AdListener() {
            @Override
            public void onAdLoaded(SplashAd splashAd) {
                // Qualified with SplashAdLoader.this because the callback parameter of the same
                // name shadows the field.
                SplashAdLoader.this.splashAd = new SplashAdImpl(splashAd, adRequest);
                SplashAdLoader.this.splashAd.setFactory(adLoader);
                SplashAdLoader.this.splashAd.setStyle(10);
                SplashAdLoader.this.splashAd.setMaterial(4);
                SplashAdLoader.this.splashAd.setBehavior(0);
                SplashAdLoader.this.splashAd.setCp("hcsdk");
                SplashAdLoader.this.splashAd.setAdRequestId("");
                SplashAdLoader.this.splashAd.getExtra().price = HCUtils.getSplashPrice(splashAd);
                // The SDK price is copied into the eCPM, so both start equal for later bidding.
                SplashAdLoader.this.splashAd.setEcpm(SplashAdLoader.this.splashAd.getExtra().price);
                listener.onAdSuccess(SplashAdLoader.this.splashAd);
                listener.onAdLoad(SplashAdLoader.this.splashAd);
            }

            @Override
            public void onAdError(AdError adError) {
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
                listener.onError(adError.getErrorCode(), adError.getErrorMessage(), adRequest);
            }

            @Override
            public void onAdShown(SplashAd splashAd) {
                if (null == SplashAdLoader.this.splashAd) return;
                SplashAdLoader.this.splashAd.onAdExposed();
            }

            @Override
            public void onAdSkip(SplashAd splashAd) {
                if (null == SplashAdLoader.this.splashAd) return;
                SplashAdLoader.this.splashAd.onAdClose();
            }

            @Override
            public void onAdTimeOver(SplashAd splashAd) {
                if (null == SplashAdLoader.this.splashAd) return;
                SplashAdLoader.this.splashAd.onAdClose();
            }

            @Override
            public void onAdClicked(SplashAd splashAd) {
                if (null == SplashAdLoader.this.splashAd) return;
                SplashAdLoader.this.splashAd.onAdClick();
            }
        });
    }
}
