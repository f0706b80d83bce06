/*
 * Shows a LiveCouponAd in the inherited BaseLiveLandscapeView layout, forwarding constructor
 * arguments unchanged and returning the yyad_icon_csj and yyad_logo_com_tt mipmaps as default icon
 * and logo.
 */
package app.ad.adapter.toutiao.view;

import android.content.Context;

import com.evveza.ad.R;

import ad.view.mix.BaseLiveLandscapeView;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.base.view.AdViewReadyListener;

public class ToutiaoInsertAdView extends BaseLiveLandscapeView<LiveCouponAd> {
    public ToutiaoInsertAdView(Context context, LiveCouponAd nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }
}
