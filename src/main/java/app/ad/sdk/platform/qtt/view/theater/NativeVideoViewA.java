/*
 * Specializes TheaterAdView for NativeAd2 ads, forwarding constructor arguments unchanged;
 * defaultIcon returns yyad_video_icon_default, unlike the non-video views, which return
 * yyad_icon_default, and defaultLogo returns yyad_logo_com_qtt.
 */
package app.ad.sdk.platform.qtt.view.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

public class NativeVideoViewA extends TheaterAdView<NativeAd2> {

    public NativeVideoViewA(Context context, NativeAd2 yyAd, AdViewReadyListener listener) {
        super(context, yyAd, listener);
    }


    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_qtt;
    }
}
