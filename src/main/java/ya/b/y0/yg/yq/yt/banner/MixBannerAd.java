/*
 * Binds a NativeAd2 banner to BaseBanner203View by naming three resources: the layout returned by
 * layoutId and the drawables returned by defaultLogo and defaultIcon. It overrides nothing else,
 * so inflating, binding and click wiring all come from the base class.
 */
package ya.b.y0.yg.yq.yt.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;

public class MixBannerAd extends BaseBanner203View<NativeAd2> {

    public MixBannerAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }
}
