/*
 * Builds a banner view on BaseBanner203View that places the ad's remote logo in the bottom end
 * corner at a fixed 11dp height, with no shake handling. Both default icon and default logo return
 * 0.
 */
package app.ads.sdk.adapter.feed.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.banner.view.BaseBanner203View;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import ad.base.view.AdViewReadyListener;

public class NativeAdBannerView extends BaseBanner203View<NativeAdAttributes> {

    public NativeAdBannerView(Context context, NativeAdAttributes item, AdViewReadyListener adViewReadyListener) {
        super(context, item, adViewReadyListener);
    }


    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // An empty or null URL skips the load and leaves whatever image the base view set, but the
        // size and position below still apply.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())){
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        // With the width wrapping and the height fixed at 11dp, adjustViewBounds lets the logo
        // keep its aspect ratio instead of stretching to fill the box.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        logoView.setAdjustViewBounds(true);
    }
}
