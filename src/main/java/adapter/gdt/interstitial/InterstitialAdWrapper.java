/*
 * Wraps a loaded UnifiedInterstitialAD as an InsertAdImpl so the shared insert-ad code can show,
 * validate, destroy and settle bidding for it. Showing chooses the full-screen or regular call by
 * the same slot way the loader used. View lifecycle events are passed to AdInteractionHelper, and
 * bidding results go back to the SDK as win or loss notices. Size queries return 0, and pause and
 * resume do nothing.
 */
package adapter.gdt.interstitial;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.HashMap;
import java.util.Map;

import app.ads.config.AdModeSwitch;
import ads.adapter.gdt.core.GdtAdUtils;
import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * 广点通插屏广告包装实例
 */
public class InterstitialAdWrapper extends InsertAdImpl<UnifiedInterstitialAD> {

    public InterstitialAdWrapper(UnifiedInterstitialAD interstitialAD, AdRequest2 adSlot) {
        super(interstitialAD, adSlot);
    }

    @Override
    public void pause() {

    }

    /**
     * The SDK ad is destroyed before the base class, while nativeAd still refers to it.
     */
    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void resume() {

    }

    /**
     * An ad counts as valid only if it is held, is from today when ad mode is on, and the SDK
     * itself reports it valid; outside ad mode the date check is skipped.
     */
    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        if (AdModeSwitch.isAdMode() && !isTodayAd()) {
            return false;
        }
        return nativeAd.isValid();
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
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void showInsert(Activity activity, InsertCallback callback) {
        // The base class runs first with the callback, even when nativeAd is null and nothing is
        // shown.
        super.showInsert(activity, callback);
        if (nativeAd == null) {
            return;
        }
        if (commonParams().getSlot().way == 2){
            nativeAd.showFullScreenAD(activity);
        } else {
            nativeAd.show(activity);
        }
    }


    @Override
    public void biddingSuccess(int secondEcpm) {
        if (nativeAd == null) {
            return;
        }
        // The win notice sends the wrapper's ecpm field, which the loader set from the SDK's
        // getECPM.
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void biddingFail(int winEcpm, int failReason, String adId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // The loss notice carries the winning price, a loss reason and the platform code.
        // failReason 2 maps to 10001 and every other value to 1; for example, 6 becomes 1 here.
        Map<String, Object> params = new HashMap<>();
        params.put("winPrice", winEcpm);
        if (failReason == 2) {
            params.put("lossReason", 10001);
        } else {
            params.put("lossReason", 1);
        }
        // biddingReportBean must not be null, because its bidding field is read to build the
        // adnId.
        params.put("adnId", GdtAdUtils.getPlatformCode(adId, biddingReportBean.bidding));
        nativeAd.sendLossNotification(params);
    }
}
