package app.ad.view.template.exposure;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.HighlightScreenAdView;

/**
 * Read-page screen template in the highlight layout; it only supplies the default fallback icon and logo.
 */
public class ExposureAdViewG extends HighlightScreenAdView<NativeAd2> {

    /**
     * Layout and binding come from HighlightScreenAdView; the arguments pass through unchanged.
     */
    public ExposureAdViewG(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        super(context, ad, listener);
    }

    /**
     * Same fallback resources as the other exposure and plain templates.
     */
    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }
}
