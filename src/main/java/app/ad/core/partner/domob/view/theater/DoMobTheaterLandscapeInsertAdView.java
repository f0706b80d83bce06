package app.ad.core.partner.domob.view.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.view.mix.BaseLandscapeInsertView;

/**
 * Landscape short-drama insert for a Domob native ad, using the Domob icon and logo as fallbacks.
 */
public class DoMobTheaterLandscapeInsertAdView extends BaseLandscapeInsertView<NativeAd2> {

    /**
     * Layout and binding live in BaseLandscapeInsertView. This class only picks the two fallback
     * images.
     */
    public DoMobTheaterLandscapeInsertAdView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bririvan;
    }
}
