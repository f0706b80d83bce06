/*
 * Sign-in placement view for the partner's native ads: SignInAdView supplies the layout and
 * binding, and this subclass only adds the partner's default icon and logo drawables.
 */
package app.ad.kuaishou.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

public class KuaishouBannerAdapter extends SignInAdView<NativeAd2> {

    public KuaishouBannerAdapter(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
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
