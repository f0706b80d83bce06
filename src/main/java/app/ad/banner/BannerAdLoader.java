/*
 * Builds an SDK banner view for the request's placement, wraps it in a BannerAd and starts the
 * load; the SDK then reports the outcome through the anonymous listener. The ad is created right
 * after the view and before loadAD, so the callbacks, which read the ad and bannerView fields,
 * find them set. On success the request id and eCPM read from the view are copied onto the ad
 * before the load listener hears of it. On failure onAdFailed and then onError get the same code
 * and message.
 */
package app.ad.banner;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import ads.adapter.gdt.core.GdtAdUtils;
import ad.request.AdRequest2;
import app.ad.factory.NativeAdLoader;
import app.ad.template.TemplateAdLoadListener;

public class BannerAdLoader {

    public BannerAd ad;

    public UnifiedBannerView bannerView;

    public void load(Context context, final AdRequest2 adRequest, NativeAdLoader factory, final TemplateAdLoadListener listener) {

        // The context is cast to Activity, so a caller passing any other Context gets a
        // ClassCastException here.
        bannerView = new UnifiedBannerView((Activity)context, adRequest.adContentItem.config.placeId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                listener.onError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
            }

            @Override
            public void onADReceive() {
                if (bannerView != null && ad != null) {
                    ad.setAdRequestId(GdtAdUtils.getRequestId(bannerView.getExtraInfo()));
                    ad.setEcpm(bannerView.getECPM());
                    listener.onAdSuccess(ad);
                    listener.onAdLoad(ad);
                } else {
                    // Reached only if a field is null when the SDK reports success; it is sent as
                    // code 0 to both failure callbacks.
                    listener.onAdFailed(0, "banner view nil", adRequest);
                    listener.onError(0, "banner view nil", adRequest);
                }
            }

            @Override
            public void onADExposure() {
                if (ad != null) {
                    ad.onAdExposed();
                }
            }

            @Override
            public void onADClosed() {
                if (ad != null) {
                    ad.onAdClose();
                }
            }

            @Override
            public void onADClicked() {
                if (ad != null) {
                    ad.onAdClick();
                }
            }

            @Override
            public void onADLeftApplication() {

            }
        });

        ad = new BannerAd(bannerView, adRequest);
        ad.setStyle(16);
        ad.setMaterial(4);
        ad.setBehavior(0);
        ad.setFactory(factory);
        ad.setCp("guangdiantong");
        ad.setAdRequestId("");
        bannerView.setRefresh(0);
        bannerView.loadAD();
    }
}
