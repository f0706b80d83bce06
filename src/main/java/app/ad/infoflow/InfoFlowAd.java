/*
 * Wraps one loaded SDK express ad for an information-flow slot in the template-ad layer.
 * setListener registers an SDK interaction listener whose click, show and render-failure callbacks
 * become the base class's onAdClick, onAdExposed and onAdError. getView returns the SDK express
 * view, or null when no ad is held. Bidding outcomes feed the SDK ad's win and loss calls, view
 * lifecycle events go to AdInteractionHelper, and destroy releases the SDK ad before the base
 * class destroy.
 */
package app.ad.infoflow;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateNativeAd;
import ad.request.AdRequest2;
import ad.sdk.data.coupon.TTAdUtil;

public class InfoFlowAd extends TemplateNativeAd<TTNativeExpressAd> {

    public InfoFlowAd(TTNativeExpressAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        super.setListener(listener);
        if (nativeAd == null){
            return;
        }
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                onAdClick();
            }

            @Override
            public void onAdShow(View view, int i) {
                onAdExposed();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render-failure arguments arrive as (msg, code) and are handed to onAdError
                // swapped, as (code, msg).
                onAdError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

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
        if (nativeAd == null){
            return null;
        }
        return nativeAd.getExpressAdView();
    }

    @Override
    public void biddingSuccess(int knockPrice) {
        // With a null SDK ad the win report is skipped; otherwise the int knock price is passed as
        // a double.
        if (nativeAd != null) {
            nativeAd.win((double) knockPrice);
        }
    }

    @Override
    public void biddingFail(int winPrice, int lossReason, String winAdn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // A lossReason of 2 sends loss code "201" and any other reason sends "102"; winAdn
            // passes through TTAdUtil.mapChannelCode first.
            if (lossReason == 2) {
                nativeAd.loss((double) winPrice, "201", TTAdUtil.mapChannelCode(winAdn));
            } else {
                nativeAd.loss((double) winPrice, "102", TTAdUtil.mapChannelCode(winAdn));
            }
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewWillAppear(View view) {
        // The view received here is passed to AdInteractionHelper.onViewClick together with this
        // ad.
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
