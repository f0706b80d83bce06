/*
 * Wraps a rendered splash ad so the splash layer can bid on it, show it and time it out. Bid
 * outcomes become SDK win or loss calls. showSplash adds the SDK's splash view to the given parent
 * and maps show, click and close events onto base-class callbacks. Unlike the other wrappers here,
 * viewWillAppear defers to the base class and isVerticalAd returns false.
 */
package app.ad.splash5;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class SplashAd2 extends SplashAdObject<CSJSplashAd> {


    public SplashAd2(CSJSplashAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    @Override
    public void biddingFail(int winnerPrice, int winnerChannelId, String winnerChannelName, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            if (winnerChannelId == 2) {
                nativeAd.loss(Double.valueOf(winnerPrice), "201", TTAdUtil.mapChannelCode(winnerChannelName));
            } else {
                nativeAd.loss(Double.valueOf(winnerPrice), "102", TTAdUtil.mapChannelCode(winnerChannelName));
            }
        }
    }

    @Override
    public void biddingSuccess(int bidPrice) {
        if (nativeAd != null) {
            nativeAd.win(Double.valueOf(bidPrice));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        // This defers to the base class instead of AdInteractionHelper.
        super.viewWillAppear(view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public boolean isValid() {
        long currentTimeMillis = System.currentTimeMillis();
        long loadTime = loadAdTime;
        long diff = currentTimeMillis - loadTime;
        // 在3000000毫秒（3000秒）有效
        return diff < 3000000;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showSplash(ViewGroup parent, SplashInteractionListener2 listener) {
        // The base class runs first. After that, nothing is added to the parent when either the
        // SDK ad or its splash view is null.
        super.showSplash(parent, listener);
        if (nativeAd == null) {
            return;
        }
        View splashView = nativeAd.getSplashView();
        if (splashView == null) {
            return;
        }
        // The view is attached before the listener is set. The close type from the SDK is not
        // used.
        parent.addView(splashView);
        nativeAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                onAdExposed();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                onAdClick();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                onAdClose();
            }
        });
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        // Only the base behaviour runs; nothing is added here.
        super.finishAndJump(intent, activity);

    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

}
