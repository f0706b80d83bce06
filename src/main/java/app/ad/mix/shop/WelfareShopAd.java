/*
 * Hosts a welfare-shop ad whose whole content is the view rendered by the ad object, placed into
 * the root of a fixed layout. onViewCreated adds that view and makes the root clickable.
 * registerViewForInteraction passes the root and click list with no media view and no
 * call-to-action view.
 */
package app.ad.mix.shop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public abstract class WelfareShopAd<T extends NativeAd2> extends BaseAdView<T> {
    public WelfareShopAd(Context context, T nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_welfare_shop;
    }

    @Override
    public void onCreateView() {

    }

    @Override
    public void onViewCreated() {
        // If the root is not a FrameLayout, nothing is added and the failure flag is not set
        // either.
        if (rootView instanceof FrameLayout) {
            View view = nativeAd.getView(getContext());
            if (view != null) {
                ((FrameLayout) rootView).addView(view);
                clickList.add(rootView);
            } else {
                // A missing rendered view is recorded on the ad's extra params, not reported to a
                // listener.
                nativeAd.commonParams().getExtra().adRequestFailed = true;
            }

        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 adListener2) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList
                , creativeList, directDownloadList, adListener2);
    }

    @Override
    public void updateTheme(int theme) {

    }
}
