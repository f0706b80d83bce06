/*
 * Shows a native ad in the list-row layout of ListStyleAdView and otherwise matches
 * NativeImageAdAdapter: the same default icon and logo resources, and an InsertCallback registered
 * after super.onViewCreated. Only onAdLoaded and onAdShown act, each handing the callback object
 * to AdResponseHelper; every other event is left empty.
 */
package app.ad.sdk.platform.galtedor.adapter.image;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

public class NativeImageAdAdapterV2 extends ListStyleAdView<NativeAd2> {

    public NativeImageAdAdapterV2(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
        super.onViewCreated();
        // Registration comes after super.onViewCreated so that it sees the view the base has just
        // set up.
        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdExposed(AdWrapper adData) {
            }

            @Override
            public void onAdError(int code, String tips) {
            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // Inside the anonymous class, this is the InsertCallback, so that object, not the
                // adapter view, reaches handleAdEvent.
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
