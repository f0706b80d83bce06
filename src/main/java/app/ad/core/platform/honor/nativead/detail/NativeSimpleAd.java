/*
 * Mixture-style native ad view for Honor ads that changes only the two image hooks, returning the
 * Honor logo and the default icon resources.
 */
package app.ad.core.platform.honor.nativead.detail;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.BaseMixtureView;
import ad.base.view.AdViewReadyListener;

public class NativeSimpleAd extends BaseMixtureView<NativeAd2> {


    public NativeSimpleAd(Context context, NativeAd2 nativeAd, AdViewReadyListener clickListener) {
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
