/*
 * Plain list-style ad view for a NativeAd2 that only supplies the default icon and logo resources,
 * leaving all layout and behavior to ListStyleAdView.
 */
package ya.b.y0.yg.yg.yc.plain;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

public class PlainAdStyleB extends ListStyleAdView<NativeAd2> {

	public PlainAdStyleB(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
