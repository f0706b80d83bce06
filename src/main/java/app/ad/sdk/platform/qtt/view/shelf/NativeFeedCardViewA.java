/*
 * Specializes CoverAdView for NativeAd2 ads: the constructor forwards context, ad and listener
 * unchanged to the superclass, and defaultIcon and defaultLogo return fixed mipmap resource IDs
 * from R.
 */
package app.ad.sdk.platform.qtt.view.shelf;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

public class NativeFeedCardViewA extends CoverAdView<NativeAd2> {
	
	public NativeFeedCardViewA(Context context, NativeAd2 yyAd, AdViewReadyListener listener) {
		super(context, yyAd, listener);
	}

	@Override
	public int defaultIcon() {
		return R.mipmap.yyad_icon_default;
	}

	@Override
	public int defaultLogo() {
		return R.mipmap.yyad_logo_com_qtt;
	}
}
