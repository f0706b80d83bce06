/*
 * Shows a Tanx feed ad in the native feed layout. onViewCreated runs after the base view exists:
 * it places the logo, enables shake for ads with positive sensitivity and binds the SDK ad to the
 * root view. When shake is on, later appear and resume events release the reader activity's evoke
 * hold.
 */
package app.ad.tanx.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.tanx.feed.TanxFeedAdView;

/**
 * @Description: TanX Banner 广告视图
 *
 */
public class FeedAd extends NativeAdViewBase<TanxFeedAdView> {

    /**
     * Becomes true only in onViewCreated, and only when sensitivity is above zero.
     */
    public boolean shakeEnabled;

    public FeedAd(Context context, TanxFeedAdView nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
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
    public void onViewCreated() {
        super.onViewCreated();
        // A null or empty URL skips loading, so the base view's logo stays.
        if (!TextUtils.isEmpty(this.nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), this.nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                YYUtils.dp2px(11));
        // The logo is fixed at 11dp tall in the bottom-end corner, and its width comes from the
        // image ratio.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        logoView.setAdjustViewBounds(true);
        if (this.nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            // Registering the shake view in clickList lets it trigger the ad like the base view's
            // click targets.
            clickList.add(shakeView);
        }
        // Binding needs rootView to be a TanxAdView, or the cast fails.
        this.nativeAd.bindAdView((TanxAdView) rootView);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled) {
            // Releases the hold only while the feed view is actually showing.
            if (isShowing) {
                AdBehaviorHelper.setReadActivityEvokeHold(false);
            }
        }
    }
}
