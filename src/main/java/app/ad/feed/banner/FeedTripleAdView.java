/*
 * Shows a NativeAd2 feed ad with the inherited MixScreenDualVerticalAdView layout; the constructor
 * only forwards context, ad and ready listener, and the icon and logo hooks return fixed mipmap
 * resource IDs.
 */
package app.ad.feed.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class FeedTripleAdView extends MixScreenDualVerticalAdView<NativeAd2> {

    public FeedTripleAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
