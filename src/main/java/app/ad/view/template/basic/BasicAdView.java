/*
 * Shows a NativeAd2 through the SignInAdView base and supplies only the resource ids for the
 * default icon and logo. The constructor forwards its arguments to the superclass unchanged.
 */
package app.ad.view.template.basic;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

/**
 * desp：基础样式
 */
public class BasicAdView extends SignInAdView<NativeAd2> {

    /**
     * @param context             上下文
     * @param ad                  数据
     * @param adViewReadyListener 回调
     */
    public BasicAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    /**
     * The same default icon resource is used by the exposure and plain templates.
     */
    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }


    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
