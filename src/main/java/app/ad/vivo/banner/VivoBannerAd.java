package app.ad.vivo.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.view.mix.TheaterAdView;

/**
 * vivo ad in the short-drama theater insert style; it only supplies the vivo fallback icon and logo.
 */
public class VivoBannerAd extends TheaterAdView<NativeAd2> {

    /**
     * Layout and binding come from TheaterAdView; the arguments pass through unchanged.
     */
    public VivoBannerAd(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    /**
     * vivo resources, unlike the default ones the template classes return.
     */
    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_vv;
    }
}
