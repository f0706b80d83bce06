/*
 * Sign-in ad view over a NativeAdHolder that supplies fixed default icon and logo resources. Once
 * the base view is created, it hands the holder's underlying native ad to the video container if
 * that container is a MediaView.
 */
package ya.b.y0.yg.yg.yc.mediaview;

import android.content.Context;

import com.elravo.api.MediaView;
import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;
import app.ad.nativeholder.NativeAdHolder;

public class MediaViewAdStyle extends SignInAdView<NativeAdHolder> {

  public MediaViewAdStyle(Context context, NativeAdHolder nativeAd, AdViewReadyListener listener) {
    super(context, nativeAd, listener);
  }

  @Override
  public int defaultIcon() {
    return R.mipmap.yyad_icon_default;
  }

  @Override
  public int defaultLogo() {
    return R.mipmap.yyad_logo_com_hc;
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    // Any other container type is left untouched, and the ad is bound only after
    // super.onViewCreated has run.
    if (videoParent instanceof MediaView) {
      ((MediaView) videoParent).setNativeAd(nativeAd.getNativeAd());
    }
  }
}
