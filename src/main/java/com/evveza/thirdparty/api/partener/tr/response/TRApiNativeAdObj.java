/*
 * Adapts one parsed ad from a bid response, held in the inherited dataBean, to the ApiNativeAdObj
 * contract. Getters copy or map its fields, defaulting to null, "" or 0 when dataBean is absent.
 * The click, bind, bidding and listener callbacks fire the matching tracking lists through
 * reportUrls. reportUrls expands each URL with replaceMacros and sends it with requestGetWithTag
 * and getHeaders. videoProgress is the only state kept here: onSpeedUpdate writes it and
 * replaceMacros reads it into later URLs. setup must run first, because dataBean, apiSlot and the
 * token are used from then on.
 */
package com.evveza.thirdparty.api.partener.tr.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import ya.b.yg.y0.yj.tairui.model.AdResponse2;

public class TRApiNativeAdObj extends ApiNativeAdObj<AdResponse2, AdResponse2.Ad> {

    /**
     * Last position passed to onSpeedUpdate, in the same unit the caller gives it, and substituted
     * for __VD__. It stays 0 until the first progress update, so earlier trackers report 0.
     */
    private long videoProgress = 0;

    /**
     * A null or empty list sends nothing. Otherwise URLs are sent in list order, each expanded and
     * tagged with tag so the request can be told apart from other events.
     */
    private void reportUrls(List<String> urls, String tag) {
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) return;
                requestGetWithTag(replaceMacros(url), tag, getHeaders());
            }
        }
    }

    /**
     * Returns "" when either url or dataBean is null. Every timestamp macro gets the same
     * millisecond value, so a URL with __STS__ and __ETS__ reports a zero-length span. For
     * example, "t=__TS__&s=__SLD__" with click type 2 becomes "t=<now>&s=2".
     */
    private String replaceMacros(String url) {
        String result = "";
        if (url != null && dataBean != null) {
            long now = System.currentTimeMillis();
            result = url;
            // CLICK_ID is only replaced when the inherited token is set; otherwise the literal
            // stays in the URL.
            if (token != null) {
                result = result.replace("CLICK_ID", token);
            }
            // Click type 2 is passed through, and every other value is reported as 0.
            int clickType = 2 == interactionListener.getClickType() ? 2 : 0;
            // Touch coordinates are not tracked, so they are filled with -999
            result = result
                    .replace("__AZMX__", "-999")
                    .replace("__AZMY__", "-999")
                    .replace("__AZCX__", "-999")
                    .replace("__AZCY__", "-999")
                    .replace("__DSMX__", "-999")
                    .replace("__DSMY__", "-999")
                    .replace("__DSCX__", "-999")
                    .replace("__DSCY__", "-999")
                    .replace("__TS__", "" + now)
                    .replace("__AZMTS__", "" + now)
                    .replace("__STS__", "" + now)
                    .replace("__ETS__", "" + now)
                    .replace("__SLD__", "" + clickType)
                    .replace("__VD__", videoProgress + "")
                    .replace("__AMSW__", apiSlot.width + "")
                    .replace("__AMSH__", apiSlot.height + "");
        }
        return result;
    }

    @Override
    public void setup(AdResponse2 nativeAd, AdResponse2.Ad dataBean, AdRequest2 apiSlot, AdSlot2 bridgeSlot, String requestId, Map<String, String> mHeaderMap) {
        // Only delegates, so dataBean, apiSlot and the request id come from the base class fields
        // it sets.
        super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, mHeaderMap);
    }

    @Override
    public void bindView(View bindView) {
        // Impression trackers go out on every bindView call, and this class keeps no flag that
        // stops repeats.
        if (dataBean == null) return;
        reportUrls(dataBean.impTrackUrls, "onAdViewExposed");
    }

    @Override
    public void handleClick(Activity activity, int relativeType, boolean canOpenDeepLink, boolean canDownloadApp) {
        // The base click handling runs first, so click trackers are sent after it returns, and
        // they are sent even when that handling opened nothing.
        super.handleClick(activity, relativeType, canOpenDeepLink, canDownloadApp);
        if (dataBean == null) return;
        reportUrls(dataBean.clickTrackUrls, "onAdViewClick");
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void reportEvent(int eventType, int originState, String fromAdId) {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);
        // The win notice is sent once per biddingSuccess call, after the base class records the
        // price, and only when the response carried a non-empty notice URL.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.noticeUrl)) {
            requestGetWithTag(replaceMacros(dataBean.noticeUrl), "biddingSuccess", getHeaders());
        }
    }

    @Override
    public String getSourceName() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.endLandingUrl;
        }
        return null;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getOpenUrl() {
        // Returns "" rather than null when there is no ad data, unlike getTitle and getDesc.
        return dataBean == null ? "" : dataBean.targetUrl;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        return dataBean == null ? "" : dataBean.deeplink;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public String getActionUrl() {
        return dataBean == null ? "" : dataBean.targetUrl;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_tr;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_tr;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public String getDeepLink() {
        return dataBean != null && dataBean.download != null ? dataBean.download.downloadUrl : "";
    }

    @Override
    public List<String> getImageUrls() {
        if (dataBean != null && dataBean.img != null) {
            AdResponse2.Ad.Image2 img = dataBean.img;
            // Double-brace initialisation builds an anonymous ArrayList subclass with exactly one
            // entry. That entry is null if the image has no URL.
            return new ArrayList<String>() {{
                add(img.url);
            }};
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (dataBean == null) return null;
        return dataBean.desc;
    }

    @Override
    public int getEcpm() {
        // The response price is reported directly as eCPM, with 0 standing for no data.
        return dataBean == null ? 0 : dataBean.price;
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? null : dataBean.icon;
    }

    @Override
    public String getId() {
        return getRequestId();
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getBehavior() {
        if (dataBean == null) return 0;
        // Maps the response interaction type onto this SDK's behaviour codes: 2 gives 13, and any
        // other value, such as 1 or 3, gives 10.
        return dataBean.interactionType.intValue() == 2 ? 13 : 10;
    }

    @Override
    public int getMaterialType() {
        // An ad the base class marks invalid reports material type 0, the same as one with no
        // data.
        if (dataBean == null || isInvalidAd()) return 0;
        // A non-empty video URL gives 2, and anything else, including a video block with an empty
        // URL, gives 1 (image).
        return dataBean.video != null && !TextUtils.isEmpty(dataBean.video.videoUrl) ? 2 : 1;
    }

    @Override
    public String getCp() {
        return "tairui";
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getVideoSource() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.videoUrl;
        }
        return null;
    }

    @Override
    public String getVideoCover() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.coverUrl;
        }
        return null;
    }

    @Override
    public String getAdTag() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.endImage;
        }
        return null;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return dataBean == null ? null : dataBean.title;
    }

    @Override
    public int height() {
        if (dataBean == null) return 0;
        // Image dimensions take priority, so an ad carrying both image and video reports the image
        // height. width follows the same order.
        if (dataBean.img != null) {
            return dataBean.img.height;
        }
        if (dataBean.video != null) {
            return dataBean.video.height;
        }
        return 0;
    }

    @Override
    public boolean isValid() {
        // Depends only on age, not on ad content. 15 * 60 * 1000 = 900000 ms, so an ad created at
        // time T is valid until just before T + 900000.
        return System.currentTimeMillis() - createTime < 15 * 60 * 1000;
    }

    @Override
    public boolean needsRedirect() {
        // True only for interaction type 3, and false when there is no data.
        return dataBean == null ? false : dataBean.interactionType == 3;
    }

    @Override
    public int width() {
        if (dataBean == null) return 0;
        if (dataBean.img != null) {
            return dataBean.img.width;
        }
        if (dataBean.video != null) {
            return dataBean.video.width;
        }
        return 0;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // A new listener is built on each call, and its callbacks read dataBean when they fire,
        // not when the listener was created.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                if (dataBean == null) return;
                reportUrls(dataBean.startInstallTrackUrls, "onStartInstall");
            }

            @Override
            public void onInstallCancel() {
            }

            @Override
            public void onInstallFail() {
                // Each install callback checks dataBean itself, because the listener can outlive
                // the data or be called before setup.
                if (dataBean == null) return;
                reportUrls(dataBean.installActiveTrackUrls, "onInstallActivate");
            }

            @Override
            public void onInstallEnd() {
                if (dataBean == null) return;
                reportUrls(dataBean.finishInstallTrackUrls, "onInstallEnd");
            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                // Only start and completion of a download are reported; progress, pause, resume
                // and error are ignored.
                if (dataBean == null) return;
                reportUrls(dataBean.startDownloadTrackUrls, "onStartDownload");
            }

            @Override
            public void onProgress(int progress, long totalSize) {

            }

            @Override
            public void onDownloadPause() {
            }

            @Override
            public void onDownloadResume() {
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onCompleted() {
                if (dataBean == null) return;
                reportUrls(dataBean.finishDownloadTrackUrls, "onCompleted");
            }
        };
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdExpose() {
            }

            @Override
            public void onAdRender() {
                // The deeplink tracking list is sent from onAdRender, and no other lifecycle
                // callback here reports anything.
                if (dataBean == null) return;
                reportUrls(dataBean.deeplinkTrackUrls, "SuccessByDP"/*广告主投放的deeplink拉起成功*/);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdPause() {
            }

            @Override
            public void onAdResume() {
            }

            @Override
            public void onAdComplete() {
            }

            @Override
            public void onAdError() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdDismiss() {
            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                // The playback callbacks below need the video block and its tracker object, and
                // return quietly when either is missing.
                if (dataBean == null) return;
                if (dataBean.video == null) return;
                if (dataBean.video.videoTracker == null) return;
                reportUrls(dataBean.video.videoTracker.resumePlayTrackUrls, "onResume");
            }

            @Override
            public void onPause() {
                if (dataBean == null) return;
                if (dataBean.video == null) return;
                if (dataBean.video.videoTracker == null) return;
                reportUrls(dataBean.video.videoTracker.pausePlayTrackUrls, "onPause");
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onRetry() {
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onError(int i, String path) {
            }

            @Override
            public void onFinish() {
                if (dataBean == null) return;
                if (dataBean.video == null) return;
                if (dataBean.video.videoTracker == null) return;
                reportUrls(dataBean.video.videoTracker.endPlayTrackUrls, "onFinish");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                if (dataBean == null) return;
                if (dataBean.video == null) return;
                if (dataBean.video.videoTracker == null) return;
                if (dataBean.video.videoTracker.progressTrackUrls == null) return;
                // Stored before the tracker list is checked for entries, so __VD__ in later URLs
                // shows the newest position even when there are no progress trackers.
                videoProgress = second;
                List<AdResponse2.Ad.Video.VideoTracker.ProgressTrack> trackers = dataBean.video.videoTracker.progressTrackUrls;
                if (trackers.size() <= 0) return;
                // Report the trackers whose offset falls on the current playback second
                int currentSecond = (int) (second / 1000L);
                for (AdResponse2.Ad.Video.VideoTracker.ProgressTrack tracker : trackers) {
                    if (tracker == null) continue;
                    if (tracker.urls == null || tracker.urls.size() == 0) continue;
                    // Offsets are matched at whole-second resolution. second = 5300 gives
                    // currentSecond 5, which matches trackers at 5000 to 5999 ms. A tracker fires
                    // on every update that lands in its second.
                    if (tracker.millisec / 1000 != currentSecond) continue;
                    for (String url : tracker.urls) {
                        // These URLs are sent one by one here rather than through reportUrls,
                        // because each tracker carries its own list.
                        requestGetWithTag(replaceMacros(url), "onProgress", getHeaders());
                    }
                }
            }

            @Override
            public void onNetworkChange(boolean isWifi) {
                if (dataBean == null) return;
                if (dataBean.video == null) return;
                if (dataBean.video.videoTracker == null) return;
                // Network-change events send the start-play trackers, tagged "onPlay".
                reportUrls(dataBean.video.videoTracker.startPlayTrackUrls, "onPlay");
            }
        };
    }

    @Override
    public String formatProgress(String url, long current, long total) {
        // This class does not use these URL helper hooks. Its own macro expansion happens in
        // replaceMacros, so each hook returns null.
        return null;
    }

    @Override
    public String formatValue(String url, int value) {
        return null;
    }

    @Override
    public String getFallbackUrl(String targetUrl) {
        return null;
    }

    @Override
    public String resolveUrl(String template) {
        return null;
    }

    @Override
    public String encodeParam(String param) {
        return null;
    }

    @Override
    public String buildUrl(String template) {
        return null;
    }
}
