/*
 * Adapts a loaded PtgSplashAd to the app's SplashAdObject. showSplash runs the base handling and
 * attaches an SDK listener that maps click and show to the base click and exposure calls and maps
 * both a skip and a time-over to a close. It then shows the ad in the given container. destroy
 * releases the SDK ad and clears the reference, after which showSplash returns early. Bidding
 * results, pause and resume do nothing, and the ad stays valid for 50 minutes from load.
 */
package ad.splash;

import android.view.ViewGroup;

import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;

import ad.request.AdRequest2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAdWrapper extends SplashAdObject<PtgSplashAd> {
    public SplashAdWrapper(PtgSplashAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        // Clearing the reference after destroy makes a second destroy a no-op and stops a later
        // showSplash before it reaches the SDK.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Valid while under 3,000,000 ms (50 * 60 * 1000, or 50 minutes) have passed since
        // loadAdTime.
        return System.currentTimeMillis() - loadAdTime < (50 * 60 * 1000);
    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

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
    public void showSplash(ViewGroup container, SplashInteractionListener2 interactionListener) {
        // The base handling runs even when the SDK ad was already destroyed, because the null
        // check comes after it.
        super.showSplash(container, interactionListener);
        if (this.nativeAd == null) {
            return;
        }
        this.nativeAd.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                SplashAdWrapper.this.onAdClick();
            }

            @Override
            public void onAdShow() {
                SplashAdWrapper.this.onAdExposed();
            }

            // Both onAdSkip and onAdTimeOver end in onAdClose, so the base class sees a close on
            // either path, while onDismiss forwards nothing.
            @Override
            public void onAdSkip() {
                SplashAdWrapper.this.onAdClose();
            }

            @Override
            public void onAdTimeOver() {
                SplashAdWrapper.this.onAdClose();
            }

            @Override
            public void onDismiss(int i) {

            }

            @Override
            public void onRenderError(AdError error) {

            }

            @Override
            public void onRenderSuccess() {

            }
        });
        // The listener is set before showAd, so events raised while the ad is showing in the
        // container reach this wrapper.
        this.nativeAd.showAd(container);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
