/*
 * Shows a NativeAd2 through the BaseMixtureView base and overrides only the default icon and logo
 * resource ids. Construction and layout are left to the superclass.
 */
package app.ad.core.partner.common.template.exposure;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.BaseMixtureView;

/**
 * desp：暴露广告
 */
public class ExposureMixtureAdView extends BaseMixtureView<NativeAd2> {
    public ExposureMixtureAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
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
     * Only the superclass version runs, with nothing added before or after it.
     */
    @Override
    public void viewAppear() {
        super.viewAppear();
    }
}
