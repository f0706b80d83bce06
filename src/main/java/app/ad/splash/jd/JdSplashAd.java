/*
 * Wraps a JADSplash as a SplashAdObject so the splash flow can show, expire and destroy it like
 * other splash ads. JdSplashLoader creates it after a successful render and stores the rendered
 * view in splashView. showSplash then adds that view to the caller's container. destroy releases
 * the SDK object and the view before the base cleanup. Most lifecycle and bidding hooks are empty
 * overrides.
 */
package app.ad.splash.jd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.splash.JADSplash;

import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class JdSplashAd extends SplashAdObject<JADSplash> {
    /**
     * Rendered view set by the loader's render callback; it is null before rendering and after
     * destroy.
     */
    public View splashView;

    public JdSplashAd(JADSplash nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    // a loaded splash stays usable for 30 minutes
    @Override
    public boolean isValid() {
        // 1800 * 1000L is 1,800,000 ms; the L keeps the arithmetic in long, and loadAdTime comes
        // from the base class.
        return System.currentTimeMillis() - loadAdTime < 1800 * 1000L;
    }

    @Override
    public void viewDisappear() {

    }

    @Override
    public void viewAppear() {

    }

    @Override
    public void finishAndJump(Intent intent, Activity ctx) {
        super.finishAndJump(intent, ctx);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public int width() {
        // Width and height both report 0 rather than a measured size.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public void destroy() {
        // The SDK object is destroyed and nulled, so a second destroy skips the SDK call.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        splashView = null;

        // Base cleanup runs last, after this class has released its own references.
        super.destroy();
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 interactionListener) {
        super.showSplash(container, interactionListener);
        // With no rendered view, only the base showSplash runs and the container stays unchanged.
        if (splashView == null) return;
        container.addView(splashView);
    }

    @Override
    public void viewWillDisappear() {

    }

    @Override
    public void biddingSuccess(int ecpm) {

    }

    @Override
    public void biddingFail(int lossEcpm, int code, String winAdn, BiddingReportBean biddingReportBean) {

    }

}
