package app.ad.vivo.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.mix.render.self.view.signin.SignInAdView;

/**
 * vivo ad in the welfare sign-in style; it only supplies the vivo fallback icon and logo.
 */
public class VivoFeedAd extends SignInAdView<NativeAd2> {

    /**
     * Layout and binding come from SignInAdView; the arguments pass through unchanged.
     */
    public VivoFeedAd(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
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
