/*
 * Shows a NativeAd2 in the DualAcrossAdView layout and registers for its interaction events once
 * the view exists. The listener sends load and show events to AdResponseHelper, marks a
 * DomobNativeAd as exposed when exposure is reported, and leaves the other events unhandled. The
 * overrides give the base view its default icon and logo resources.
 */
package ads.engine.core.platform.domob.view.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.error.model.AdResponseHelper;
import app.ad.screen.highlight.DualAcrossAdView;
import ad.sdk.mediation.platform.domob.feed.DomobNativeAd;

public class FrameNativeAd extends DualAcrossAdView<NativeAd2> {

    public FrameNativeAd(Context context, NativeAd2 ad2, AdViewReadyListener l) {
        super(context, ad2, l);
    }

    /**
     * The base onViewCreated runs before registration, and each call registers a new listener
     * object.
     */
    @Override
    public void onViewCreated() {
        super.onViewCreated();
        registerViewForInteraction(new AdListener2() {
            @Override
            public void onAdLoaded(AdWrapper response) {
                AdResponseHelper.handleAdEvent(this, response);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdExposed(AdWrapper response) {
                // The instanceof test excludes null and every other NativeAd2 type, so setExposed
                // is reached only for a DomobNativeAd.
                if (nativeAd instanceof DomobNativeAd) {
                    DomobNativeAd domobAd = (DomobNativeAd) nativeAd;
                    domobAd.setExposed();
                }
            }

            // The callbacks from here to onAdClose are empty, so download, error, click, dialog
            // and close events have no effect.
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onAdError(int code, String msg) {
            }

            @Override
            public void onAdClick(AdWrapper response) {
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdClose(AdWrapper response) {
            }
        });
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }


    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bririvan;
    }


}
