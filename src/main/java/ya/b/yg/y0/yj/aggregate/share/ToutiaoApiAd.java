/*
 * Wraps one ShareResponse.ShareData as a native ad object; AggregateAdLoader passes this class to
 * ApiHttpEngine as the item type. Display data is mostly fixed: the image list comes from the
 * request slot's picUrl extra rather than from the response, and most other getters return null, 0
 * or false. The real behavior is in handleClick. It opens the H5 page link if there is one, else
 * tries a deep link, else a web link. For both deep and web links it prefers the full-screen
 * variant over the seven-split-screen one. Listener getters return new objects whose callbacks do
 * nothing.
 */
package ya.b.yg.y0.yj.aggregate.share;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;

public class ToutiaoApiAd extends ApiNativeAdObj<ShareResponse, ShareResponse.ShareData> {
    @Override
    public String getSourceName() {
        // Most getters from here on return fixed null, 0 or empty values and never read the
        // response.
        return null;
    }

    @Override
    public int getBehavior() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void biddingSuccess(int price) {
        // Only defers to the base class; nothing extra is done on a bidding win.
        super.biddingSuccess(price);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        List<String> list = new ArrayList<>();
        // The image comes from the request slot's picUrl extra, so the list always has exactly one
        // entry, whatever getExtra returns.
        list.add(apiSlot.getExtra("picUrl"));
        return list;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getMaterialType() {
        // A fixed material type of 3, independent of the response.
        return 3;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        return null;
    }


    @Override
    public int getRating() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public int getFileSize() {
        return 0;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public String getActionUrl() {
        return null;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public boolean isValid() {
        // Always valid; there is no expiry or content check.
        return true;
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Clicks do nothing when no response data is attached.
        if (nativeAd != null && nativeAd.data != null) {

            //优先打开h5平台

            String h5Url = nativeAd.data.h5PageLink;
            if (!TextUtils.isEmpty(h5Url)) {
                // A non-empty H5 link is the only target opened, and deep and web links are then
                // ignored.
                behaviorListener.openDetailPage(activity, h5Url, "");
            } else {
                //h5 没有，则尝试打开三方落地页
                String deepLink = "";
                String zLink = "";

                if (nativeAd.data.fullScreen != null) {
                    // fullScreen is tried first, and sevenSplitScreen is used only when this
                    // leaves the deep link empty or null. Example: fullScreen.deeplink is empty
                    // and sevenSplitScreen.deeplink is set, so the latter is opened.
                    deepLink = nativeAd.data.fullScreen.deeplink;

                }
                if (nativeAd.data.sevenSplitScreen != null && TextUtils.isEmpty(deepLink)) {
                    deepLink = nativeAd.data.sevenSplitScreen.deeplink;
                }
                // isAppInstalled opens the deeplink when its app is installed; otherwise, or with no
                // deeplink, the web link is opened.
                if (TextUtils.isEmpty(deepLink) || !behaviorListener.openInApp(activity, deepLink)) {
                    //未安装，尝试走网页链接
                    if (nativeAd.data.fullScreen != null) {
                        // This is reached when there is no deep link or openInApp returns false,
                        // and the zlink is chosen with the same full-screen-first order.
                        zLink = nativeAd.data.fullScreen.zlink;

                    }
                    if (nativeAd.data.sevenSplitScreen != null && TextUtils.isEmpty(zLink)) {
                        zLink = nativeAd.data.sevenSplitScreen.zlink;
                    }
                    // With both variants null the value passed is the initial empty string;
                    // otherwise it is the last zlink read, which may itself be null or empty.
                    behaviorListener.openWebPage(activity, zLink);
                }
            }


        }
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // Each call returns a new listener whose install callbacks do nothing.
        return new AppInstallListener() {
            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallFail() {

            }

            @Override
            public void onInstallEnd() {

            }
        };
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Each call returns a new listener; download progress is not tracked.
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

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // Each call returns a new listener; lifecycle events are not acted on here.
        return new AdLifecycleListener() {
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

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdRender() {

            }

            @Override
            public void onAdExpose() {

            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Each call returns a new listener whose download state callbacks do nothing.
        return new DownloadStateListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {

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
            public void onSpeedUpdate(long second, long progress, long duration) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getCp() {
        // Fixed cp tag for this ad object, independent of the cp given to AggregateAdLoader.
        return "toutiaoapi";
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public boolean needsRedirect() {
        // No redirect handling: resolveUrl and every URL helper below return null.
        return false;
    }

    @Override
    public String getVideoSource() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }


    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }

    @Override
    public String encodeParam(String url) {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }
}
