/*
 * Binds a NativeAd2 banner view built on BaseBanner203View to three resources: the
 * ad_mix_banner_203 layout and the default icon and logo mipmaps, each returned by its own
 * override.
 */
package ad.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;

public class MixBannerAdA extends BaseBanner203View<NativeAd2> {

    public MixBannerAdA(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_mp;
    }
}
