/*
 * Dual vertical screen ad view for a native ad that uses getAdBehavior() as its default icon and
 * getAdFormat() as its default logo. Once the parent's views exist, it loads any logo URL into
 * logoView and sets logoView to sit at the bottom end corner with a fixed height.
 */
package ya.b.y0.yg.yl.yh.screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class NativeLogoAd extends MixScreenDualVerticalAdView<NativeAdAttributes> {

    public NativeLogoAd(Context context, NativeAdAttributes nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int defaultIcon() {
        return nativeAd.getAdBehavior();
    }

    @Override
    public int defaultLogo() {
        return nativeAd.getAdFormat();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // TextUtils.isEmpty treats null and "" the same, so neither one starts an image load.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11F));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        // The width is wrap-content against a fixed height, so adjusting view bounds keeps the
        // logo in its image's proportions.
        logoView.setAdjustViewBounds(true);
    }
}
