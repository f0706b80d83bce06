/*
 * Adapts a NativeAd2 feed ad to the inherited BaseMixtureView layout: the constructor hands
 * context, ad and ready listener to the superclass unchanged, and the two overrides return fixed
 * mipmap resource IDs for the icon and logo hooks.
 */
package app.ad.feed.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.BaseMixtureView;

public class FeedBannerAdView extends BaseMixtureView<NativeAd2> {

    public FeedBannerAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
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
