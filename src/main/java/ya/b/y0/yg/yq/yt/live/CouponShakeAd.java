/*
 * Extends MixScreenDualVerticalAdView for a NativeAd2. When coupon info exists, onViewCreated
 * mounts a coupon view into couponGroup, then reveals the shake group, view and tip unless
 * sensitivity is zero. Each revealed view joins the inherited clickList, and shakeEnabled records
 * the shake state for onResume and viewWillAppear, which pass false to
 * AdBehaviorHelper.setReadActivityEvokeHold.
 */
package ya.b.y0.yg.yq.yt.live;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class CouponShakeAd extends MixScreenDualVerticalAdView<NativeAd2> {

    public boolean shakeEnabled;

    public CouponShakeAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        if (nativeAd.getCouponInf() != null) {
            // A null result skips the coupon entirely and leaves couponGroup untouched.
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 405);
            if (couponView != null) {
                couponGroup.addView(couponView);
                couponGroup.setVisibility(View.VISIBLE);

                clickList.add(couponView);
                clickList.add(couponGroup);
            }
        }

        // Negative values pass this check, so they also turn shake on.
        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            // 应对不敏感的广告
            return;
        }

        shakeEnabled = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);

        clickList.add(shakeGroup);
        clickList.add(shakeView);
        clickList.add(shakeTip);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike viewWillAppear, the resume path also requires isShowing.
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
