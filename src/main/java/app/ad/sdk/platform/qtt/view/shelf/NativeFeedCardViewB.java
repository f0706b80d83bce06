/*
 * Specializes ListStyleAdView for NativeAd2 ads: the constructor passes context, ad and listener
 * unchanged to the superclass, and defaultIcon and defaultLogo each return a fixed mipmap resource
 * ID from R.
 */
package app.ad.sdk.platform.qtt.view.shelf;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

public class NativeFeedCardViewB extends ListStyleAdView<NativeAd2> {
	
	public NativeFeedCardViewB(Context context, NativeAd2 yyAd, AdViewReadyListener listener) {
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
