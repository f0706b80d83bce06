/*
 * Adapts an SDK SplashAd to SplashAdObject. showSplash renders the ad into the supplied ViewGroup,
 * destroy releases the SDK object, and bidding results go back to the SDK as win or loss notices.
 * View lifecycle callbacks go to AdInteractionHelper, while viewWillAppear leaves everything to
 * the superclass.
 */
package app.ad.load.splash.galtedor;

import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.splash.SplashAd;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * Wraps a galtedor SplashAd. Validity is based on age here, not asked of the SDK.
 */
public class SplashAdAdapter extends SplashAdObject<SplashAd> {

    public SplashAdAdapter(SplashAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public void viewWillAppear(View container) {
        super.viewWillAppear(container);
    }

    @Override
    public void showSplash(ViewGroup viewGroup, SplashInteractionListener2 callback) {
        // The superclass gets the container and callback first; with no SDK ad the method returns
        // after that without rendering anything.
        super.showSplash(viewGroup, callback);
        if (nativeAd == null) {
            return;
        }
        nativeAd.showAd(viewGroup);
    }

    @Override
    public boolean isValid() {
        // Twenty-minute lifetime of 1,200,000 ms, measured from the inherited loadAdTime: an ad is
        // valid at 19:59 after loading and not at 20:00.
        return System.currentTimeMillis() - loadAdTime < 20 * 60 * 1000;
    }

    @Override
    public void destroy() {
        // Released before the superclass cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    /**
     * No-op; the SDK splash is not paused or resumed here.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(ecpm);
        }
    }

    @Override
    public void biddingFail(int ecpm, int adnId, String adnName, BiddingReportBean data) {
        if (nativeAd != null) {
            // Translate the loss code into the SDK's loss reason
            int reason = 4;
            if (adnId == 0) {
                reason = 1;
            } else if (adnId == 4 || adnId == 2) {
                reason = 3;
            }
            nativeAd.sendLossNotification(ecpm, reason);
        }
    }
}
