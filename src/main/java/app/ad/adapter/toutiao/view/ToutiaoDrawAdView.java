/*
 * Shows a NativeAd2 in the inherited BaseLandscapeInsertView layout, forwarding constructor
 * arguments unchanged and returning the yyad_icon_csj and yyad_logo_com_tt mipmaps from
 * defaultIcon and defaultLogo.
 */
package app.ad.adapter.toutiao.view;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.mix.BaseLandscapeInsertView;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class ToutiaoDrawAdView extends BaseLandscapeInsertView<NativeAd2> {
    public ToutiaoDrawAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
