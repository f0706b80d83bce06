/*
 * Vertical mixed insert ad view for a NativeAd2 that only supplies the general default icon and
 * returns 0 as its default logo; layout and binding come from MixInsertVerticalAdView.
 */
package app.ad.template.large;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.insert.MixInsertVerticalAdView;

public class LargeTemplateAdView extends MixInsertVerticalAdView<NativeAd2> {

    public LargeTemplateAdView(Context context, NativeAd2 nativeAd2, AdViewReadyListener readyListener) {
        super(context, nativeAd2, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }
}
