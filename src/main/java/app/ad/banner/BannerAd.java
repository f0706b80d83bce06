/*
 * Wraps a loaded SDK banner view as a template ad so the app can show, check, bid on and release
 * it through the shared TemplateNativeAd interface. The view itself is the displayable content,
 * lifecycle hooks forward to AdInteractionHelper, and win or loss results go back to the view
 * through its notification calls.
 */
package app.ad.banner;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.report.bid.model.BiddingReportBean;
import ads.adapter.gdt.core.GdtAdUtils;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateNativeAd;
import app.ads.core.GdtAdClearSetting;

public class BannerAd extends TemplateNativeAd<UnifiedBannerView> {

    public BannerAd(UnifiedBannerView nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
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
    public View getView(Context context) {
        // The SDK banner view is itself an Android View, so it is returned as is and the context
        // is not used.
        return nativeAd;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // The SDK view is destroyed before the base class releases its own state; a null wrapped
        // view is skipped.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        super.setListener(listener);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public boolean isValid() {
        if (nativeAd == null) return false;
        // With the clear-old-ads setting on, an ad whose isTodayAd() is false is rejected before
        // the SDK is asked, so it fails even if the view still reports itself valid.
        if (GdtAdClearSetting.isClearNotTodayAd() && !isTodayAd()) return false;
        return nativeAd.isValid();
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) return;
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void biddingFail(int loseEcpm, int reason, String winAdnId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) return;
        Map<String, Object> extra = new HashMap<>();
        extra.put("winPrice", loseEcpm);
        // Reason 2 is sent to the SDK as loss code 10001 and every other reason as 1; for example
        // reason 0 gives lossReason 1.
        if (reason == 2) {
            extra.put("lossReason", 10001);
        } else {
            extra.put("lossReason", 1);
        }
        // The winning network id is turned into an SDK platform code and stored as an Integer.
        int adnId = GdtAdUtils.getPlatformCode(winAdnId, biddingReportBean.bidding);
        extra.put("adnId", adnId);
        nativeAd.sendLossNotification(extra);
    }

}
