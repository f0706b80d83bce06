/*
 * Landscape insert video ad view over a NativeAdHolder that uses the video-specific default icon.
 * After the base view is created, it hands the holder's native ad to the video container when that
 * container is a MediaView.
 */
package ya.b.y0.yg.yg.yc.video;

import android.content.Context;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;
import app.ad.nativeholder.NativeAdHolder;

public class VideoAdStyleB extends BaseLandscapeInsertView<NativeAdHolder> {

	public VideoAdStyleB(Context context, NativeAdHolder nativeAd, AdViewReadyListener listener) {
		super(context, nativeAd, listener);
	}

	@Override
	public int defaultIcon() {
		return R.mipmap.yyad_video_icon_default;
	}

	@Override
	public int defaultLogo() {
		return R.mipmap.yyad_logo_com_hc;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		if (videoParent instanceof MediaView) {
			((MediaView) videoParent).setNativeAd(nativeAd.getNativeAd());
		}
	}
}
