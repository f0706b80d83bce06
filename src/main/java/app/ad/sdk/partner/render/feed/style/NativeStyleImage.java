/*
 * A landscape insert view for any NativeAd2 that reuses BaseLandscapeInsertView and supplies only
 * its default icon and logo drawables from the app's mipmap resources.
 */
package app.ad.sdk.partner.render.feed.style;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class NativeStyleImage extends BaseLandscapeInsertView<NativeAd2>{

    public NativeStyleImage(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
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
