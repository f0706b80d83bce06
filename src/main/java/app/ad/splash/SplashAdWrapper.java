/*
 * Adapts a BeiZi SplashAd to the SplashAdObject splash model. showSplash lets the base class run
 * first and then asks the SDK to show into the given group. destroy cancels the SDK ad with the
 * best context it can find, and a lost bid also destroys. The view lifecycle callbacks are routed
 * to AdInteractionHelper. pause, resume and biddingSuccess do nothing.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.SplashAd;

import ad.callback.AdInteractionHelper;
import ad.hover.view.HoverAdView;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.report.bid.model.BiddingReportBean;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;

public class SplashAdWrapper extends SplashAdObject<SplashAd> {
    public SplashAdWrapper(SplashAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    // Ads stay valid for 20 minutes after loading.
    @Override
    public boolean isValid() {
        // The age is measured from commonParams().loadTime(), so with 20 * 60 * 1000 = 1,200,000
        // ms an ad is valid at 1,199,999 ms and invalid at 1,200,000 ms.
        return System.currentTimeMillis() - commonParams().loadTime() < 20 * 60 * 1000;
    }

    @Override
    public boolean recordShouldExposed() {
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
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        // Losing a bid cancels the SDK ad through destroy.
        destroy();
    }

    @Override
    public void showSplash(ViewGroup group, SplashInteractionListener2 listener) {
        // The base showSplash always runs, even when there is no SDK ad to show.
        super.showSplash(group, listener);
        if (nativeAd == null) return;
        nativeAd.show(group);
    }

    @Override
    public void destroy() {
        try {
            if (nativeAd != null) {
                // The global SDK context is used unless the hover ad view exists and has its own
                // context, which is then preferred for cancel.
                Context context = AdSdk.getContext();
                HoverAdView hoverAdView = getAdView();
                if (hoverAdView != null) {
                    Context context2 = hoverAdView.getContext();
                    if (context2 != null) {
                        context = context2;
                    }
                }
                nativeAd.cancel(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);
    }

    @Override
    public void viewAppear() {
        // Appearance is reported through onViewAppear, while the disappear callbacks below report
        // pause and dismissal.
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);
    }
}
