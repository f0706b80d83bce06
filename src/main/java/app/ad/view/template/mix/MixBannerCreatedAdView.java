/*
 * Shows a NativeAd2 through the DualBannerView base and overrides only the default icon and logo
 * resource ids. View creation stays entirely the superclass's.
 */
package app.ad.view.template.mix;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.DualBannerView;

/**
 * desp：混合模板
 */
public class MixBannerCreatedAdView extends DualBannerView<NativeAd2> {

    public MixBannerCreatedAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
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
     * Only the base onViewCreated runs, with nothing added before or after it.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }
}
