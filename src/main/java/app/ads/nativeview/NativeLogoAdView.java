/*
 * Follows the same flow as NativeIconAdView but is built on BaseLandscapeInsertView. It runs the
 * base setup, registers an InsertCallback, and then optionally swaps to the ad's replacement root
 * view.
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
import ad.view.mix.BaseLandscapeInsertView;

public class NativeLogoAdView extends BaseLandscapeInsertView<NativeAd2> {
    /**
     * 构造
     *
     * @param context   应用上下文
     * @param ad        广告
     * @param resultListener 获取成功将广告View返回
     */
    public NativeLogoAdView(Context context, NativeAd2 ad, AdViewReadyListener resultListener) {
        super(context, ad, resultListener);
    }

    @Override
    public int defaultIcon() {
        // Returns the same resource ids as NativeIconAdView for both icon and logo.
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_mp;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Only loaded (finish) and shown (skip) reach AdResponseHelper; every other callback is ignored.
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
                // Here this is the anonymous callback, which the helper receives along with the
                // response; handleListener below also gets the callback rather than the view.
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
        // Without a replacement root, the base-built rootView stays; with one, the replacement
        // takes over, and it is set only after the callback has been registered.
        View replaceRootView = nativeAd.getReplaceRootView();
        if (replaceRootView != null) {
            rootView = replaceRootView;
        }
    }
}
