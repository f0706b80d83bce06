/*
 * Landscape insert view for NativeAdAttributes that leaves layout to BaseLandscapeInsertView. It
 * only supplies defaults: the ad's behavior value as the icon and its format value as the logo.
 */
package app.ad.oppo.nativeoverlay;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;

public class NativeBannerAdView extends BaseLandscapeInsertView<NativeAdAttributes> {

    public NativeBannerAdView(Context context, NativeAdAttributes nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return nativeAd.getAdBehavior();
    }

    @Override
    public int defaultLogo() {
        return nativeAd.getAdFormat();
    }
}
