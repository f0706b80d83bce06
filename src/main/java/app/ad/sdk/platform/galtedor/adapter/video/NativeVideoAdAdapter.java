/*
 * Renders a native video ad in the landscape insert layout of BaseLandscapeInsertView. It differs
 * from the image adapters only in its video-specific default icon. The logo resource and callback
 * wiring are the same: after super.onViewCreated an InsertCallback is registered, and its only
 * active handlers forward the loaded and shown events to AdResponseHelper.
 */
package app.ad.sdk.platform.galtedor.adapter.video;

import android.content.Context;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class NativeVideoAdAdapter extends BaseLandscapeInsertView<NativeAd2> {

    public NativeVideoAdAdapter(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public void onViewCreated() {
        // Runs before registration so the base's setup is complete when the callback is attached.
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
                // this is the callback object, so AdResponseHelper is handed the InsertCallback
                // together with the wrapper.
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
