/*
 * Adapts a Honor SplashExpressAd to the app's SplashAdObject. showSplash takes the SDK's express
 * view, forwards impression, click and skip events to onAdExposed, onAdClick and onAdClose, and
 * adds the view to the given container. destroy releases the SDK ad before the parent cleans up.
 * isValid limits use to a window after loadAdTime.
 */
package splash.express;

import android.view.View;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.api.splash.SplashExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;

import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAd extends SplashAdObject<SplashExpressAd> {


    public SplashAd(SplashExpressAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // The SDK ad is released only when present, and the parent's destroy always runs
        // afterwards.
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    /**
     * The ad stays valid while elapsed milliseconds since loadAdTime are below 3,000,000; for
     * example, 2,999,999 elapsed is valid, while 3,000,000 is not.
     */
    @Override
    public boolean isValid() {
        // 加载后50分钟内有效
        return System.currentTimeMillis() - loadAdTime < 3000000L;
    }

    @Override
    public void showSplash(ViewGroup splashContainer, SplashInteractionListener2 splashInteractionListener) {
        // The parent's showSplash runs first. The listener is attached and the view is added only
        // when both the ad and its express view are non-null.
        super.showSplash(splashContainer, splashInteractionListener);
        if (nativeAd != null) {
            View view = nativeAd.getExpressAdView();
            if (view != null) {
                nativeAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdImpression() {
                        onAdExposed();
                    }

                    @Override
                    public void onAdClicked() {
                        onAdClick();
                    }

                    // A skip of any type is handled as a close.
                    @Override
                    public void onAdSkip(int type) {
                        onAdClose();
                    }
                });
                // The view is added after the listener is set, so the callbacks are in place once
                // it is displayed.
                splashContainer.addView(view);
            }
        }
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
    public void biddingSuccess(int secondEcpm) {

    }

    @Override
    public void biddingFail(int loss, int reason, String winAdn, BiddingReportBean biddingReportBean) {

    }

    /**
     * Fixed values: the ad is reported as vertical, with zero width and height.
     */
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
}
