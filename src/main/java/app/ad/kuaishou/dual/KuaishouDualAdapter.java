/*
 * Theater placement view for the partner's native ads: TheaterAdView supplies rendering, and this
 * subclass only adds the partner's default icon and logo drawables.
 */
package app.ad.kuaishou.dual;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

public class KuaishouDualAdapter extends TheaterAdView<NativeAd2> {

    public KuaishouDualAdapter(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_ks;
    }

}
