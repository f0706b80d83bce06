/*
 * Renders a native ad through BaseBanner203View, supplying its own layout resource and fixed logo
 * and icon ids. onViewCreated runs the superclass setup and then registers an interaction
 * callback; it adds no coupon views and no delayed switching, unlike the coupon views in this
 * package.
 */
package app.ad.coupon.view;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.base.view.AdViewReadyListener;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.BaseBanner203View;
import app.ad.insert.impl.InsertCallback;

/**
 * @description 信息流广告 203型广告渲染
 */
public class MixBannerAdView extends BaseBanner203View<NativeAd2> {

    public MixBannerAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Overrides the layout so the base class inflates this view's own 203-type resource instead of
     * its default.
     */
    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_203;
    }

    /**
     * Fixed mipmap ids for the logo and icon, the same pair returned by the other views in this
     * document.
     */
    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public void onViewCreated() {
        // The superclass setup must finish before registration so its views exist when the ad is
        // registered.
        super.onViewCreated();

        // Within the anonymous class this is the callback, handed to the helper; load and shown
        // events are forwarded, and every other event is left empty.
        registerViewForInteraction(new InsertCallback() {
            @Override public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }
            @Override public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }
            @Override public void onAdError(int code, String msg) {}
            @Override public void onAdExposed(AdWrapper response) {}
            @Override public void onAdClick(AdWrapper response) {}
            @Override public void onAdClose(AdWrapper response) {}
            @Override public void onStartDownload() {}
            @Override public void onDownloadTipsDialogShow() {}
            @Override public void onDownloadTipsDialogDismiss() {}
        });
    }
}
