/*
 * Renders a NativeAd2 in the inherited TheaterAdView layout with fixed icon and logo mipmaps, and
 * once the view is created adds an optional coupon view to the inherited coupon group.
 */
package app.ad.adapter.toutiao.view;

import android.content.Context;

import com.evveza.ad.R;

import app.ad.coupon.ThemedFrameLayout;
import ad.view.mix.TheaterAdView;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;

public class ToutiaoCouponFeedAdView extends TheaterAdView<NativeAd2> {

    public ToutiaoCouponFeedAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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

    @Override
    public void onViewCreated() {
        // Parent setup runs first, before the inherited couponMatchGroup and clickList are touched
        // below.
        super.onViewCreated();

        // Runs only when the ad has coupon info and createCouponView, given 402, returns a view;
        // otherwise couponMatchGroup keeps the visibility the parent gave it.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout view = nativeAd.createCouponView(getContext(), 402);
            if (view != null) {
                couponMatchGroup.addView(view);
                // Both the coupon view and its container go into the inherited clickList.
                clickList.add(view);
                clickList.add(couponMatchGroup);
                couponMatchGroup.setVisibility(VISIBLE);
            }
        }
    }
}
