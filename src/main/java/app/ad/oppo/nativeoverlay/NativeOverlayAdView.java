/*
 * Theater ad view that keeps TheaterAdView's behaviour. It only supplies defaults, returning the
 * ad's behavior value as the default icon and its format value as the default logo.
 */
package app.ad.oppo.nativeoverlay;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;

public class NativeOverlayAdView extends TheaterAdView<NativeAdAttributes> {

    public NativeOverlayAdView(Context context, NativeAdAttributes nativeAd, AdViewReadyListener listener) {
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
