/*
 * Renders a NativeAd2 through the DualBannerView layout, passing the context, ad and ready
 * listener straight to the superclass and answering its logo and icon hooks with the same fixed
 * mipmap resources.
 */
package app.ad.nativead.msp;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.DualBannerView;

public class NativeAdCompat extends DualBannerView<NativeAd2> {

    public NativeAdCompat(Context context, NativeAd2 nativeAd2,
                          AdViewReadyListener viewReadyListener) {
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
