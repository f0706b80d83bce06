/*
 * Specializes MixScreenDualVerticalAdView for NativeAd2 ads: the constructor forwards context, ad
 * and listener unchanged to the superclass, and defaultIcon and defaultLogo each return one fixed
 * mipmap resource ID from R.
 */
package app.ad.sdk.platform.qtt.view.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class NativeFeedAdViewD extends MixScreenDualVerticalAdView<NativeAd2> {
	
	
	public NativeFeedAdViewD(Context context, NativeAd2 yyAd, AdViewReadyListener listener) {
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
