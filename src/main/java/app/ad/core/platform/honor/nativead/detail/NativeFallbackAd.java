/*
 * Dual vertical mixed-screen ad view for Honor native ads that overrides only the two image hooks,
 * returning the Honor logo and the shared default icon resources.
 */
package app.ad.core.platform.honor.nativead.detail;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;
import ad.base.view.AdViewReadyListener;

public class NativeFallbackAd extends MixScreenDualVerticalAdView<NativeAd2> {


    public NativeFallbackAd(Context context, NativeAd2 nativeAd, AdViewReadyListener clickListener) {
        super(context, nativeAd, clickListener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_honor;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }
}
