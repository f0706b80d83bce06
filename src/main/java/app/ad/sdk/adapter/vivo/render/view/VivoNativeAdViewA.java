/*
 * Adapts a NativeAd2 to the BaseBanner203View layout. The constructor passes the context, ad and
 * ready listener straight through, and the two overrides supply fixed mipmap ids for icon and
 * logo.
 */
package app.ad.sdk.adapter.vivo.render.view;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.banner.view.BaseBanner203View;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class VivoNativeAdViewA extends BaseBanner203View<NativeAd2> {

    public VivoNativeAdViewA(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
