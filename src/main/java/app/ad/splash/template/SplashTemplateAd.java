/*
 * Adapts a DMTemplateAd to the SplashAdObject contract. showSplash stores the container and starts
 * rendering; when the loader sees rendering succeed it calls showAd, which puts the ad into that
 * container and maps its show, click and close callbacks onto this object's exposure, click and
 * close hooks. Bidding results go back to the template ad, and a lost bid destroys it.
 */
package app.ad.splash.template;

import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashTemplateAd extends SplashAdObject<DMTemplateAd> {

    /**
     * Set by showSplash; showAd does nothing while this is null, so showSplash must run before
     * showAd.
     */
    public ViewGroup container;

    public SplashTemplateAd(DMTemplateAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public boolean isValid() {
        // The ad expires 30 minutes after loading: 30*60*1000 = 1,800,000 ms, so an ad loaded
        // 1,800,000 ms ago is still valid and one loaded 1,800,001 ms ago is not.
        long overTime = System.currentTimeMillis() - loadTime();
        return overTime <= (30 * 60 * 1000);
    }

    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 listener) {
        super.showSplash(container, listener);
        this.container = container;
        if (nativeAd != null) {
            nativeAd.startRender();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public void viewAppear() {

    }

    @Override
    public void viewWillDisappear() {

    }

    @Override
    public void viewDisappear() {

    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    public boolean isTemplateAd() {
        return true;
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    /**
     * destroy() runs after the loss is reported, even when nativeAd is already null, so a later
     * showAd or bidding call finds no ad.
     */
    @Override
    public void biddingFail(int nextEcpm, int lossReason, String winAdSource, BiddingReportBean biddingReport) {
        if (nativeAd != null) {
            // map loss reasons to Domob bidding codes
            if (lossReason == 2) {
                // lossReason 2 gives TIMEOUT and 0 gives BUY_THROUGH_OTHER_CHANNEL; any other
                // value, such as 1 or 3, gives UNKNOWN. nextEcpm is passed unchanged in every
                // case.
                nativeAd.biddingFailed(nextEcpm, DMAdBiddingCode.TIMEOUT);
            } else if (lossReason == 0) {
                nativeAd.biddingFailed(nextEcpm, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            } else {
                nativeAd.biddingFailed(nextEcpm, DMAdBiddingCode.UNKNOWN);
            }
        }
        destroy();
    }

    @Override
    public void biddingSuccess(int nextEcpm) {
        if (nativeAd != null) {
            nativeAd.biddingSuccess(nextEcpm);
        }
    }

    @Override
    public void destroy() {
        // Clearing nativeAd after destroying it makes repeated destroy calls, and later bidding or
        // show calls, skip the destroyed ad.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    public void showAd() {
        if (nativeAd != null && container != null) {
            nativeAd.showSplashAd(container);
            // The listener is attached just after showSplashAd. onAdClose ignores skipType, so
            // every kind of close is reported the same way.
            nativeAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                @Override
                public void onAdShow() {
                    onAdExposed();
                }

                @Override
                public void onAdClick() {
                    SplashTemplateAd.this.onAdClick();
                }

                @Override
                public void onAdClose(int skipType) {
                    SplashTemplateAd.this.onAdClose();
                }
            });
        }
    }
}
