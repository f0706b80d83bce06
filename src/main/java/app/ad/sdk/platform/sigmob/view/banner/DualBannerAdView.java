package app.ad.sdk.platform.sigmob.view.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.DualBannerView;

/**
 * Sigmob ad in the read-page dual banner style; it only supplies the fallback icon and the Sigmob logo.
 */
public class DualBannerAdView extends DualBannerView<NativeAd2> {

    /**
     * Layout and binding come from DualBannerView. This class only chooses the fallback icon and
     * logo.
     */
    public DualBannerAdView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_sigmob;
    }
}
