/*
 * Shows a NativeAd2 through the HighlightScreenAdView base and overrides only the resource ids for
 * the default icon and logo. The constructor forwards its three arguments unchanged.
 */
package app.ad.core.partner.common.template.exposure;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.HighlightScreenAdView;

/**
 * desp：暴露广告
 */
public class ExposureHighlightAdView extends HighlightScreenAdView<NativeAd2> {
    public ExposureHighlightAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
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
     * Only the base call runs here, so appearance behaviour comes entirely from
     * HighlightScreenAdView.
     */
    @Override
    public void viewAppear() {
        super.viewAppear();
    }
}
