/*
 * Renders a DualBannerView ad and, when coupon data exists, swaps the description for a coupon
 * label, adds the label to clickList, and also builds a second, larger coupon view. That view is
 * attached to rootView hidden and, 2000 ms later on the main dispatcher, is shown while
 * innerContainer is hidden. The couponPendView field is shared between onViewCreated and that
 * delayed task. Registration of the interaction callback comes last so that both coupon views are
 * already in clickList.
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
import app.ad.banner.view.DualBannerView;
import app.ad.insert.impl.InsertCallback;
import app.ad.track.AdUtils;
import app.popup.rule.PopupRule;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * @description 广告渲染，有优惠券时展示优惠券视图
 */
public class CouponPendingAdView extends DualBannerView<NativeAd2> {

    public CouponPendingAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
            // INVISIBLE rather than GONE keeps the description's space in the layout, so the
            // coupon label takes its place without shifting neighbours.
            descView.setVisibility(View.INVISIBLE);
            couponView.setVisibility(View.VISIBLE);
            clickList.add(couponView);
            // Type 1 formats value together with threshold; any other type shows the coupon label
            // string followed by the formatted threshold, and value is not used.
            if (couponInf.type == 1) {
                couponView.setText(AdUtils.formatFullReduce(couponInf.value, couponInf.threshold));
            } else {
                couponView.setText(getContext().getString(R.string.yyad_live_coupon) + AdUtils.formatCouponAmount(couponInf.threshold));
            }

            // Stored in a field because the delayed task below reads it after this method returns.
            couponPendView = nativeAd.createCouponView(getContext(), 302);
            if (null != couponPendView) {
                clickList.add(couponPendView);
                // The view is attached only when rootView is a ViewGroup, and it is set GONE right
                // after being added so it stays hidden until the delay ends.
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

        // this inside the anonymous class is the callback, which the helper receives; only load
        // and shown events are handled.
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
