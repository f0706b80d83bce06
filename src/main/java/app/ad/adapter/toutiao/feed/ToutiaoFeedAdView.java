/*
 * Binds a NativeAd2 to the inherited SignInAdView layout, passing constructor arguments unchanged
 * to the parent and supplying the yyad_icon_csj and yyad_logo_com_tt mipmap resources through the
 * defaultIcon and defaultLogo overrides.
 */
package app.ad.adapter.toutiao.feed;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.mix.render.self.view.signin.SignInAdView;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class ToutiaoFeedAdView extends SignInAdView<NativeAd2> {

    public ToutiaoFeedAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }
}
