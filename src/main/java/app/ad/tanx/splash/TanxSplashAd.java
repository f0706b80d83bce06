/*
 * Adapts a loaded Tanx splash express ad to the app's SplashAd2 contract. Showing attaches the
 * SDK's ad view to the container at full size and forwards the SDK's show, error, click, shake,
 * finish and close callbacks to the base class hooks. View lifecycle events go to
 * AdInteractionHelper. After an auction, the outcome is written into the ad's TanxBiddingInfo and
 * sent back to the SDK. Validity depends only on how much time has passed since loadAdTime,
 * compared with the shared cache expiry.
 */
package app.ad.tanx.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import app.ad.tanx.TanxAdUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class TanxSplashAd extends SplashAdObject<ITanxSplashExpressAd> implements SplashAd2 {

    public TanxSplashAd(ITanxSplashExpressAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    /**
     * No size is reported, because showSplash makes the view fill the container instead.
     */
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
    public void showSplash(ViewGroup container, SplashInteractionListener2 listener) {
        // The base class runs first; without a wrapped ad, no view is attached and no listener is
        // set.
        super.showSplash(container, listener);
        if (nativeAd == null) {
            return;
        }
        container.addView(nativeAd.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAd.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onShowError(TanxError tanxError) {
                onAdError(tanxError.getCode(), tanxError.getMessage());
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            // A shake is reported the same way as a click.
            @Override
            public void onAdShake() {
                onAdClick();
            }

            @Override
            public void onAdClosed() {
                onAdClose();
            }

            @Override
            public void onAdRender(ITanxSplashExpressAd ad) {

            }

            // Finishing is reported the same way as an explicit close.
            @Override
            public void onAdFinish() {
                onAdClose();
            }

            @Override
            public void onExposureCommitSuccess(ITanxAd iTanxAd) {

            }

            @Override
            public void onClickCommitSuccess(ITanxAd iTanxAd) {

            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * The ad is valid only while the elapsed time is strictly below the expiry; for example, with
     * an expiry of 1800000 ms, an ad loaded 1800000 ms ago is already invalid.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - loadAdTime < TanxAdUtils.getCacheExpireMillis();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);
    }

    /**
     * The appear, will-disappear and disappear events map to the helper's appear, paused and
     * dismissed calls.
     */
    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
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

    /**
     * Marks the ad's bidding info as won, stores it back on the ad and reports it through an ad
     * loader from the UI SDK, ignoring the result callback. It does nothing if the ad or its
     * bidding info is missing.
     */
    @Override
    public void biddingSuccess(int maxPrice) {
        if (nativeAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = nativeAd.getBiddingInfo();
        if (tanxBiddingInfo == null) {
            return;
        }
        tanxBiddingInfo.setBidResult(true);
        nativeAd.setBiddingResult(tanxBiddingInfo);
        // The SDK's report call takes a list, so the single ad is wrapped in one.
        List<ITanxSplashExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxSdk.getSDKManager().createAdLoader(AdSdk.getContext()).biddingResult(list, result -> {});
    }

    /**
     * A loss also records the winning price, and the report goes through the core SDK's request
     * loader rather than the UI SDK's ad loader used for a win.
     */
    @Override
    public void biddingFail(int winPrice, int type, String materialId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = nativeAd.getBiddingInfo();
        if (tanxBiddingInfo == null) {
            return;
        }
        tanxBiddingInfo.setBidResult(false);
        tanxBiddingInfo.setWinPrice(winPrice);
        nativeAd.setBiddingResult(tanxBiddingInfo);
        List<ITanxSplashExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AdSdk.getContext()).biddingResult(list, result -> {});
    }
}
