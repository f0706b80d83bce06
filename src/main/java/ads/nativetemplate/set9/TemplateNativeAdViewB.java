/*
 * Builds an ad view on ListStyleAdView around a NativeAd2. onViewCreated chains to the base first,
 * then registers an InsertCallback that passes load and shown events to AdResponseHelper, and
 * finally replaces rootView with the ad's own root view if it has one.
 */
package ads.nativetemplate.set9;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

public class TemplateNativeAdViewB extends ListStyleAdView<NativeAd2> {

    /**
     * Only delegates to the base constructor with the context, ad and ready listener.
     */
    public TemplateNativeAdViewB(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_mp;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // Inside the anonymous callback, this is the InsertCallback, which the helper
                // receives along with the wrapper.
                AdResponseHelper.handleAdEvent(this, adWrapper);
            }

            @Override
            public void onAdError(int errCode, String errMessage) {

            }

            @Override
            public void onAdClose(AdWrapper adWrapper) {

            }

            @Override
            public void onAdClick(AdWrapper adWrapper) {

            }

            @Override
            public void onAdShown() {
                // Same this as above: the callback, not the view.
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onAdExposed(AdWrapper adWrapper) {

            }
        });
        // The replacement is applied last; null keeps the base class's rootView.
        View replaceRootView = nativeAd.getReplaceRootView();
        if (replaceRootView != null) {
            rootView = replaceRootView;
        }
    }
}
