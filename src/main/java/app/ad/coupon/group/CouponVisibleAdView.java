/*
 * Renders a native ad in the MixScreenDualVerticalAdView layout and, when coupon data exists and
 * createCouponView returns a view, puts that view into couponGroup and shows the group.
 * onViewCreated runs the superclass setup first, then the coupon step, then registers the
 * interaction callback so the coupon views are already in clickList.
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
import app.ad.screen.highlight.MixScreenDualVerticalAdView;
import app.popup.rule.PopupRule;

public class CouponVisibleAdView extends MixScreenDualVerticalAdView<NativeAd2> {

    public CouponVisibleAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Logo and icon come from fixed mipmap ids, independent of the ad's content.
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

        // No coupon data means couponGroup keeps its layout-defined visibility and only the base
        // ad views take part in clicks.
        PopupRule couponInf = nativeAd.getCouponInf();
        if (null != couponInf) {
            // The int passed to createCouponView is forwarded as is; it is the only difference
            // from the sibling coupon views' calls.
            ThemedFrameLayout pendView = nativeAd.createCouponView(getContext(), 405);
            if (null != pendView) {
                couponGroup.addView(pendView);
                // The group is made visible only once it has a child, so it is never shown empty
                // by this method.
                couponGroup.setVisibility(View.VISIBLE);
                clickList.add(pendView);
                clickList.add(couponGroup);
            }
        }

        // In this anonymous class this is the callback, which the helper receives; only load and
        // shown events are acted on, and all others are left empty.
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
