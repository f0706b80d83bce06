/*
 * Shows a NativeAd2 through the TheaterAdView base and overrides only the default icon and logo
 * resource ids. Everything else is inherited.
 */
package app.ad.view.template.video;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

/**
 * desp：缩略图
 */
public class VideoIconAdView extends TheaterAdView<NativeAd2> {

    /**
     * @param context 上下文
     * @param ad 数据
     * @param adViewReadyListener 回调
     */
    public VideoIconAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    /**
     * Like VideoAltAdView, this returns the video default icon rather than the general one.
     */
    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bz;
    }
}
