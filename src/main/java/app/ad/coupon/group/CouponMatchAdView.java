/*
 * Renders a native ad in the HighlightScreenAdView layout and, when the ad has coupon data and
 * createCouponView returns a view, attaches it to couponMatchGroup and makes that group visible.
 * onViewCreated runs the superclass setup first, fills clickList next, and registers the
 * interaction callback last so the coupon views are already in clickList.
 */
package app.ad.coupon.group;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.base.view.AdViewReadyListener;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.insert.impl.InsertCallback;
import app.ad.screen.highlight.HighlightScreenAdView;
import app.popup.rule.PopupRule;

public class CouponMatchAdView extends HighlightScreenAdView<NativeAd2> {
    public CouponMatchAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Returns a fixed mipmap id for the logo; defaultIcon below does the same for the icon.
     */
    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // A null coupon leaves couponMatchGroup untouched, so it keeps whatever visibility the
        // layout gave it.
        PopupRule couponInf = nativeAd.getCouponInf();
        if (null != couponInf) {
            // The int argument goes to createCouponView unchanged; it differs from the values the
            // sibling coupon views pass.
            ThemedFrameLayout pendView = nativeAd.createCouponView(getContext(), 402);
            if (null != pendView) {
                couponMatchGroup.addView(pendView);
                clickList.add(pendView);
                clickList.add(couponMatchGroup);
                // Visibility is set only after a coupon view was added, so an empty group is never
                // shown by this method.
                couponMatchGroup.setVisibility(View.VISIBLE);
            }
        }

        // The helper receives the anonymous callback as this; only load and shown events are
        // handled, and errors, clicks, closes and download events do nothing here.
        registerViewForInteraction(new InsertCallback() {
            @Override public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }
            @Override public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }
            @Override public void onAdError(int code, String msg) {}
            @Override public void onAdExposed(AdWrapper response) {}
            @Override public void onAdClick(AdWrapper response) {}
            @Override public void onAdClose(AdWrapper response) {}
            @Override public void onStartDownload() {}
            @Override public void onDownloadTipsDialogShow() {}
            @Override public void onDownloadTipsDialogDismiss() {}
        });
    }
}
