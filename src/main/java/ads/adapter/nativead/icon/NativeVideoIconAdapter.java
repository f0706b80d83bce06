/*
 * Binds a NativeAd2 to the TheaterAdView layout, passing context, ad data and ready listener
 * through unchanged and supplying the default video icon and common default logo drawables.
 */
package ads.adapter.nativead.icon;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

public class NativeVideoIconAdapter extends TheaterAdView<NativeAd2> {
    public NativeVideoIconAdapter(Context context, NativeAd2 adData, AdViewReadyListener listener) {
        super(context, adData, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }
}
