/*
 * Shows a NativeAd2 through the NativeAdViewBase base and overrides only the default icon and logo
 * resource ids. Construction and view creation are inherited.
 */
package app.ad.view.template.mix;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.NativeAdViewBase;

/**
 * desp：创建的广告
 */
public class MixDualCreatedAdView extends NativeAdViewBase<NativeAd2> {

    public MixDualCreatedAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bz;
    }

    /**
     * Only the superclass version runs, so creation behaviour is exactly NativeAdViewBase's.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }
}
