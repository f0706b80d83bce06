/*
 * Renders a NativeAd2 feed ad with the inherited DualAcrossAdView layout, forwarding context, ad
 * and ready listener to the superclass and returning fixed mipmap IDs from the icon and logo
 * hooks.
 */
package app.ad.feed.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.DualAcrossAdView;

public class FeedVideoAdView extends DualAcrossAdView<NativeAd2> {

    public FeedVideoAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
