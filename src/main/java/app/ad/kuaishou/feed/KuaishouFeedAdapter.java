/*
 * Shelf cover view for the partner's native ads: CoverAdView supplies layout and binding, and this
 * subclass only adds the partner's default icon and logo drawables.
 */
package app.ad.kuaishou.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

/***
 * 书架封面广告
 */
public class KuaishouFeedAdapter extends CoverAdView<NativeAd2> {
    public KuaishouFeedAdapter(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_kuaishou;
    }


    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_ks;
    }

}
