/*
 * Renders a native ad in the layout inherited from DualAcrossAdView and, when the ad carries
 * coupon data, places a coupon view built by the ad inside couponGroup. onViewCreated runs the
 * superclass setup first, then adds the coupon views to clickList, and registers the interaction
 * callback last, after clickList is filled.
 */
package app.ad.coupon.group;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.base.view.AdViewReadyListener;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.insert.impl.InsertCallback;
import app.ad.screen.highlight.DualAcrossAdView;
import app.popup.rule.PopupRule;

public class CouponGroupAdView extends DualAcrossAdView<NativeAd2> {

    public CouponGroupAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Logo and icon both return fixed mipmap resource ids, the same pair used by every view in
     * this document.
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

        // Without coupon data nothing is added, but the ad still registers for interaction below.
        PopupRule couponInf = nativeAd.getCouponInf();
        if (null != couponInf) {
            // The int argument is handed to createCouponView unchanged; each coupon-aware view
            // passes its own value.
            ThemedFrameLayout pendView = nativeAd.createCouponView(getContext(), 404);
            if (null != pendView) {
                couponGroup.addView(pendView);
                // The coupon view and its container are both put in clickList before
                // registerViewForInteraction runs.
                clickList.add(pendView);
                clickList.add(couponGroup);
            }
        }

        // Inside the anonymous class, this is the callback itself, not the view, so that object is
        // what the helper receives; only the load and shown events act, and the other events are
        // ignored.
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
