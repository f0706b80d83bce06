/*
 * Supplies the resource ids that BaseBanner203View needs to show a NativeAd2 in the mix banner
 * style: a fallback icon, a logo and the ad_mix_banner_203 layout, with all other behaviour
 * inherited unchanged.
 */
package ad.banner.kuaishou;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;

public class KsMixBannerAd extends BaseBanner203View<NativeAd2> {

    public KsMixBannerAd(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_ks;
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }
}
