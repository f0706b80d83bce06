/*
 * Specializes BaseLandscapeInsertView for NativeAd2 ads, forwarding constructor arguments
 * unchanged; like the other theater view, defaultIcon returns the video icon
 * yyad_video_icon_default rather than yyad_icon_default, and defaultLogo returns
 * yyad_logo_com_qtt.
 */
package app.ad.sdk.platform.qtt.view.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class NativeVideoViewB extends BaseLandscapeInsertView<NativeAd2> {
    public NativeVideoViewB(Context context, NativeAd2 yyAd, AdViewReadyListener listener) {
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
