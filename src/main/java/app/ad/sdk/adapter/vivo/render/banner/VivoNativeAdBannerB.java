/*
 * Adapts a NativeAd2 to the ListStyleAdView layout. The constructor passes the context, ad and
 * ready listener straight through, and the two overrides supply fixed mipmap ids for icon and
 * logo.
 */
package app.ad.sdk.adapter.vivo.render.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.mix.shelf.ListStyleAdView;

public class VivoNativeAdBannerB extends ListStyleAdView<NativeAd2> {

    public VivoNativeAdBannerB(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_vivo;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_vv;
    }

}
