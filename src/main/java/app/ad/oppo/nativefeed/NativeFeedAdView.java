/*
 * Sign-in style ad view over NativeAdAttributes. It takes its default icon and logo values from
 * the ad, then restyles the logo after the parent creates the view. The remote logo is loaded when
 * a URL exists, and the logo view is pinned to the bottom end.
 */
package app.ad.oppo.nativefeed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;

public class NativeFeedAdView extends SignInAdView<NativeAdAttributes> {

    public NativeFeedAdView(Context context, NativeAdAttributes nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        // Returns the ad's behavior value unchanged as the default icon, just as defaultLogo
        // returns the format value.
        return nativeAd.getAdBehavior();
    }

    @Override
    public int defaultLogo() {
        return nativeAd.getAdFormat();
    }

    @Override
    public void onViewCreated() {
        // The parent runs first, so the logo layout set below overrides whatever the parent
        // applied.
        super.onViewCreated();
        // An empty or null logo URL skips the load and leaves the view's existing image in place.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl()))
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        // Wrap-content width at a fixed 11 dp height, and setAdjustViewBounds lets the image keep
        // its aspect ratio within that height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11.0F));
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        lp.setMarginEnd(0);
        logoView.setLayoutParams(lp);
        logoView.setAdjustViewBounds(true);
    }
}
