/*
 * Renders a native ad in the theater layout. After the base setup it registers an InsertCallback
 * and, when the ad supplies a replacement root view, uses that root instead of the one the base
 * class built.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdResponseHelper;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

/**
 * Differs from NativeLogoAdView only in extending TheaterAdView.
 */
public class NativeIconAdView extends TheaterAdView<NativeAd2> {
    /**
     * 构造
     *
     * @param context   应用上下文
     * @param ad        广告
     * @param resultListener 获取成功将广告View返回
     */
    public NativeIconAdView(Context context, NativeAd2 ad, AdViewReadyListener resultListener) {
        super(context, ad, resultListener);
    }

    @Override
    public int defaultIcon() {
        // Returns the same icon and logo resources as NativeLogoAdView.
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_mp;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Only loaded (finish) and shown (skip) are forwarded; click, exposure, close, download and error callbacks
        // are deliberately swallowed here.
        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdClick(AdWrapper response) {

            }

            @Override
            public void onAdExposed(AdWrapper response) {

            }

            @Override
            public void onAdClose(AdWrapper response) {

            }

            @Override
            public void onAdLoaded(AdWrapper response) {
                // Inside this anonymous class, this is the InsertCallback, not the view, so the
                // helper receives the callback along with the response; handleListener below
                // likewise receives the callback.
                AdResponseHelper.handleAdEvent(this, response);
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

            @Override
            public void onAdError(int code, String message) {

            }
        });
        // A null replacement keeps the root the base class built; a non-null one replaces
        // rootView, and this happens only after the callback has been registered.
        View replaceRootView = nativeAd.getReplaceRootView();
        if (replaceRootView != null) {
            rootView = replaceRootView;
        }
    }
}
