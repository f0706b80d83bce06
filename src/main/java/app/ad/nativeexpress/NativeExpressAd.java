/*
 * Wraps a single SDK express ad view as a template ad, with the same validity, destroy and bidding
 * handling as the banner wrapper. Setting a listener is what starts the SDK render, so the view is
 * not rendered until setListener is called.
 */
package app.ad.nativeexpress;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.report.bid.model.BiddingReportBean;
import ads.adapter.gdt.core.GdtAdUtils;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateNativeAd;
import app.ads.core.GdtAdClearSetting;

public class NativeExpressAd extends TemplateNativeAd<NativeExpressADView> {

    public NativeExpressAd(NativeExpressADView nativeAd, AdRequest2 adSlot) {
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
        // Destroys the SDK view before the base class cleans up; a null view is skipped.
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
        // Render is started only after the base class has taken the listener, and each further
        // setListener call renders again.
        if (nativeAd != null) {
            nativeAd.render();
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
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
        // With the clear-old-ads setting on, an ad whose isTodayAd() is false is invalid whatever
        // the SDK view's own check says.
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
        // Reason 2 maps to lossReason 10001 and any other reason to 1, so reason 1 gives 1.
        if (reason == 2) {
            extra.put("lossReason", 10001);
        } else {
            extra.put("lossReason", 1);
        }
        // Unlike the banner wrapper, the platform code is stored as its decimal String, so code 3
        // becomes "3".
        String adnId = String.valueOf(GdtAdUtils.getPlatformCode(winAdnId, biddingReportBean.bidding));
        extra.put("adnId", adnId);
        nativeAd.sendLossNotification(extra);
    }

}
