/*
 * Wraps the view delivered by UnifiedVivoSplashAd as a SplashAdObject so the splash flow can show,
 * bid on and release it. The loader hands over the SDK object through setSplashAd. Bidding results
 * go to that object, view lifecycle events go to AdInteractionHelper, and destroy releases it
 * before the base cleanup.
 */
package app.ad.vivo.splash;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.adapter.vivo.GalbeTecUtils;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;

public class VivoSplashAd extends SplashAdObject<View> {
    /**
     * Null until setSplashAd is called and again after destroy; both bidding methods return early
     * while it is null, so no notification is sent.
     */
    public com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd splashAd;

    public VivoSplashAd(View nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    public void setSplashAd(UnifiedVivoSplashAd splashAd) {
        this.splashAd = splashAd;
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingFail(int winEcpm, int lossReason, String winAdn, BiddingReportBean biddingReportBean) {
        if (splashAd == null) return;
        // A lossReason of 2 is sent as 2 and any other value as 1, so lossReason 3 is reported as
        // 1; the winner name and price come from GalbeTecUtils.
        if (lossReason == 2) {
            splashAd.sendLossNotification(2, winEcpm, GalbeTecUtils.toPlatformCode(winAdn), GalbeTecUtils.getBiddingPrice(biddingReportBean));
        } else {
            splashAd.sendLossNotification(1, winEcpm, GalbeTecUtils.toPlatformCode(winAdn), GalbeTecUtils.getBiddingPrice(biddingReportBean));
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (splashAd == null) {
            return;
        }
        splashAd.sendWinNotification(price);
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void viewWillAppear(View container) {
        super.viewWillAppear(container);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public boolean isValid() {
        // Valid for 50 * 60 * 1000 = 3,000,000 ms after loadAdTime; an ad loaded 49 minutes ago
        // passes, one loaded exactly 50 minutes ago fails because the comparison is strict.
        return System.currentTimeMillis() - this.loadAdTime < 50 * 60 * 1000;
    }

    @Override
    public void showSplash(ViewGroup parent, SplashInteractionListener2 splashInteractionListener) {
        super.showSplash(parent, splashInteractionListener);
        // Attaches the SDK-rendered view after the base setup; with a null view nothing is added.
        if (nativeAd != null) {
            parent.addView(nativeAd);
        }
    }

    @Override
    public void destroy() {
        // Nulling the field after destroy keeps later bidding calls from reaching a released SDK
        // object.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        super.destroy();
    }
}
