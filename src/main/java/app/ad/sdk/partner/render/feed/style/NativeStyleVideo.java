/*
 * A theater ad view for any NativeAd2 that inherits its layout from TheaterAdView and supplies
 * only the same default icon and logo resources that NativeStyleImage uses.
 */
package app.ad.sdk.partner.render.feed.style;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

public class NativeStyleVideo extends TheaterAdView<NativeAd2> {
    public NativeStyleVideo(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_honor;
    }

}
