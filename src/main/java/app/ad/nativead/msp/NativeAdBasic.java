/*
 * Binds a NativeAd2 into the BaseBanner203View layout and answers its defaultLogo and defaultIcon
 * hooks with two fixed mipmap resources, leaving all view building and event wiring to the
 * superclass.
 */
package app.ad.nativead.msp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.BaseBanner203View;

@SuppressLint("ViewConstructor")
public class NativeAdBasic extends BaseBanner203View<NativeAd2> {


    public NativeAdBasic(Context context, NativeAd2 nativeAd2, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd2, viewReadyListener);
    }


    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }
}
