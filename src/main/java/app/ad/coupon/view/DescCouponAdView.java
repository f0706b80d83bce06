/*
 * Renders a NativeAdViewBase ad and, when coupon data exists, replaces the description with a
 * coupon label and creates a pending coupon view. That view is attached to rootView hidden; a task
 * on the main dispatcher shows it and hides innerContainer after 2000 ms. The couponPendView field
 * carries the view from onViewCreated into that task. handleCenterGroup runs after the coupon step
 * whether or not a coupon exists, and the interaction callback is registered last so that every
 * coupon view is already in clickList.
 */
package app.ad.coupon.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.base.view.AdViewReadyListener;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.insert.impl.InsertCallback;
import app.ad.track.AdUtils;
import app.popup.rule.PopupRule;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * @description 信息流广告渲染，有优惠券时展示优惠券视图
 */
public class DescCouponAdView extends NativeAdViewBase<NativeAd2> {

    public DescCouponAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Returns fixed mipmap ids for the logo and icon.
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

        PopupRule couponInf = nativeAd.getCouponInf();
        if (null != couponInf) {
            // INVISIBLE keeps the description's layout space, so the coupon label can appear in
            // its place without moving other views.
            descView.setVisibility(View.INVISIBLE);
            couponView.setVisibility(View.VISIBLE);
            clickList.add(couponView);
            // Type 1 builds text from value and threshold; every other type shows the coupon label
            // string plus the formatted threshold, ignoring value.
            if (couponInf.type == 1) {
                couponView.setText(AdUtils.formatFullReduce(couponInf.value, couponInf.threshold));
            } else {
                couponView.setText(getContext().getString(R.string.yyad_live_coupon) + AdUtils.formatCouponAmount(couponInf.threshold));
            }

            // The view is held in a field so the delayed task can reach it; the int is forwarded
            // to createCouponView unchanged.
            couponPendView = nativeAd.createCouponView(getContext(), 230);
            if (null != couponPendView) {
                clickList.add(couponPendView);
                // The view is added only if rootView is a ViewGroup, then hidden at once so it
                // cannot appear before the delayed switch.
                if (rootView instanceof ViewGroup) {
                    ((ViewGroup) rootView).addView(couponPendView);
                    couponPendView.setVisibility(View.GONE);
                }

                // 2 秒后切换为优惠券视图
                TaskScheduler.executeDelay(Dispatcher.MAIN, () -> {
                    couponPendView.setVisibility(View.VISIBLE);
                    innerContainer.setVisibility(View.GONE);
                }, 2000);
            }
        }

        // Called on both the coupon and no-coupon paths, after the coupon views are set up and
        // before registration.
        handleCenterGroup();

        // The anonymous callback passes itself as this to the helper; only load and shown events
        // do anything.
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
