/*
 * Renders a two-part banner for a NativeAd2 on top of DualBannerView, following the same steps as
 * TtBannerNormalAd except that no center group is handled. For a LiveCouponAd, onViewCreated fills
 * in live-room and coupon content, and for a positive sensitivity it enables shake, appending each
 * revealed view to the inherited clickList. onResume and viewWillAppear read shakeEnabled to
 * decide whether to pass false to AdBehaviorHelper.setReadActivityEvokeHold.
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
import app.ad.banner.view.DualBannerView;
import app.ad.track.AdUtils;

public class TtDualBannerAd extends DualBannerView<NativeAd2> {

    /**
     * Set only by onViewCreated, and it stays false for zero or negative sensitivity.
     */
    public boolean shakeEnabled;

    public TtDualBannerAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_tt_dual_banner;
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
        if (wrapper instanceof LiveCouponAd) {
            LiveCouponAd couponWrapper = (LiveCouponAd) wrapper;
            // Style 64 replaces the title and description with the live name and goods text; other
            // styles leave both untouched here.
            if (wrapper.commonParams().getAdStyle() == 64) {
                titleView.setText(couponWrapper.getLiveName());
                clickList.add(titleView);

                descView.setText(couponWrapper.getGoodsName() + couponWrapper.getSellCount());
                liveTag.setVisibility(View.VISIBLE);
                clickList.add(liveTag);
            }

            // Without a coupon, only descView becomes clickable here; with one, descView turns
            // INVISIBLE, keeping its space, and couponView takes its place.
            if (couponWrapper.hasCoupon()) {
                descView.setVisibility(View.INVISIBLE);
                couponView.setVisibility(View.VISIBLE);
                clickList.add(couponView);
                if (couponWrapper.isThreshold()) {
                    // A threshold of 50 and an amount of 5 reach formatFullReduce as "50" and "5".
                    couponView.setText(AdUtils.formatFullReduce(String.valueOf(couponWrapper.getCouponThreshold()), String.valueOf(couponWrapper.getCouponAmount())));
                } else {
                    couponView.setText(getContext().getString(R.string.yyad_live_coupon) + AdUtils.formatCouponAmount(String.valueOf(couponWrapper.getCouponAmount())));
                }

                // When this returns null, the inner content stays and no delayed swap runs.
                couponPendView = nativeAd.createCouponView(getContext(), 302);
                if (couponPendView != null) {
                    clickList.add(couponPendView);

                    if (rootView instanceof ViewGroup) {
                        ((ViewGroup) rootView).addView(couponPendView);
                        couponPendView.setVisibility(View.GONE);
                    }

                    // after a delay, replace the inner content with the coupon view
                    TaskScheduler.runDelayed(Dispatcher.MAIN, () -> {
                        // The field, not a captured local, is read when the task runs on the main
                        // dispatcher after the 2000 delay.
                        couponPendView.setVisibility(View.VISIBLE);
                        innerContainer.setVisibility(View.GONE);
                    }, 2000);
                }
            } else {
                clickList.add(descView);
            }
        }

        if (nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming clears the hold only while the ad is showing, whereas viewWillAppear needs only
        // shakeEnabled.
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
