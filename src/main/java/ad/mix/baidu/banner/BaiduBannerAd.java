/*
 * Supplies BaseBanner203View with a layout resource plus default Baidu icon and logo resources, so
 * a NativeAd2 item is shown entirely through the base banner's own binding and listener flow.
 */
package ad.mix.baidu.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;

public class BaiduBannerAd extends BaseBanner203View<NativeAd2> {

    public BaiduBannerAd(Context context, NativeAd2 bannerItem, AdViewReadyListener listener) {
        super(context, bannerItem, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bd;
    }
}
