/*
 * Renders a TanxFeedAdView in the CoverAdView layout and supplies fallback icon and logo
 * drawables. onViewCreated runs after the base class has built logoView and rootView. It then
 * loads the logo, pins it to the bottom-end corner and binds the ad.
 */
package app.ad.core.media.tanx.variant.logo;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;
import app.ad.tanx.feed.TanxFeedAdView;

public class LogoOnlyAdViewA extends CoverAdView<TanxFeedAdView> {

    public LogoOnlyAdViewA(Context context, TanxFeedAdView ad, AdViewReadyListener readyListener) {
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
    public void onViewCreated() {
        super.onViewCreated();
        // TextUtils.isEmpty treats null and "" the same, so either one skips the image load.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        // The width is WRAP_CONTENT and the height is fixed at 11dp, and adjustViewBounds lets the
        // width follow the image's aspect ratio, so a 3:1 logo comes out about 33dp wide.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0f));
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMarginEnd(0);
        logoView.setLayoutParams(layoutParams);
        logoView.setAdjustViewBounds(true);
        // Binding runs after every layout change above; the cast throws ClassCastException if
        // rootView is not a TanxAdView.
        nativeAd.bindAdView((TanxAdView) rootView);
    }
}
