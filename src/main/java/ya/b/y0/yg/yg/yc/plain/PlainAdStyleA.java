/*
 * Plain cover-style ad view for a NativeAd2 that only supplies the default icon and logo
 * resources, leaving all layout and behavior to CoverAdView.
 */
package ya.b.y0.yg.yg.yc.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.mix.shelf.CoverAdView;

public class PlainAdStyleA extends CoverAdView<NativeAd2> {

  public PlainAdStyleA(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
}
