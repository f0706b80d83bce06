/*
 * Renders a NativeAd2 with the CoverAdView base and supplies only the resource ids used as the
 * default icon and logo. The constructor forwards its arguments to the superclass unchanged.
 */
package app.ad.core.partner.common.template.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

public class PlainCoverAdView extends CoverAdView<NativeAd2> {

    /**
     * @param context 上下文
     * @param ad 数据
     * @param adViewReadyListener 回调
     */
    public PlainCoverAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }


    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * The logo resource is the same one the exposure templates return.
     */
    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
