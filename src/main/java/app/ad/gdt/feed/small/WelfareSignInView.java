/*
 * Supplies the mipmap icon and logo resources for a NativeAd2 shown through SignInAdView, and
 * passes context, ad and ready listener unchanged to the parent constructor.
 */
package app.ad.gdt.feed.small;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

/**
 * 福利签到 样式
 */
public class WelfareSignInView extends SignInAdView<NativeAd2> {

    public WelfareSignInView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_gdt;
    }


}
