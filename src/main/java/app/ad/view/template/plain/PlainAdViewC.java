package app.ad.view.template.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.mix.shelf.ListStyleAdView;

/**
 * Book-shelf list template; it only supplies the default fallback icon and logo.
 */
public class PlainAdViewC extends ListStyleAdView<NativeAd2> {

    /**
     * Layout and binding come from ListStyleAdView; the arguments pass through unchanged.
     */
    public PlainAdViewC(Context context, NativeAd2 ad, AdViewReadyListener listener) {
        super(context, ad, listener);
    }

    /**
     * Same fallback resources as the exposure and plain templates.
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
