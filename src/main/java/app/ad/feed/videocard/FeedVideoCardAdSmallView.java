/*
 * Adapts a NativeAd2 to the inherited BaseLandscapeInsertView layout, forwarding constructor
 * arguments unchanged; its icon hook returns the video default icon (yyad_video_icon_default)
 * rather than yyad_icon_default.
 */
package app.ad.feed.videocard;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.view.mix.BaseLandscapeInsertView;

public class FeedVideoCardAdSmallView extends BaseLandscapeInsertView<NativeAd2> {
    public FeedVideoCardAdSmallView(Context context, NativeAd2 nativeAd2, AdViewReadyListener readyListener) {
        super(context, nativeAd2, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_sigmob;
    }
}
