/*
 * Wraps an SDK SplashAd as a SplashAdObject for bidding and splash display. A lost auction passes
 * the price and a loss reason mapped from the code to the SDK. A won auction derives a settle
 * price with HCUtils.getEcpm, sends it in the win notice and keeps it for getWindEcpm. Appear,
 * pause and dismiss are reported through AdInteractionHelper, while viewWillAppear and
 * finishAndJump defer to the base class. showSplash registers the container with the base before
 * the SDK draws into it.
 */
package app.ad.splash2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.elravo.api.SplashAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import app.config2.AdManager2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAdImpl extends SplashAdObject<SplashAd> implements SplashAd2 {

    /**
     * Zero until biddingSuccess runs; after that it is both the value sent to the SDK and the
     * value getWindEcpm reports.
     */
    public int settlePrice;

    public SplashAdImpl(SplashAd splashAd, AdRequest2 adSlot) {
        super(splashAd, adSlot);
    }


    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public boolean isBivalenceAd() {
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
    public boolean isValid() {
        // Valid only while an SDK ad is held and the SDK still reports it valid.
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);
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
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void biddingFail(int price, int code, String winAdxId, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            nativeAd.sendLossNotification(price, HCUtils.getLossReason(code));
        }
    }

    @Override
    public void biddingSuccess(int secondPrice) {
        // Inputs are the eCPM and extra price, both set from the SDK price at load, plus the
        // runner-up price from the auction.
        int ecpm = getEcpm();

        int adPrice = getExtra().price;
        settlePrice = HCUtils.getEcpm(ecpm, adPrice, secondPrice, getCp());
        if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
            String msg = "开始汇川二价处理" +
                    " 汇川报价：" + adPrice +
                    " 汇川真实价格: " + ecpm +
                    " 排名第二价格: " + secondPrice +
                    " 结算价格：" + settlePrice;
        }
        if (nativeAd != null) {
            nativeAd.sendWinNotification(settlePrice);
        }
    }

    @Override
    public int getWindEcpm() {
        return settlePrice;
    }

    @Override
    public void destroy() {
        // The SDK splash is destroyed before the base class cleanup.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);
    }

    @Override
    public void showSplash(ViewGroup splashContainer, SplashInteractionListener2 interactionListener) {
        // The base class receives the container and listener first; the SDK only draws into the
        // container when it holds an ad.
        super.showSplash(splashContainer, interactionListener);

        if (nativeAd == null) {
            return;
        }
        nativeAd.showSplashAd(splashContainer);
    }
}
