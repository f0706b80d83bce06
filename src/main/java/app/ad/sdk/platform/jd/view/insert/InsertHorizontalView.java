package app.ad.sdk.platform.jd.view.insert;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.mix.insert.MixInsertHorizontalAdView;
import ad.sdk.model.view.base.NativeAd2;

/**
 * JD ad in the horizontal large insert style; it only supplies the fallback icon and the JD logo.
 */
public class InsertHorizontalView extends MixInsertHorizontalAdView<NativeAd2> {

    /**
     * Layout and binding come from MixInsertHorizontalAdView. This class only chooses the fallback
     * icon and logo.
     */
    public InsertHorizontalView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_jd_sdk;
    }
}
