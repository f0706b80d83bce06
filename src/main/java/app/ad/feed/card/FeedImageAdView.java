/*
 * Shows a NativeAd2 feed ad with the inherited DualBannerView layout; the constructor forwards its
 * three arguments unchanged, and the icon and logo hooks return fixed mipmap resource IDs.
 */
package app.ad.feed.card;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.DualBannerView;

public class FeedImageAdView extends DualBannerView<NativeAd2> {

    public FeedImageAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
