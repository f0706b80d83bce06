/*
 * Wraps one parsed bid as a native ad. setup caches the bid's adm creative, and the getters read
 * title, images, video, app details and links from it. Tracker URLs carried by the bid are fetched
 * with requestGetWithTag on impression (bindView), on click (handleClick) and on a bidding win,
 * after replaceMacros fills in click coordinates, the time and the bid price. The install,
 * download, lifecycle and download-state listeners forward chosen callbacks to reportTracking,
 * which matches an event name against the bid's tracking list. onDestroy clears adm, after which
 * the creative getters return their null or zero values.
 */
package app.ads.sdk.api.providers.youjing.bidding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ssp.standardpb.SSRtbBidding;

import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.base.ApiNativeAdObj;
import ad.config.callback.AdRequest2;

public class BidNativeAd extends ApiNativeAdObj<BidNativeAdItem, SSRtbBidding.BidResponse.Bid> {
    /**
     * Creative of the bid, cached in setup. It is null before setup and after onDestroy, and every
     * getter that reads it checks for null first.
     */
    public SSRtbBidding.BidResponse.Bid.Adm adm;
    /**
     * Guards the video_mid event so it is sent at most once per ad object; nothing in this class
     * resets it.
     */
    public boolean midReported;

    @Override
    public boolean isValid() {
        // The ad stays valid while less than 1800000 ms, that is 30 minutes, have passed since
        // createTime.
        return System.currentTimeMillis() - createTime < 1800000L;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public void setup(
            BidNativeAdItem adBean,
            SSRtbBidding.BidResponse.Bid dataBean,
            AdRequest2 apiSlot,
            AdSlot2 bridgeSlot,
            String reqId,
            Map<String, String> headers) {
        super.setup(adBean, dataBean, apiSlot, bridgeSlot, reqId, headers);
        // This runs after super.setup and reads dataBean directly, so setup needs a non-null bid.
        adm = dataBean.getAdm();

    }


    @Override
    public void onAdClose() {

    }

    @Override
    public String buildUrl(String extra) {
        return null;
    }

    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);
        // The win-notice URL is fetched with its macros filled; __WIN_PRICE__ takes the bid's own
        // price from dataBean, not the price argument. Nothing is sent when there is no nurl.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getNurl())) {
            requestGetWithTag(replaceMacros(dataBean.getNurl()), "biddingSuccess", getHeaders());
        }
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String encodeParam(String param) {
        return null;
    }

    @Override
    public String formatValue(String key, int value) {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // Without an app sub-message in the creative there are no app details, and callers get
        // null.
        if (adm == null || !adm.hasApp()) return null;
        ApiAppInfo appInfo = new ApiAppInfo(
                "yj", adm.getApp().getAppName(),
                adm.getApp().getAppDeveloper(),
                adm.getApp().getAppVersion(),
                adm.getApp().getAppPermissionUrl(),
                adm.getApp().getAppPrivacyPolicy(),
                adm.getApp().getPackageName(),
                null
        );
        // The introduce URL and the apk size are set after construction because the constructor
        // takes neither.
        appInfo.setIntroduceUrl(adm.getApp().getAppFunctionUrl());
        appInfo.setApkSize(adm.getApp().getPackageSize());
        return appInfo;
    }

    @Override
    public int getBehavior() {
        if (adm == null) return 0;
        // Interaction type 2 maps to behavior 13 and any other value maps to 10; without a
        // creative the behavior is 0.
        if (adm.getInteractionType() == 2) {
            return 13;
        } else {
            return 10;
        }
    }

    @Override
    public String getDesc() {
        if (adm == null) return null;
        return adm.getDesc();
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) return 0;
        // The bid price is narrowed to an int with a cast.
        return (int) dataBean.getPrice();
    }

    @Override
    public String getIconUrl() {
        if (adm == null) return null;
        return adm.getIcon().getUrl();
    }

    @Override
    public String getId() {
        if (apiSlot == null) return "";
        // The id is the request tag of the slot the ad came from, or empty when there is no slot.
        return apiSlot.requestTag;
    }

    @Override
    public List<String> getImageUrls() {
        if (adm == null) return null;
        List<String> list = new ArrayList<>();
        // Yields one URL per image in the creative's order; an empty image list gives an empty
        // list, not null.
        for (SSRtbBidding.BidResponse.Bid.Adm.Image item : adm.getImageList()) {
            list.add(item.getUrl());
        }
        return list;
    }


    @Override
    public int getMaterialType() {
        // A video wins over images: a non-empty video URL gives type 2, otherwise 1. The result is
        // 0 when there is no creative or isInvalidAd is true.
        if (adm == null || isInvalidAd()) return 0;
        if (!TextUtils.isEmpty(adm.getVideo().getVideoUrl())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getTitle() {
        if (adm == null) return null;
        return adm.getTitle();
    }

    @Override
    public void handleClick(Activity activity, int clickSource, boolean bottom, boolean refCk) {
        super.handleClick(activity, clickSource, bottom, refCk);
        // super.handleClick always runs first; click trackers go out only when the bid lists at
        // least one.
        if (dataBean == null || dataBean.getClkTrackersList().size() == 0)
            return;

        List<String> list = dataBean.getClkTrackersList();
        for (int i = 0; i < list.size(); i++) {
            // Macros are filled at click time, so the down and up coordinates reflect this click.
            // URLs that come back empty are skipped.
            String url = replaceMacros(list.get(i));
            if (!TextUtils.isEmpty(url)) {
                requestGetWithTag(url, "onAdViewClick", getHeaders());
            }
        }


    }

    @Override
    public int height() {
        if (adm == null) return 0;
        // The size source follows getMaterialType: the video's height for type 2, otherwise the
        // first image's height, or 0 when there are no images.
        if (getMaterialType() == 2) {
            return adm.getVideo().getHeight();
        } else {
            if (adm.getImageList().size() <= 0) return 0;
            return adm.getImage(0).getHeight();
        }
    }

    @Override
    public String getCp() {
        return "yj";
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
    public String getSourceName() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public void bindView(View adViewContainer) {
        // Each call fetches every impression tracker after filling its macros; the container view
        // is not read here.
        if (dataBean == null) return;
        List<String> imp = dataBean.getImpTrackersList();
        for (int i = 0; i < imp.size(); i++) {
            String url = replaceMacros(imp.get(i));
            if (!TextUtils.isEmpty(url)) {
                requestGetWithTag(url, "onAdViewExposed", getHeaders());
            }
        }
    }

    // Fills the click coordinates, timestamp and price macros of a tracking URL.
    private String replaceMacros(String url) {
        // Returns null for an empty URL or a missing bid, and callers skip it through their
        // isEmpty check. interactionListener must be non-null here. Coordinates are cut to int,
        // __TS__ becomes the current epoch milliseconds, and __WIN_PRICE__ becomes the bid price's
        // string form.
        if (dataBean == null || TextUtils.isEmpty(url)) return null;
        return url
                .replace("__DOWN_X__", String.valueOf((int) interactionListener.getDownX()))
                .replace("__DOWN_Y__", String.valueOf((int) interactionListener.getDownY()))
                .replace("__UP_X__", String.valueOf((int) interactionListener.getUpX()))
                .replace("__UP_Y__", String.valueOf((int) interactionListener.getUpY()))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()))
                .replace("__WIN_PRICE__", dataBean.getPrice() + "");

    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Clearing adm before super.onDestroy makes later getter calls return their empty values
        // instead of the old creative data.
        adm = null;
        super.onDestroy();
    }

    // Requests the first non-empty tracking URL registered for the given event.
    private void reportTracking(String event, String tag) {
        // Only the first entry whose event matches and whose URL is non-empty is sent. The URL
        // goes out without replaceMacros, and the event name serves as the request tag.
        if (dataBean == null || dataBean.getTrackingList().size() == 0)
            return;
        List<SSRtbBidding.BidResponse.Bid.Tracking> list = dataBean.getTrackingList();
        for (int i = 0; i < list.size(); i++) {
            SSRtbBidding.BidResponse.Bid.Tracking tracking = list.get(i);
            if (!event.equals(tracking.getEvent()))
                continue;

            String url = tracking.getUrl();
            if (TextUtils.isEmpty(url))
                continue;

            requestGetWithTag(url, event, getHeaders());
            break;
        }
    }



    @Override
    public int width() {
        if (adm == null) return 0;
        // Mirrors height: the video's width for type 2, otherwise the first image's width, or 0
        // when there are no images.
        if (getMaterialType() == 2) {
            return adm.getVideo().getWidth();
        } else {
            if (adm.getImageList().size() <= 0) return 0;
            return adm.getImage(0).getWidth();
        }
    }

    @Override
    public String getVideoSource() {
        if (adm == null) return null;
        return adm.getVideo().getVideoUrl();
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // Each call builds a new listener. Only install start and install end are reported, as
        // install_start and install_finish; cancel and fail do nothing.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                // The install start callback reports the install_start event.
                reportTracking("install_start", "onStartInstall");
            }

            @Override
            public void onInstallEnd() {
                reportTracking("install_finish", "onInstallEnd");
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
    public DownloadProgressListener getDownloadProgressListener() {
        // Download start and completion map to download_start and download_finish; error,
        // progress, pause and resume report nothing.
        return new DownloadProgressListener() {
            @Override
            public void onCompleted() {
                reportTracking("download_finish", "onCompleted");
            }

            @Override
            public void onStartDownload() {
                reportTracking("download_start", "onStartDownload");
            }

            @Override
            public void onError(int code, String message) {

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
        };
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // The error and render callbacks report the deep-link events dpl_failed and dpl_success;
        // every other lifecycle callback is a no-op.
        return new AdLifecycleListener() {
            @Override
            public void onAdError() {
                reportTracking("dpl_failed", "onInvokeAppFailByScheme");
            }

            @Override
            public void onAdRender() {
                reportTracking("dpl_success", "onInvokeAppSuccessByScheme");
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
            public void onAdReady() {

            }

            @Override
            public void onAdExpose() {

            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Maps pause to video_pause, resume to video_resume, finish to video_end and a network
        // change to video_start; the other callbacks send nothing.
        return new DownloadStateListener() {
            @Override
            public void onPause() {
                reportTracking("video_pause", "onPause");
            }

            @Override
            public void onResume() {
                reportTracking("video_resume", "onPause");
            }

            @Override
            public void onFinish() {
                reportTracking("video_end", "onFinish");
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onNetworkChange(boolean isWifi2Mobile) {
                reportTracking("video_start", "onPlay");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSpeedUpdate(long second, long curPosition, long duration) {
                // Sends video_mid the first time curPosition reaches 50. For example, updates at
                // 30, 50 and 80 send it once, at 50. midReported lives on the ad object, so a
                // newly built listener does not send it again.
                if (curPosition >= 50 && !midReported) {
                    reportTracking("video_mid", "onProgress_Middle");
                    midReported = true;
                }
            }

            @Override
            public void onCancel() {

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
        };
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_youjing;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_youjing;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        if (adm == null) return null;
        // The launch URL is the creative's deep link, while getDeepLink itself returns null.
        return adm.getDeepLink();
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        if (adm == null) return null;
        // The download URL is read from the creative's app sub-message without a hasApp check,
        // unlike getAppInfo.
        return adm.getApp().getDownloadUrl();
    }

    @Override
    public String getOpenUrl() {
        if (adm == null) return null;
        // The landing site of the creative serves as the open URL.
        return adm.getLandingSite();
    }


    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getActionUrl() {
        return null;
    }


    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public String formatProgress(String key, long elapsed, long total) {
        return null;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String getFallbackUrl(String primaryUrl) {
        return null;
    }

}
