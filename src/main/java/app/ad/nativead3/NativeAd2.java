/*
 * Exposes the single AdMaterial of a parsed NativeAdResponse through the getters that
 * ApiNativeAdObj requires; the response is held in the inherited nativeAd field. Each getter that
 * reads the material first checks that the response and its material are non-null. If either is
 * missing, it falls back to an empty string, an empty list, 0, 1 or null. Many other getters
 * return fixed defaults, and each listener getter builds a new listener whose callbacks are empty.
 */
package app.ad.nativead3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;

public class NativeAd2 extends ApiNativeAdObj<NativeAdResponse, NativeAdResponse.AdMaterial> {
    /**
     * Always true, so an instance counts as valid even when no response or material has been set.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    /**
     * Builds a new listener on every call, and all four install callbacks are empty, so install
     * events change nothing here.
     */
    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallFail() {

            }
        };
    }

    /**
     * Returns 13 only when a material exists and its apkUrl is neither null nor empty, otherwise
     * 0; getOpenUrl returns the same apkUrl.
     */
    @Override
    public int getBehavior() {
        if (nativeAd == null || nativeAd.material == null) {
            return 0;
        }
        // an apk download link marks a download ad
        if (!TextUtils.isEmpty(nativeAd.material.apkUrl)) {
            return 13;
        }

        return 0;
    }

    public int getDownloadProgress() {
        return 0;
    }

    /**
     * Without a slot the content provider is an empty string; with one, the slot's contentProvider
     * is returned as is and can be null.
     */
    @Override
    public String getCp() {
        if (apiSlot == null) {
            return "";
        }
        return apiSlot.contentProvider;
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    /**
     * None of the URL helpers transform anything: resolveUrl, buildUrl, encodeParam, formatValue
     * and formatProgress each return null whatever the arguments.
     */
    @Override
    public String resolveUrl(String url) {
        return null;
    }

    /**
     * Null even though the material has a deepLinkUrl; that link is served by getLaunchUrl
     * instead.
     */
    @Override
    public String getDeepLink() {
        return null;
    }

    /**
     * The material's description, or an empty string when the response or material is missing; a
     * null description is returned as null.
     */
    @Override
    public String getDesc() {
        if (nativeAd == null || nativeAd.material == null) {
            return "";
        }
        return nativeAd.material.description;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    @Override
    public String encodeParam(String url) {
        return null;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    /**
     * Hands the click, the behavior code and both direct-view flags to the base class unchanged,
     * before this override does anything else.
     */
    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        String message = "onAdViewClick downX: " + interactionListener.getSize() + " downY: " + interactionListener.getOffsetX() + " upX: " + interactionListener.getOffsetY() + " upY: " + interactionListener.getScaleX();
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * The icon URL here, and the title below, come straight from the material, with an empty
     * string when the response or material is missing.
     */
    @Override
    public String getIconUrl() {
        if (nativeAd == null || nativeAd.material == null) {
            return "";
        }
        return nativeAd.material.iconUrl;
    }

    /**
     * The ad id is the material's string code, not its numeric adId, and an empty string when
     * there is no material.
     */
    @Override
    public String getId() {
        if (nativeAd == null || nativeAd.material == null) {
            return "";
        }
        return nativeAd.material.materialCode;
    }

    /**
     * A new list on each call: empty without a material, otherwise one element, imageUrl, which is
     * added even when it is null.
     */
    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null || nativeAd.material == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        list.add(nativeAd.material.imageUrl);
        return list;
    }

    /**
     * Gives 2 only when a material exists, the inherited isInvalidAd() returns false and videoUrl
     * is non-empty; every other case gives 1. Example: a material with a video URL that
     * isInvalidAd() rejects gives 1. The response's own materialType field is not consulted.
     */
    @Override
    public int getMaterialType() {
        if (nativeAd == null || nativeAd.material == null) {
            return 1;
        }
        if (isInvalidAd()) {
            return 1;
        }
        if (TextUtils.isEmpty(nativeAd.material.videoUrl)) {
            return 1;
        }
        return 2;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null || nativeAd.material == null) {
            return "";
        }
        return nativeAd.material.title;
    }

    /**
     * Size comes from the material's width and height fields, and is 0 when there is no material;
     * height() below follows the same rule.
     */
    @Override
    public int width() {
        if (nativeAd == null || nativeAd.material == null) {
            return 0;
        }
        return nativeAd.material.width;
    }

    @Override
    public int height() {
        if (nativeAd == null || nativeAd.material == null) {
            return 0;
        }
        return nativeAd.material.height;
    }

    public int getAppStatus() {
        return 0;
    }

    // The response carries no trigger mode, shake sensitivity, rating, price weight or source, so the
    // slot's own settings apply (0, as with most API networks).
    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getRating() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    /**
     * The open URL is the apkUrl, or null without a material; getBehavior tests the same field to
     * return 13.
     */
    @Override
    public String getOpenUrl() {
        if (nativeAd == null || nativeAd.material == null) {
            return null;
        }
        return nativeAd.material.apkUrl;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        // Returns the deep link; null when there is no material.
        if (nativeAd == null || nativeAd.material == null) {
            return null;
        }
        return nativeAd.material.deepLinkUrl;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public int getSplashLogoRes() {
        return R.mipmap.yyad_logo_splash_evveza;
    }

    @Override
    public int getLogoRes() {
        return R.mipmap.yyad_logo_com_evveza;
    }

    @Override
    public int getDefaultIconRes() {
        return R.mipmap.yyad_icon_default;
    }

    public long getExpireTime() {
        return 0;
    }

    /**
     * The same imageUrl as the one element of getImageUrls and as getVideoCover, but null rather
     * than an empty value when there is no material.
     */
    public String getMainImageUrl() {
        if (nativeAd == null || nativeAd.material == null) {
            return null;
        }
        return nativeAd.material.imageUrl;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    /**
     * Returns landingUrl only when a behaviorListener is attached and the material's landingUrl is
     * non-empty, otherwise null. With no listener, even a valid landing URL yields null.
     */
    @Override
    public String getActionUrl() {
        if (behaviorListener != null) {
            if (nativeAd != null && nativeAd.material != null && !TextUtils.isEmpty(nativeAd.material.landingUrl)) {
                return nativeAd.material.landingUrl;
            }
        }
        return null;
    }

    @Override
    public String getRequestId() {
        return null;
    }

    /**
     * The static image doubles as the video cover, since the response has no separate cover field.
     */
    @Override
    public String getVideoCover() {
        if (nativeAd == null || nativeAd.material == null) {
            return null;
        }
        return nativeAd.material.imageUrl;
    }

    /**
     * Returns videoUrl, the same field getMaterialType checks before returning 2, or null without
     * a material.
     */
    @Override
    public String getVideoSource() {
        if (nativeAd == null || nativeAd.material == null) {
            return null;
        }
        return nativeAd.material.videoUrl;
    }

    /**
     * A new listener on each call with every callback empty, so download state changes have no
     * effect on this ad.
     */
    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNetworkChange(boolean auto) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {

            }
        };
    }

    /**
     * Not a bidding ad; biddingSuccess only forwards the win value to the base class.
     */
    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void biddingSuccess(int win) {
        super.biddingSuccess(win);
    }

    /**
     * Each call returns a new lifecycle listener whose callbacks are all empty, and the same holds
     * for the progress listener below.
     */
    @Override
    public AdLifecycleListener getLifecycleListener() {
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdRender() {

            }

            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdError() {

            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }

    /**
     * No package name, logo URL or second download URL is taken from the response; the apkUrl is
     * exposed only through getOpenUrl.
     */
    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }
}
