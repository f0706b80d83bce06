/*
 * Renders a TanxFeedAdView in the DualAcrossAdView layout, with the same logo handling as the
 * logo-only variants plus optional shake views. When the ad's sensitivity is non-zero,
 * onViewCreated sets shakeActive, shows the three shake views and adds them to clickList, all
 * before binding the ad. From then on, shakeActive gates calls to
 * AdBehaviorHelper.setReadActivityEvokeHold(false) in viewWillAppear and onResume.
 */
package app.ad.core.media.tanx.variant.shake;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.DualAcrossAdView;
import app.ad.tanx.feed.TanxFeedAdView;

public class ShakeAdViewVariantA extends DualAcrossAdView<TanxFeedAdView> {

    /**
     * This flag is set only in onViewCreated and is never cleared, so it stays true for the view's
     * lifetime.
     */
    public boolean shakeActive;

    public ShakeAdViewVariantA(Context context, TanxFeedAdView ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isShowing check means that resuming while this view is not showing makes no call.
        if (shakeActive && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // A value of 0 leaves the shake views untouched and out of clickList; any other value,
        // including a negative one, turns them on.
        if (nativeAd.commonParams().getAdSensitivity() != 0) {
            shakeActive = true;
            shakeGroup.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            shakeTip.setVisibility(View.VISIBLE);
            // These views are added before bindAdView below, so clickList already holds them when
            // the ad is bound.
            clickList.add(shakeGroup);
            clickList.add(shakeView);
            clickList.add(shakeTip);
        }
        nativeAd.bindAdView((TanxAdView) rootView);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        // Unlike onResume, this does not check isShowing.
        if (shakeActive) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
