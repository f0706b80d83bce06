/*
 * Renders a NativeAd2 in the inherited WelfareShopAd layout, passing constructor arguments
 * straight to the parent and overriding only the default icon and logo.
 */
package app.ad.adapter.neutral.feed;

import android.content.Context;

import app.ad.mix.shop.WelfareShopAd;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class NeutralFeedAdView extends WelfareShopAd<NativeAd2> {
    public NeutralFeedAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);

    }


    @Override
    public int defaultIcon() {
        // 0 is never a valid Android resource id, so no icon is supplied; defaultLogo below
        // returns 0 the same way.
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }
}
