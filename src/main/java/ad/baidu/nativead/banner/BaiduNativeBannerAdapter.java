/*
 * Wraps a NativeAd2 in the SignInAdView layout and supplies only the mipmap resources returned as
 * its default icon and logo. Rendering and the ready callback stay with SignInAdView.
 */
package ad.baidu.nativead.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

public class BaiduNativeBannerAdapter extends SignInAdView<NativeAd2> {

    public BaiduNativeBannerAdapter(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        super(context, nativeAd2, listener);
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
