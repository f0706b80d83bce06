/*
 * Shows a NativeAd2 through the BaseLandscapeInsertView base and overrides only the default icon
 * and logo resource ids. The constructor forwards its arguments unchanged.
 */
package app.ad.view.template.video;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

/**
 * desp：横屏插入
 */
public class VideoAltAdView extends BaseLandscapeInsertView<NativeAd2> {

    /**
     * @param context 上下文
     * @param ad 数据
     * @param adViewReadyListener 回调
     */
    public VideoAltAdView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    /**
     * Returns the video default icon instead of the icon the non-video templates use; the logo
     * below is still the shared one.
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
