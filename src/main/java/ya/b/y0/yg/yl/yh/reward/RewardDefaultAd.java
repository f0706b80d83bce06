/*
 * Floating personal ad view on MixPersonalFloatingAdView that adds nothing of its own beyond
 * reporting 0 for both its default icon and its default logo.
 */
package ya.b.y0.yg.yl.yh.reward;

import android.content.Context;

import ad.base.view.AdViewReadyListener;
import app.ads.sdk.channel.api.contract.NativeAdContract;
import ad.mix.floating.MixPersonalFloatingAdView;

public class RewardDefaultAd extends MixPersonalFloatingAdView<NativeAdContract> {

    public RewardDefaultAd(Context context, NativeAdContract nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }
}
