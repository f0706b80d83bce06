/*
 * Turns one parsed ad item into a native ad object and sends its tracking reports. setup copies
 * the item's values into the public fields, picks materialType and behavior, builds appInfo for
 * download ads, and indexes trackingList into trackers by event code. Every tracker-based report
 * reads trackers, so setup must run first or those reports find nothing and return silently.
 * bindView and handleClick send the exposure and click reports. The anonymous listeners route
 * install, download, lifecycle and playback callbacks through the static helpers at the end into
 * the private report methods, each filling URL macros before reportUrl issues a tagged GET.
 */
package app.ad.vivo.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.net.YYNet;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.track.AdUtils;
import ad.config.AdManager2;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;

/**
 * Native ad built from one AdItem of a GalbeTecResponse; every tracking report goes through
 * trackers, keyed by the item's trackingEvent code, and each URL's placeholder macros are filled
 * in before the GET request.
 */
public class NativeFeedAd extends ApiNativeAdObj<GalbeTecResponse, GalbeTecResponse.AdItem> {
    /**
     * Each flag is set the first time onSpeedUpdate crosses its threshold, so the 25, 50 and 75
     * progress reports go out at most once per ad unless the static setters clear them again.
     */
    private boolean reported25, reported50, reported75;
    public String packageUrl = "";// 直接下载的应用的下载地址
    public String brandName = ""; // 可能是 deeplink 跳转链接（应用内）
    public String brandLogoUrl = "";
    public String appDownloadUrl = "";
    public String adSourceCode = "";
    public String adText = "";
    public String adTag = "";
    public int ecpm = 0;
    public String id = "";
    public int materialType = 0;
    public List<String> imageUrls = new ArrayList<>();
    public int width = 0;
    public int height = 0;
    public String deepLinkUrl = "";// 保存视频数据
    public String biddingFailUrl = "";// 视频预览图片
    public long videoDuration = 0;
    public String title = "";
    public String desc = "";
    public String ctaText = "";
    public int behavior = 0;// 广告倾向
    public ApiAppInfo appInfo = null;
    public String iconUrl = "";
    public String logoUrl = "";
    /**
     * Filled only by setup, keyed by each entry's trackingEvent; a later entry with the same code
     * replaces the earlier one. Codes read here are 2 exposure, 3 click, 10 download phase, 21
     * deeplink, 24 applet and 5 to 9 playback.
     */
    public Map<Integer, GalbeTecResponse.TrackingInfo> trackers = new HashMap<>();

    /**
     * Sends the deeplink outcome to every URL of tracker 21; returns quietly when that tracker or
     * its URL list is missing or empty.
     */
    private void reportDeeplinkResult(boolean isSuccess) {
        GalbeTecResponse.TrackingInfo tracking = trackers.get(21);
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        // Failure reason defaults to 3 and becomes 2 only when getDeepLink is non-empty and
        // AdUtils reports that value as not installed.
        int code = 3;
        if (!isSuccess) {
            String deepLink = getDeepLink();
            if (!TextUtils.isEmpty(deepLink) && !AdUtils.isPackageInstalled(AdManager2.getContext(), deepLink)) {
                code = 2;
            }
        }
        for (String trackUrl : tracking.trackUrls) {
            // On success only __DP_RESULT__ becomes 1 and any __DP_REASON__ stays in the URL as it
            // is; on failure with an uninstalled package the URL gets result 0 and reason 2.
            String url = trackUrl.replace("__DP_RESULT__", isSuccess ? "1" : "0");
            if (!isSuccess) {
                url = url.replace("__DP_REASON__", String.valueOf(code));
            }
            reportUrl(url, isSuccess ? "startDeeplinkSuccess" : "startDeeplinkFail");
        }
    }

    /**
     * Uses tracker 24, filling __CALL_UP_RESULT__ with 1 or 0; the tag also records success or
     * failure.
     */
    private void reportAppletResult(boolean isSuccess) {
        GalbeTecResponse.TrackingInfo tracking = trackers.get(24);
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        for (String url : tracking.trackUrls) {
            reportUrl(url.replace("__CALL_UP_RESULT__", isSuccess ? "1" : "0"), isSuccess ? "startAppletSuccess" : "startAppletFail");
        }
    }

    /**
     * The phase written into __DLD_PHASE__ comes from the listeners: 1 download started, 2
     * download completed, 3 install started, 4 install finished.
     */
    private void reportDownloadStatus(int status) {
        GalbeTecResponse.TrackingInfo tracking = trackers.get(10);
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        for (String url : tracking.trackUrls) {
            reportUrl(url.replace("__DLD_PHASE__", String.valueOf(status)), "downloadStatusReport");
        }
    }

    /**
     * The code is used directly as the tracker key: 5 network change, 6, 7 and 8 for the quarter
     * marks, 9 finish. __DURATION__ is the video duration from setup, which stays 0 for image ads.
     */
    private void reportPlayVideo(int code) {
        GalbeTecResponse.TrackingInfo tracking = trackers.get(code);
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        for (String url : tracking.trackUrls) {
            reportUrl(url
                    .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                    .replace("__IP__", YYNet.getIp())
                    .replace("__DURATION__", String.valueOf(videoDuration)), "playVideoReport");
        }
    }

    /**
     * Empty URLs are dropped; others go to the inherited requestGetWithTag with the inherited
     * headers, and the tag only names the report.
     */
    private void reportUrl(String url, String tag) {
        if (TextUtils.isEmpty(url)) return;
        requestGetWithTag(url, tag, getHeaders());
    }

    @Override
    public void bindView(View view) {
        // 曝光监测上报
        GalbeTecResponse.TrackingInfo tracking = trackers.get(2);
        // Without an exposure tracker nothing is sent at all.
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        for (String url : tracking.trackUrls) {
            // Corners come from the interaction listener: with offset (10, 40) and size 300 by 200
            // the left-top is (10, 40) and the right-bottom is (310, 240). __WIN_PRICE__ is ecpm
            // as set by setup.
            reportUrl(url
                            .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                            .replace("__IP__", YYNet.getIp())
                            .replace("__WIN_PRICE__", String.valueOf(getEcpm()))
                            .replace("__AD_LT_X__", String.valueOf(interactionListener.getOffsetX()))
                            .replace("__AD_LT_Y__",String.valueOf(interactionListener.getOffsetY()))
                            .replace("__AD_RB_X__", String.valueOf(interactionListener.getOffsetX() + interactionListener.getWidth()))
                            .replace("__AD_RB_Y__", String.valueOf(interactionListener.getOffsetY() + interactionListener.getHeight()))
                    , "onAdViewExposed");
        }
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs before the tracker check, so the click still takes effect
        // when no click tracker exists.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        GalbeTecResponse.TrackingInfo tracking = trackers.get(3);
        if (tracking == null || tracking.trackUrls == null || tracking.trackUrls.isEmpty()) return;
        for (String url : tracking.trackUrls) {
            // __CLICKAREA__ is 2 only when both the down and the up event fell on the direct view,
            // otherwise 1; __SLD__ is 2 when the listener's click type is 2, otherwise 0.
            reportUrl(url
                            .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                            .replace("__IP__", YYNet.getIp())
                            .replace("__CLICKAREA__", downOnDirectView && upOnDirectView ? "2" : "1")
                            .replace("__X__", String.valueOf(interactionListener.getDownX()))
                            .replace("__Y__", String.valueOf(interactionListener.getDownY()))
                            .replace("__SLD__", interactionListener.getClickType() == 2 ? "2" : "0")
                    , "onAdViewClick");
        }
    }

    @Override
    public void setup(GalbeTecResponse nativeAd, GalbeTecResponse.AdItem dataBean, AdRequest2 apiSlot, AdSlot2 bridgeSlot, String requestId, Map<String, String> headers) {
        super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
        // Item values land in fields of other names: packageUrl takes downloadUrl, brandName
        // deeplink, brandLogoUrl deeplinkButton, appDownloadUrl appPackage and adSourceCode
        // targetUrl; the getters further down expose them under yet other names.
        packageUrl = dataBean.downloadUrl;
        brandName = dataBean.deeplink;
        brandLogoUrl = dataBean.deeplinkButton;
        appDownloadUrl = dataBean.appPackage;
        adSourceCode = dataBean.targetUrl;
        if (dataBean.miniProgram != null) {
            adText = dataBean.miniProgram.originId;
            adTag = dataBean.miniProgram.path;
        }
        // The price is narrowed to int; if this throws, the trace is printed and ecpm keeps its
        // previous value, 0 on a fresh object.
        try {
            ecpm = (int) dataBean.price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        id = dataBean.adId;
        // Item material types 5, 7 and 10 become video (2) and take size, URL, cover and duration
        // from video when present; every other type becomes image (1).
        if (dataBean.materialType == 5 || dataBean.materialType == 7 || dataBean.materialType == 10) {
            materialType = 2;
            if (dataBean.video != null) {
                width = dataBean.video.width;
                height = dataBean.video.height;
                deepLinkUrl = dataBean.video.videoUrl;
                biddingFailUrl = dataBean.video.previewImgUrl;
                videoDuration = dataBean.video.duration;
            }
        } else {
            materialType = 1;
            // The single image goes first, then imageList, so the first usable entry decides the
            // reported size.
            List<GalbeTecResponse.ImageInfo> list = new ArrayList<>();
            if (dataBean.image != null) {
                list.add(dataBean.image);
            }
            if (dataBean.imageList != null) {
                list.addAll(dataBean.imageList);
            }
            for (GalbeTecResponse.ImageInfo bean : list) {
                // Size keeps being overwritten until a URL has been collected and both dimensions
                // are non-zero. For example, a 100x50 image with an empty URL followed by a
                // 640x360 one with a URL leaves 640x360 and one URL.
                if (width == 0 || height == 0 || imageUrls.isEmpty()) {
                    width = bean.width;
                    height = bean.height;
                }
                if (!TextUtils.isEmpty(bean.url)) {
                    imageUrls.add(bean.url);
                }
            }
        }
        title = dataBean.title;
        desc = dataBean.description;

        // Behavior is chosen by priority: 14 when the mini program has both originId and path,
        // else 11 when deeplink or deeplinkButton is set, else 13 when a download URL exists, else
        // 10.
        if (dataBean.miniProgram != null && !TextUtils.isEmpty(adText) && !TextUtils.isEmpty(adTag)) {
            behavior = 14;
        } else if (!TextUtils.isEmpty(brandName) || !TextUtils.isEmpty(brandLogoUrl)) {
            behavior = 11;
        } else if (!TextUtils.isEmpty(packageUrl)) {
            behavior = 13;
        } else {
            behavior = 10;
        }

        // App details are built only for ads with a download URL, so appInfo stays null otherwise.
        // Permissions are keyed by title, so a repeated title keeps the last description.
        if (!TextUtils.isEmpty(packageUrl)) {
            String cp = getCp();
            String appName = dataBean.appName;
            String authors = dataBean.appDeveloper;
            String version = dataBean.appVersionName;
            String privacyUrl = dataBean.appPrivacyPolicyUrl;
            Map<String, String> permissions = new HashMap<>();
            if (dataBean.appPermission != null) {
                for (GalbeTecResponse.PermissionInfo bean : dataBean.appPermission) {
                    permissions.put(bean.title, bean.description);
                }
            }
            appInfo = new ApiAppInfo(cp, appName, authors, version, "", privacyUrl, appDownloadUrl, permissions);
            appInfo.setIntroduceText(dataBean.appDescription);
            appInfo.setApkSize(dataBean.appSize);
        }

        // Icon prefers appIconUrl and falls back to sourceAvatar; with both empty it stays "".
        if (!TextUtils.isEmpty(dataBean.appIconUrl)) {
            iconUrl = dataBean.appIconUrl;
        } else if (!TextUtils.isEmpty(dataBean.sourceAvatar)) {
            iconUrl = dataBean.sourceAvatar;
        }
        if (!TextUtils.isEmpty(dataBean.adLogo)) {
            logoUrl = dataBean.adLogo;
        }

        // A null trackingList leaves trackers empty, which silences every tracker-based report.
        if (dataBean.trackingList != null) {
            for (GalbeTecResponse.TrackingInfo bean : dataBean.trackingList) {
                trackers.put(bean.trackingEvent, bean);
            }
        }
    }

    @Override
    public String getDeepLink() {
        // Returns the item's appPackage value, which reportDeeplinkResult passes to the
        // installed-package check.
        return appDownloadUrl;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // Only install start (phase 3) and install end (phase 4) are reported; cancel and failure
        // send nothing.
        return new AppInstallListener() {
            @Override
            public void onInstallEnd() {
                callDownloadStatus(NativeFeedAd.this, 4);
            }

            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallStart() {
                callDownloadStatus(NativeFeedAd.this, 3);
            }

            @Override
            public void onInstallFail() {

            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Only the start of a download (phase 1) and its completion (phase 2) are reported;
        // progress, pause, resume and errors send nothing.
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                callDownloadStatus(NativeFeedAd.this, 1);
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
                callDownloadStatus(NativeFeedAd.this, 2);
            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }


    @Override
    public AdLifecycleListener getLifecycleListener() {
        // Render reports applet success and skip reports applet failure; expose reports deeplink
        // failure and complete reports deeplink success. The other callbacks send nothing.
        return new AdLifecycleListener() {

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdRender() {
                callAppletResult(NativeFeedAd.this, true);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdExpose() {
                callDeeplinkResult(NativeFeedAd.this, false);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {

            }

            @Override
            public void onAdSkip() {
                callAppletResult(NativeFeedAd.this, false);
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdComplete() {
                callDeeplinkResult(NativeFeedAd.this, true);
            }

            @Override
            public void onAdError() {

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
            public void onStop() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                // The else-if chain sends at most one mark per call: a jump from 0 to 80 reports
                // 25 now, then 50 and 75 on the next two calls if progress stays at or above them.
                if (progress >= 25 && !reported25) {
                    reported25 = true;
                    reportPlayStatus(NativeFeedAd.this, 6);
                } else if (progress >= 50 && !reported50) {
                    reported50 = true;
                    reportPlayStatus(NativeFeedAd.this, 7);
                } else if (progress >= 75 && !reported75) {
                    reported75 = true;
                    reportPlayStatus(NativeFeedAd.this, 8);
                }
            }

            @Override
            public void onFinish() {
                // Not guarded by a flag, so each finish callback sends tracker 9 again.
                reportPlayStatus(NativeFeedAd.this, 9);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onNetworkChange(boolean auto) {
                // Every network change sends playback code 5, whatever the value of auto.
                reportPlayStatus(NativeFeedAd.this, 5);
            }

            @Override
            public void onCancel() {

            }
        };
    }


    @Override
    public String getDownloadUrl2() {
        // Returns the mini program originId kept in adText, or "" when the item had none.
        return adText;
    }

    @Override
    public String getPackageName2() {
        // Returns the mini program path kept in adTag.
        return adTag;
    }

    @Override
    public String getOpenUrl() {
        return packageUrl;
    }

    @Override
    public String getActionUrl() {
        return adSourceCode;
    }

    @Override
    public String getLaunchUrl() {
        return brandName;
    }

    @Override
    public String getButtonText() {
        return ctaText;
    }

    @Override
    public String getButtonDeepLink() {
        return brandLogoUrl;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public boolean isValid() {
        // The ad stays valid for 5000 * 1000 ms, that is 5000 seconds or roughly 83 minutes, after
        // the inherited createTime.
        return System.currentTimeMillis() - createTime < 5000 * 1000L;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_vv;
    }

    @Override
    public int getRating() {
        // A mipmap resource id is returned only when no logo URL came with the item; otherwise 0.
        return TextUtils.isEmpty(getLogoUrl()) ? R.mipmap.yyad_logo_com_vv : 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        // The notice URL is reported only when setup has stored an item and that item carries a
        // notice URL.
        if (dataBean == null || TextUtils.isEmpty(dataBean.noticeUrl)) return;
        // Reason 2 maps to loss type 1; any other reason, including 0, maps to 4.
        int type = reason == 2 ? 1 : 4;
        // Each known winner name maps to a short code, with two names sharing one code; any
        // unlisted or null winner stays "others".
        String code = "others";
        if ("vivoapi".equals(winAd)) {
            code = "self";
        } else if ("vivo".equals(winAd)) {
            code = "vivo";
        } else if ("oppo".equals(winAd) || "oppoapi".equals(winAd)) {
            code = "oppo";
        } else if ("huaweiapi".equals(winAd)) {
            code = "huawei";
        } else if ("baidu".equals(winAd)) {
            code = "bqt";
        } else if ("kuaishou".equals(winAd)) {
            code = "ks";
        } else if ("guangdiantong".equals(winAd)) {
            code = "ylh";
        } else if ("toutiao".equals(winAd)) {
            code = "csj";
        }
        // Fills the winning price, loss type and winner code into the notice URL and sends it as a
        // GET tagged "biddingFail".
        reportUrl(dataBean.noticeUrl
                .replace("__WIN_PRICE__", String.valueOf(price))
                .replace("__AUCTION_LOSS__", String.valueOf(type))
                .replace("__EXT_DATA__", code)
                , "biddingFail");
    }

    @Override
    public String getCp() {
        // Also passed by setup as the first argument of ApiAppInfo.
        return "vivoapi";
    }

    @Override
    public String getExtra() {
        return "";
    }

    public int getVideoPlayMode() {
        return 0;
    }


    @Override
    public String getVideoUrl2() {
        return "";
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public String buildUrl(String url) {
        return "";
    }

    @Override
    public String encodeParam(String url) {
        return "";
    }

    @Override
    public String getAdTag() {
        return "";
    }

    @Override
    public String formatValue(String url, int progress) {
        return "";
    }

    @Override
    public String resolveUrl(String url) {
        return "";
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return "";
    }

    @Override
    public String getFallbackUrl(String url) {
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public String getVideoCover() {
        return biddingFailUrl;
    }

    @Override
    public String getVideoSource() {
        return deepLinkUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    /**
     * These static helpers are how the anonymous listeners above send reports; each one only
     * forwards to the matching private method on the given ad.
     */
    public static void callDeeplinkResult(NativeFeedAd ad, boolean deeplinkResult) {
        ad.reportDeeplinkResult(deeplinkResult);
    }

    public static void callAppletResult(NativeFeedAd ad, boolean appletResult) {
        ad.reportAppletResult(appletResult);
    }

    public static void callDownloadStatus(NativeFeedAd ad, int status) {
        ad.reportDownloadStatus(status);
    }

    public static void reportPlayStatus(NativeFeedAd ad, int status) {
        ad.reportPlayVideo(status);
    }

    public static boolean isReported25(NativeFeedAd ad) {
        return ad.reported25;
    }

    /**
     * Writes the flag and returns the value that was passed in, not the old one; the same holds
     * for the other two setters.
     */
    public static boolean setReported25(NativeFeedAd ad, boolean reported25) {
        ad.reported25 = reported25;
        return reported25;
    }

    public static boolean isReported50(NativeFeedAd ad) {
        return ad.reported50;
    }

    public static boolean setReported50(NativeFeedAd ad, boolean reported50) {
        ad.reported50 = reported50;
        return reported50;
    }

    public static boolean isReported75(NativeFeedAd ad) {
        return ad.reported75;
    }

    public static boolean setReported75(NativeFeedAd ad, boolean reported75) {
        ad.reported75 = reported75;
        return reported75;
    }
}
