/*
 * Dual-banner native ad view for Honor ads that overrides only the two image hooks, returning the
 * Honor logo and the shared default icon. Layout and click handling come from DualBannerView.
 */
package app.ad.core.platform.honor.nativead.button;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.DualBannerView;

public class NativeDefaultAd extends DualBannerView<NativeAd2> {


    public NativeDefaultAd(Context context, NativeAd2 nativeAd, AdViewReadyListener clickListener) {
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
