/*
 * Wraps one AdResponse2.AdItem (dataBean) as a native ad, exposing its text, images, video and
 * links, and sends GET tracking requests as the ad is shown, clicked, downloaded, installed and
 * played. Every tracking URL goes through buildEventUrl. That runs encodeParam, then
 * formatProgress, then resolveUrl to fill the device, time, offset, price and playback macros, and
 * then sets the event and action-id macros. The listener factories return new anonymous listeners
 * that share the dataBean and progressReported state. For download and install events,
 * selectTrackUrls decides whether the item's own tracks or its conversion link are hit. Getters
 * check dataBean before reading it.
 */
package app.ad.loader.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.base.ApiNativeAdObj;
import sdk.ads.mediation.client.source.zui.model.AdResponse2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.ad.sdk.core.util.ContextUtil;

/**
 * Each instance wraps one item, and the tracking helpers read that item's fields at call time when
 * each URL is built.
 */
public class VideoNativeAd extends ApiNativeAdObj<AdResponse2, AdResponse2.AdItem> {

    /**
     * Set by the half-way progress callback and never cleared here, so that event goes out at most
     * once per ad object, even across new listeners from getDownloadStateListener.
     */
    private boolean progressReported;

    // Video ads report to their conversion link; others use the given tracks or fall back to the download link.
    private List<String> selectTrackUrls(ArrayList<String> urls) {
        if (dataBean == null) {
            return new ArrayList<>();
        }
        List<String> selected = new ArrayList<>();
        // Example: gdt 1 with a null conversionLink gives an empty list, so nothing is sent even
        // when the item has tracks.
        if (needsRedirect()) {
            if (dataBean.conversionLink != null) {
                selected.add(dataBean.conversionLink);
            }
        } else {
            // The caller's list itself is returned; the download link is used only when that list
            // is null or empty.
            if (urls != null && !urls.isEmpty()) {
                return urls;
            }
            if (dataBean.downloadLink != null) {
                selected.add(dataBean.downloadLink);
            }
        }
        return selected;
    }

    /**
     * Every playback event goes to the single videoLink template, with actionId filling the event
     * macros; desc only tags the request. An empty or missing videoLink sends nothing.
     */
    public void reportEvent(String actionId, String desc) {
        if (dataBean == null) {
            return;
        }
        String url = buildEventUrl(dataBean.videoLink, actionId);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestGetWithTag(url, desc, getHeaders());
    }

    /**
     * encodeParam runs first to fill the playback, device, time and price macros, and then both
     * __EVENT__ and __ACTION_ID__ get actionId. An empty template returns "", so each caller skips
     * the request and resolveUrl never receives null.
     */
    public String buildEventUrl(String template, String actionId) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        return encodeParam(template)
                .replace("__EVENT__", actionId)
                .replace("__ACTION_ID__", actionId);
    }

    @Override
    public String buildUrl(String template) {
        // Click URLs use action id 0.
        return buildEventUrl(template, "0");
    }

    @Override
    public void biddingSuccess(int winPrice) {
        super.biddingSuccess(winPrice);
    }

    @Override
    public String encodeParam(String url) {
        // Reads lastPlayPosition at call time, so the same template yields different URLs as
        // playback moves.
        return formatProgress(url, lastPlayPosition, getVideoDuration());
    }

    @Override
    public String getFallbackUrl(String url) {
        // Impression URLs from bindView come through here, also with action id 0.
        return buildEventUrl(url, "0");
    }

    @Override
    public String getCp() {
        return "lx";
    }

    @Override
    public int getBehavior() {
        if (dataBean == null) return 0;
        // Interaction types 2 and 3 map to behavior 13 and any other to 10; 0 is returned only
        // without an item.
        if (dataBean.interact == 2 || dataBean.interact == 3) {
            return 13;
        }
        return 10;
    }

    @Override
    public String getDesc() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.content;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        } else {
            // The int cast narrows the price; this value also fills __PRICE__ in resolveUrl.
            return (int) dataBean.price;
        }
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.icon;
    }

    @Override
    public List<String> getImageUrls() {
        // Entries that are null or have an empty url are skipped, so the list can be shorter than
        // images; an empty list, never null, comes back otherwise.
        if (dataBean != null && dataBean.images != null && dataBean.images.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < dataBean.images.size(); i++) {
                if (dataBean.images.get(i) == null
                        || TextUtils.isEmpty(dataBean.images.get(i).url)) {
                    continue;
                }
                list.add(dataBean.images.get(i).url);
            }
            return list;
        }
        return new ArrayList<>();
    }

    @Override
    public int getMaterialType() {
        // Returns 0 when the item is missing or isInvalidAd() is true; otherwise 2 for ctype 4
        // with a video URL, else 1.
        if (dataBean == null || isInvalidAd()) {
            return 0;
        }
        return (dataBean.ctype == 4 && !TextUtils.isEmpty(dataBean.videoUrl))
                ? 2
                : 1;
    }

    @Override
    public String getTitle() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.title;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_lenovo;
    }

    @Override
    public int width() {
        // getMaterialType() returns 1 only with a non-null dataBean, so the field reads below
        // cannot hit a missing item. Only the first image's size is used; video or invalid ads
        // give 0.
        if (getMaterialType() == 1
                && dataBean.images != null && dataBean.images.size() > 0) {
            return dataBean.images.get(0).width;
        }
        return 0;
    }

    @Override
    public int height() {
        if (getMaterialType() == 1
                && dataBean.images != null && dataBean.images.size() > 0) {
            return dataBean.images.get(0).height;
        }
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Ads expire 600000 ms (10 minutes) after createTime: at 599999 ms the ad is still valid,
        // at 600000 it is not.
        return System.currentTimeMillis() - createTime < 10 * 60 * 1000;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_lenovo;
    }

    @Override
    public String getButtonText() {
        return null;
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
    public long getVideoDuration() {
        // Also feeds formatProgress and the __VIDEO_TIME__ macro, so without an item both see 0.
        if (dataBean == null) {
            return 0;
        }
        return dataBean.duration;
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public void bindView(View view) {
        // Each impression track gets one request with action id 0, and empty results are skipped.
        if (dataBean != null && dataBean.impTracks != null) {
            for (String impLink : dataBean.impTracks) {
                String url = getFallbackUrl(impLink);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                requestGetWithTag(url, "ViewExposed", getHeaders());
            }
        }
    }

    @Override
    public boolean needsRedirect() {
        if (dataBean == null) return false;
        // gdt 1 routes download and install events to conversionLink in selectTrackUrls.
        return dataBean.gdt == 1;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                // Without downloadStartTracks nothing is sent, even for video ads whose conversion link
                // would not need them.
                if (dataBean == null || dataBean.downloadStartTracks == null) {
                    return;
                }
                // Download start sends action id 5 to each selected URL.
                for (String startLink : selectTrackUrls(dataBean.downloadStartTracks)) {
                    String url = buildEventUrl(startLink, "5");
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartDownload", getHeaders());
                }
            }

            @Override
            public void onCompleted() {
                if (dataBean == null || dataBean.downloadCompleteTracks == null) {
                    return;
                }
                // Download completion sends action id 7, with the same track selection as the
                // start event.
                for (String completeLink : selectTrackUrls(dataBean.downloadCompleteTracks)) {
                    String url = buildEventUrl(completeLink, "7");
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onDownloadCompleted", getHeaders());
                }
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
            public void onError(int code, String message) {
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
            public void onAdRender() {

            }

            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdPause() {
                // Pause sends deeplinkClickTracks and resume sends deeplinkUpTracks, each with
                // action id 0 and without selectTrackUrls, so the gdt flag does not change them.
                if (dataBean != null && dataBean.deeplinkClickTracks != null) {
                    for (String clickLink : dataBean.deeplinkClickTracks) {
                        String url = buildEventUrl(clickLink, "0");
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "deepLinkClick", getHeaders());
                    }
                }
            }

            @Override
            public void onAdResume() {
                if (dataBean != null && dataBean.deeplinkUpTracks != null) {
                    for (String openLink : dataBean.deeplinkUpTracks) {
                        String url = buildEventUrl(openLink, "0");
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onAppInstallByScheme", getHeaders());
                    }
                }
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdComplete() {
            }

            @Override
            public void onAdDismiss() {
            }
        };
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                if (dataBean == null || dataBean.installTracks == null) {
                    return;
                }
                // Install start sends action id 6, with the same track selection as downloads.
                for (String startLink : selectTrackUrls(dataBean.installTracks)) {
                    String url = buildEventUrl(startLink, "6");
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartInstall", getHeaders());
                }
            }

            @Override
            public void onInstallEnd() {
            }

            @Override
            public void onInstallCancel() {
            }

            @Override
            public void onInstallFail() {
            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {
            @Override
            public void onStart() {
                // State callbacks report through reportEvent to videoLink: start and pause send 0
                // and finish sends 3.
                reportEvent("0", "onReplay");
            }

            @Override
            public void onPause() {
                reportEvent("0", "onPause");
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onStop() {
            }

            @Override
            public void onFinish() {
                reportEvent("3", "onFinish");
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNetworkChange(boolean autoStart) {
                // autoStart true sends action 2, false sends 1.
                String actionId = autoStart ? "2" : "1";
                reportEvent(actionId, "onPlay");
            }

            // Reported once, when playback reaches half way.
            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                // Example: updates at 49, 50 and 80 report once, at 50; later updates are ignored
                // because of the flag.
                if (progress >= 50L && !progressReported) {
                    progressReported = true;
                    reportEvent("4", "onProgress 50%");
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onCancel() {

            }
        };
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView,
                            boolean upOnDirectView) {
        // The base click handling runs first, then each click track is sent with action id 0
        // through buildUrl.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null || dataBean.clickTracks == null) {
            return;
        }
        for (String clickLink : dataBean.clickTracks) {
            String url = buildUrl(clickLink);
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            requestGetWithTag(url, "ViewClick", getHeaders());
        }
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getVideoSource() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.videoUrl;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.deeplink;
    }

    public int getAppScore() {
        return 0;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.clickUrl;
    }

    /**
     * Same clickUrl as getOpenUrl.
     */
    @Override
    public String getActionUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.clickUrl;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public String formatProgress(String url, long lastPos, long totalTime) {
        // resolveUrl runs before these replacements. start is lastPos in whole seconds and current
        // keeps milliseconds: lastPos 12500 gives 12 and 12500. A zero lastPos gives 0 either way.
        String start = (lastPos == 0 ? 0 : lastPos / 1000) + "";
        String current = lastPos + "";
        return resolveUrl(url)
                .replace("__VIDEO_DURATION__", start)
                .replace("__START_TIME__", start)
                .replace("__PROGRESS__", current);
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }

    @Override
    public String resolveUrl(String url) {
        // One timestamp fills both event-time macros, so they are always equal.
        // interactionListener must be set, because every tracking URL passes through here for its
        // offsets. The down and up coordinates are always sent as -999.
        long time = System.currentTimeMillis();
        return url.replace("__DEVICE_ID__", ContextUtil.getDeviceId())
                .replace("__EVENT_TIME__", time + "")
                .replace("__EVENT_TIME_END__", time + "")
                .replace("__OFFSET_X__", interactionListener.getOffsetX() + "")
                .replace("__OFFSET_Y__", interactionListener.getOffsetY() + "")
                .replace("__VIDEO_TIME__", getVideoDuration() + "")
                .replace("__PRICE__", getEcpm() + "")
                .replace("__DOWN_X__", "-999")
                .replace("__DOWN_Y__", "-999")
                .replace("__UP_X__", "-999")
                .replace("__UP_Y__", "-999")
                .replace("__CLICK_ID__", token + "");
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

}
