/*
 * Renders a native ad in the sign-in layout inherited from SignInAdView, supplying default icon
 * and logo resources. Once the base has built the view, it registers interaction callbacks. Only
 * the loaded and shown events are forwarded, to AdResponseHelper; the other callbacks are empty.
 */
package app.ad.sdk.platform.galtedor.adapter.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

public class NativeFeedAdAdapter extends SignInAdView<NativeAd2> {

    public NativeFeedAdAdapter(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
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
        // super runs first so that the base setup in onViewCreated is finished before interaction
        // is registered.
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
                // Here this is the anonymous InsertCallback, not the view, so AdResponseHelper
                // receives the callback object along with the wrapper.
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
                // Likewise passes the callback itself, with no wrapper.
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
