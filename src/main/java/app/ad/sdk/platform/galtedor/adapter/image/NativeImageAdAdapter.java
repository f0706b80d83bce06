/*
 * Shows a native ad in the cover layout from CoverAdView, giving it the default icon and logo
 * resources and registering an InsertCallback after the base finishes onViewCreated. Of the
 * callback's events, only load and shown do any work, both through AdResponseHelper; exposure,
 * click, close, error and download events are ignored at this level.
 */
package app.ad.sdk.platform.galtedor.adapter.image;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

public class NativeImageAdAdapter extends CoverAdView<NativeAd2> {

    public NativeImageAdAdapter(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public void onViewCreated() {
        // Keep this call ahead of registration so the base's view setup has already run.
        super.onViewCreated();
        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdExposed(AdWrapper adData) {
            }

            @Override
            public void onAdError(int code, String tips) {
            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // this refers to the anonymous callback, so the helper gets the InsertCallback and
                // the loaded wrapper, not the view.
                AdResponseHelper.handleAdEvent(this, adWrapper);
            }

            @Override
            public void onAdClose(AdWrapper adWrapper) {
            }

            @Override
            public void onAdClick(AdWrapper adWrapper) {
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }
}
