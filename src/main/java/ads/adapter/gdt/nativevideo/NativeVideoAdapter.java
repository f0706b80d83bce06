/*
 * A theater-style view for NativeAd2 that supplies only its fallback icon and logo resources;
 * TheaterAdView does all layout and binding.
 */
package ads.adapter.gdt.nativevideo;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.mix.TheaterAdView;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class NativeVideoAdapter extends TheaterAdView<NativeAd2> {

    /**
     * The third argument, named adapter, is the ready listener passed to the base.
     */
    public NativeVideoAdapter(Context context, NativeAd2 ad, AdViewReadyListener adapter) {
        super(context, ad, adapter);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bririvan;
    }
}
