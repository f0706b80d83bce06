/*
 * Renders a banner for a NativeAd2 on top of NativeAdViewBase. When the ad is a LiveCouponAd,
 * onViewCreated adds live-room and coupon content, and when sensitivity is positive it adds a
 * shake control, appending each view it reveals to the inherited clickList. The shakeEnabled flag
 * set there decides whether onResume and viewWillAppear pass false to
 * AdBehaviorHelper.setReadActivityEvokeHold.
 */
package ya.b.y0.yg.yq.yt.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.R;

import app.coroutine.task.scheduler.TaskScheduler;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.callback.AdWrapper;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.track.AdUtils;

public class TtBannerNormalAd extends NativeAdViewBase<NativeAd2> {

    public boolean shakeEnabled;

    public TtBannerNormalAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_tt_banner_normal;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated() {
        super.onViewCreated();

        AdWrapper wrapper = nativeAd;
        // Ads that are not LiveCouponAd instances skip straight to handleCenterGroup and the shake
        // check.
        if (wrapper instanceof LiveCouponAd) {
            LiveCouponAd couponWrapper = (LiveCouponAd) wrapper;
            if (wrapper.commonParams().getAdStyle() == 64) {
                titleView.setText(couponWrapper.getLiveName());
                clickList.add(titleView);

                // Joins goods name and sell count with no separator, so "Tea" and 12 give "Tea12".
                descView.setText(couponWrapper.getGoodsName() + couponWrapper.getSellCount());
                liveTag.setVisibility(View.VISIBLE);
                clickList.add(liveTag);
            }

            if (couponWrapper.hasCoupon()) {
                // INVISIBLE keeps descView's layout space while couponView shows, and on this path
                // descView is not added to clickList.
                descView.setVisibility(View.INVISIBLE);
                couponView.setVisibility(View.VISIBLE);
                clickList.add(couponView);
                // A threshold coupon with threshold 100 and amount 20 reaches formatFullReduce as
                // "100" and "20"; otherwise only the amount is formatted, behind the coupon label
                // string.
                if (couponWrapper.isThreshold()) {
                    couponView.setText(AdUtils.formatFullReduce(String.valueOf(couponWrapper.getCouponThreshold()), String.valueOf(couponWrapper.getCouponAmount())));
                } else {
                    couponView.setText(getContext().getString(R.string.yyad_live_coupon) + AdUtils.formatCouponAmount(String.valueOf(couponWrapper.getCouponAmount())));
                }

                // A null result leaves the inner content in place and schedules no delayed swap.
                couponPendView = nativeAd.createCouponView(getContext(), 230);
                if (couponPendView != null) {
                    clickList.add(couponPendView);

                    if (rootView instanceof ViewGroup) {
                        ((ViewGroup) rootView).addView(couponPendView);
                        couponPendView.setVisibility(View.GONE);
                    }

                    // after a delay, replace the inner content with the coupon view
                    TaskScheduler.runDelayed(Dispatcher.MAIN, () -> {
                        // This reads the couponPendView field at the moment the task fires on the
                        // main dispatcher, 2000 after scheduling, not a value captured now.
                        couponPendView.setVisibility(View.VISIBLE);
                        innerContainer.setVisibility(View.GONE);
                    }, 2000);
                }
            } else {
                clickList.add(descView);
            }
        }

        handleCenterGroup();
        // Zero or a negative sensitivity leaves shake off and keeps shakeView out of clickList.
        if (nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike viewWillAppear, resuming clears the hold only while the ad is also showing.
        if (shakeEnabled && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
