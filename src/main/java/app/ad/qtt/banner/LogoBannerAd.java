/*
 * Binds a NativeAd2 to the DualBannerView banner and returns the same default icon and logo mipmap
 * ids as the icon banner, so only the base view class differs between the two.
 */
package app.ad.qtt.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.DualBannerView;

public class LogoBannerAd extends DualBannerView<NativeAd2> {

    public LogoBannerAd(Context context, NativeAd2 adContentItem, AdViewReadyListener listener) {
        super(context, adContentItem, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_qtt;
    }

}
