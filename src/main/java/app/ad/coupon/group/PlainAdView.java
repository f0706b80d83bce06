/*
 * Renders a native ad with the BaseMixtureView layout and adds no coupon handling of its own.
 * onViewCreated runs the superclass setup and then registers an interaction callback whose load
 * and shown events go to AdResponseHelper.
 */
package app.ad.coupon.group;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.base.view.AdViewReadyListener;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.insert.impl.InsertCallback;
import app.ad.screen.highlight.BaseMixtureView;

public class PlainAdView extends BaseMixtureView<NativeAd2> {
    public PlainAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    /**
     * Fixed mipmap ids for the logo and icon, the same pair the coupon views in this document
     * return.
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
        // The superclass setup must run before registration, so that whatever it prepares exists
        // when the ad is registered.
        super.onViewCreated();

        // this inside the anonymous class is the callback, which the helper receives; error,
        // click, close and download events are ignored.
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
