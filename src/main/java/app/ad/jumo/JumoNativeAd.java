/*
 * Adapts one bid response's material and monitor data into the native ad object that
 * ApiNativeAdObj expects, and sends the tracking URLs attached to it. The getters read
 * dataBean.material for title, description, images, video and app details, and fall back to empty,
 * null or zero when that data is absent. Each outgoing URL goes through encodeParam, then
 * formatProgress, then resolveUrl, so placeholder tokens are replaced in a fixed order; click URLs
 * also pass through buildUrl for touch coordinates. The listeners returned by the getters,
 * bindView and handleClick each loop over one URL list and send every non-empty result with
 * requestGetWithTag and getHeaders.
 */
package app.ad.jumo;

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
import app.ad.tgssp.loader.PriceCipher;
import app.ad.response.AdResponse2;
import app.ad.response.bid.BidDetail;
import app.ad.response.monitor.MonitorCa;
import app.ad.response.monitor.MonitorPa;
import app.ad.response.tracking.TrackingUrl;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;

public class JumoNativeAd extends ApiNativeAdObj<AdResponse2, BidDetail> {

    /**
     * Per-instance flags recording which video progress thresholds have been handled. In the shown
     * code only onSpeedUpdate sets them, and only to true, so each threshold fires at most once
     * per ad object.
     */
    private boolean videoProgress25Sent;
    private boolean videoProgress50Sent;
    private boolean videoProgress75Sent;

    /**
     * Static accessors over the progress flags, so the anonymous listener in
     * getDownloadStateListener can read and write them through JumoNativeAd.this. Each setter
     * stores the given value and returns that same value.
     */
    public static boolean setProgress50Reported(JumoNativeAd jumoNativeAd, boolean reported) {
        jumoNativeAd.videoProgress50Sent = reported;
        return reported;

    }

    /**
     * Read by onSpeedUpdate as the last check in its threshold chain.
     */
    public static boolean isProgress75Reported(JumoNativeAd jumoNativeAd) {
        return jumoNativeAd.videoProgress75Sent;
    }

    public static boolean setProgress75Reported(JumoNativeAd jumoNativeAd, boolean reported) {
        jumoNativeAd.videoProgress75Sent = reported;
        return reported;

    }

    public static boolean isProgress25Reported(JumoNativeAd jumoNativeAd) {
        return jumoNativeAd.videoProgress25Sent;
    }

    public static boolean setProgress25Reported(JumoNativeAd jumoNativeAd, boolean reported) {
        jumoNativeAd.videoProgress25Sent = reported;
        return reported;

    }

    public static boolean isProgress50Reported(JumoNativeAd jumoNativeAd) {
        return jumoNativeAd.videoProgress50Sent;
    }

    /**
     * Fills the touch placeholders in a click URL after encodeParam has resolved the device, time,
     * price and video tokens. Down and up X/Y come from interactionListener. Every offset,
     * absolute-position and up-time token becomes the fixed text -999, and the click-area token
     * becomes 0. Empty or null input returns an empty string, which handleClick then skips.
     */
    @Override
    public String buildUrl(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        url   = encodeParam(url).replace("__LEMON__C_DOWN_X__","" + interactionListener.getDownX())
                .replace("__LEMON__C_DOWN_Y__","" + interactionListener.getDownY())
                .replace("__LEMON__C_UP_X__","" + interactionListener.getUpX())
                .replace("__LEMON__C_UP_Y__","" + interactionListener.getUpY())
                .replace("__LEMON__C_UP_TIME__","-999")
                .replace("__LEMON__C_DOWN_OFFSET_X__","-999")
                .replace("__LEMON__C_DOWN_OFFSET_Y__","-999")
                .replace("__LEMON__C_UP_OFFSET_X__","-999")
                .replace("__LEMON__C_UP_OFFSET_Y__","-999")
                .replace("__LEMON__CLICKAREA__","0")
                .replace("__LEMON__DOWN_X_ABS__","-999")
                .replace("__LEMON__DOWN_Y_ABS__","-999")
                .replace("__LEMON__UP_X_ABS__","-999")
                .replace("__LEMON__UP_Y_ABS__","-999");
        return url;
    }

    /**
     * Defers entirely to the base class.
     */
    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);

    }

    /**
     * Entry point used by every tracking loop. It returns an empty string for null or empty input,
     * and callers skip empty results. Otherwise it hands off to formatProgress with
     * lastPlayPosition and the material's video duration, so resolveUrl never receives a null URL
     * along this path.
     */
    @Override
    public String encodeParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return formatProgress(url, lastPlayPosition, getVideoDuration());
    }

    /**
     * The progress argument is not used; the progress tokens are filled from lastPlayPosition
     * inside encodeParam instead.
     */
    @Override
    public String formatValue(String url, int progress) {
        return encodeParam(url);
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    /**
     * Sends each impression URL once per call, tagged ViewExposed. Nothing here tracks earlier
     * calls, so calling bindView twice sends the list twice. It returns silently when the data,
     * monitor or list is missing, and skips entries whose resolved URL is empty.
     */
    @Override
    public void bindView(View view) {
        if (dataBean == null || dataBean.monitor == null || dataBean.monitor.impressionUrls == null) {
            return;
        }
        for (MonitorPa viewImpUrl : dataBean.monitor.impressionUrls) {
            String url2 = getFallbackUrl(viewImpUrl.url);
            if (TextUtils.isEmpty(url2)) {
                continue;
            }
            requestGetWithTag(url2, "ViewExposed", getHeaders());
        }
    }

    /**
     * Same result as encodeParam; bindView uses it for impression URLs.
     */
    @Override
    public String getFallbackUrl(String url) {
        return encodeParam(url);
    }

    /**
     * Returns a drawable resource id from R.mipmap, not a value computed from the bid; getFileSize
     * and getSlotType below do the same.
     */
    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_jm;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Returns the material's appName, or an empty string when the data is missing.
     */
    @Override
    public String getLaunchUrl() {
        return dataBean != null && dataBean.material != null ? dataBean.material.appName : "";
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_jm;
    }

    @Override
    public String getActionUrl() {
        return dataBean != null && dataBean.material != null ? dataBean.material.actionUrl : "";
    }

    /**
     * 动态url 编码
     *
     * @param url           epcpm 监测地址或点击链接
     * @param position      位置
     * @param videoDuration 总时长
     * @return 资源值
     */
    @Override
    public String formatProgress(String url, long position, long videoDuration) {

        // Resolves the generic tokens first through resolveUrl, then fills the video tokens only
        // for video material (getMaterialType returns 2); image or invalid ads return after the
        // first step. The position is in milliseconds and integer division cuts it to whole
        // seconds, so 12345 becomes 12, while the duration is inserted as stored. The progress and
        // VD tokens both get the seconds value, and both duration tokens get videoDuration. The
        // url must be non-null because String.replace is called on it.
        String url2 = resolveUrl(url);
        if (getMaterialType() != 2) {
            return url2;
        }
        // A zero position skips the division; the result is 0 either way.
        long eventVideoTime = 0;
        if (position != 0) {
            eventVideoTime = position / 1000;
        }
        String tmp = eventVideoTime + "";
        url2 = url2.replace("__LEMON__PROGRESS__", "" + tmp)
                .replace("__LEMON__VIDEO_DURATION__", "" + videoDuration)
                .replace("__LEMON__VD__", "" + tmp)
                .replace("__LEMON__VIDEO_TIME__", "" + videoDuration);
        return url2;
    }

    /**
     * Fixed source string, the same literal that getAppInfo passes as the first ApiAppInfo
     * argument.
     */
    @Override
    public String getCp() {
        return "jumo";
    }

    /**
     * Builds the app details from material alone and returns null, not an empty object, when the
     * data is missing, so callers must check for null. The last constructor argument is null; the
     * introduce URL and apk size are set afterwards through setters.
     */
    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null || dataBean.material == null) {
            return null;
        }
        String id = dataBean.material.appId;
        String packageName = dataBean.material.packageName;
        String versionName = dataBean.material.versionName;
        String developer = dataBean.material.developer;
        String privacyUrl = dataBean.material.privacyUrl;
        String permissionUrl = dataBean.material.permissionUrl;
        ApiAppInfo info = new ApiAppInfo("jumo", id, packageName, versionName,
                developer, privacyUrl, permissionUrl, null);
        info.setIntroduceUrl(dataBean.material.introduceUrl);
        info.setApkSize(dataBean.material.apkSize);
        return info;
    }

    /**
     * Picks a behavior code by priority: 0 without data, 11 when appName is non-empty (even if
     * interactionType is 1), 13 when interactionType is 1, and 10 otherwise. For example, an empty
     * appName with interactionType 1 gives 13.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null || dataBean.material == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(dataBean.material.appName)) {
            return 11;
        }
        if (dataBean.material.interactionType == 1) {
            return 13;
        }
        return 10;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getDesc() {
        return dataBean != null && dataBean.material != null ? dataBean.material.desc : "";
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    /**
     * Classifies the creative: 0 for missing data or when isInvalidAd returns true, 2 when
     * videoUrl is non-empty, and 1 otherwise. formatProgress relies on the value 2 to decide
     * whether to fill the video tokens.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null || dataBean.material == null) {
            return 0;
        }

        if (isInvalidAd()) {
            return 0;
        }

        if (!TextUtils.isEmpty(dataBean.material.videoUrl)) {
            return 2;
        }

        return 1;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return dataBean != null && dataBean.material != null ? dataBean.material.title : "";
    }

    /**
     * Bid price, or 0 without data. resolveUrl passes this value through PriceCipher to fill the
     * price token.
     */
    @Override
    public int getEcpm() {
        if(dataBean == null) {
            return 0;
        }
        return dataBean.price;
    }

    /**
     * Returns the bid's cRequestId, or an empty string when there is no data.
     */
    @Override
    public String getId() {
        if(dataBean == null) {
            return "";
        }
        String msg = "getId: "+ dataBean.cRequestId;
        return dataBean.cRequestId;
    }

    /**
     * Collects the non-empty entries of imageUrls in order, then appends the single imageUrl if it
     * is set. Duplicates are kept. The result is an empty list, never null, when nothing is
     * present.
     */
    @Override
    public List<String> getImageUrls() {
        List<String> imageUrls = new ArrayList<>();
        if (dataBean == null || dataBean.material == null) {
            return imageUrls;
        }
        if (dataBean.material.imageUrls != null) {
            for (String imageUrl : dataBean.material.imageUrls) {
                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                imageUrls.add(imageUrl);
            }
        }

        if (!TextUtils.isEmpty(dataBean.material.imageUrl)) {
            imageUrls.add(dataBean.material.imageUrl);
        }

        return imageUrls;
    }

    /**
     * 资源像素宽度
     *
     * @return 像素
     */
    @Override
    public int width() {
        // Parses sizeText as an int. Null gives 0, and any parse failure is caught, printed and
        // also gives 0; for example "720" gives 720 and "720px" gives 0.
        if (dataBean == null || dataBean.material == null || dataBean.material.sizeText == null) {
            return 0;
        }
        try {
            return Integer.parseInt(dataBean.material.sizeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 资源像素高度
     *
     * @return 像素
     */
    @Override
    public int height() {
        // Same rule as width, applied to sizeGuard.
        if (dataBean == null || dataBean.material == null || dataBean.material.sizeGuard == null) {
            return 0;
        }
        try {
            return Integer.parseInt(dataBean.material.sizeGuard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The ad counts as valid for 20 minutes after createTime: 20 * 1000 * 60 is 1,200,000 ms,
     * measured against the wall clock.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - this.createTime < (20 * 1000 * 60);
    }


    @Override
    public String resolveUrl(String originUrl) {
        // The clock is read once at the start of the call, so every time token within one URL
        // agrees. The timestamp token and the start and end event-time tokens all get the same
        // millisecond value. The seconds tokens get that value divided by 1000 and cast to int, so
        // 5500 ms becomes 5.
        long millis = System.currentTimeMillis();
        int gt = (int) (millis / 1000);
        String url2 = originUrl;
        // The price token holds getEcpm as text after PriceCipher.encryptPriceWithDefaults. Width
        // and height come from the parsing helpers and can be 0.
        url2 = url2.replace("__LEMON__TIMESTAMP__", "" + millis)
                .replace("__LEMON__WIDTH__", "" + width())
                .replace("__LEMON__HEIGHT__", "" + height())
                .replace("__LEMON__EVENT_TIME_START__", "" + millis)
                .replace("__LEMON__EVENT_TIME_SECOND__", "" + gt)
                .replace("__LEMON__EVENT_TIME_END__", "" + millis)
                .replace("__LEMON__TSS__", "" + gt)
                .replace("__LEMON__IP__", ContextUtil.getIp())
                .replace("__LEMON__UA__", ContextUtil.getUserAgent())
                .replace("__LEMON__PRICE__", PriceCipher.encryptPriceWithDefaults(getEcpm() + ""));
        {
            // Each device-id token is replaced only when that id is non-empty; otherwise the
            // placeholder text stays in the URL unchanged. The plain form and the DeviceCheck.md5
            // form are filled together.
            String imei = ContextUtil.getImei();
            if (!TextUtils.isEmpty(imei)) {
                url2 = url2.replace("__LEMON__IMEI__", imei)
                        .replace("__LEMON__IMEIMD5__", DeviceCheck.md5(imei));
            }
        }


        {
            String oaid = ContextUtil.getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                url2 = url2.replace("__LEMON__OAID__", oaid);
            }
        }


        {
            String androidId = ContextUtil.getAndroidId();
            if (!TextUtils.isEmpty(androidId)) {
                url2 = url2.replace("__LEMON__ANDROIDID__", androidId)
                        .replace("__LEMON__ANDROIDIDMD5__", DeviceCheck.md5(androidId));
            }
        }
        return url2;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    /**
     * Uses the first entry of imageUrls as the cover, without the empty-entry filter that
     * getImageUrls applies. Returns null when the list is missing or empty.
     */
    @Override
    public String getVideoCover() {
        return dataBean != null && dataBean.material != null && dataBean.material.imageUrls != null && dataBean.material.imageUrls.size() > 0 ? this.dataBean.material.imageUrls.get(0) : null;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public void onAdClose() {

    }

    /**
     * Duration as stored in material; formatProgress inserts it unchanged into both duration
     * tokens.
     */
    @Override
    public long getVideoDuration() {
        return dataBean != null && dataBean.material != null ? dataBean.material.videoDuration : 0;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    /**
     * The same videoUrl field decides whether getMaterialType returns 2.
     */
    @Override
    public String getVideoSource() {
        return dataBean != null && dataBean.material != null ? dataBean.material.videoUrl : null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Returns a new listener on each call. Only onInstallStart does anything: it sends every
     * installStart URL, tagged onStartInstall.
     */
    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.installStart == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.installStart) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartInstall",getHeaders());
                }
            }

            @Override
            public void onInstallFail() {

            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onInstallCancel() {

            }
        };
    }

    /**
     * Returns a new listener on each call. onStartDownload sends the downloadStart URLs and
     * onCompleted sends the downloadComplete URLs; the other callbacks do nothing.
     */
    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {

            @Override
            public void onStartDownload() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.downloadStart == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.downloadStart) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartDownload",getHeaders());
                }
            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onCompleted() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.downloadComplete == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.downloadComplete) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "Download onCompleted",getHeaders());
                }
            }
        };
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {

        // Maps lifecycle callbacks to the app-open event lists. onAdClick and onAdSkip both send
        // the appOpenFail URLs, and onAdShow and onAdResume both send the appOpenSuccess URLs,
        // each under its own tag. The remaining callbacks are empty.
        return new AdLifecycleListener() {
            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdClick() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.appOpenFail == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.appOpenFail) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartAppByPackageNameFail",getHeaders());
                }
            }

            @Override
            public void onAdShow() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.appOpenSuccess == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.appOpenSuccess) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onStartAppByPackageNameSuccess",getHeaders());
                }
            }

            @Override
            public void onAdRender() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.appOpenSuccess == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.appOpenSuccess) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onOpenAppBySchemeUrlSuccess",getHeaders());
                }
            }

            @Override
            public void onAdSkip() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.appOpenFail == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.appOpenFail) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onOpenAppBySchemeUrlFail",getHeaders());
                }
            }

            @Override
            public void onAdComplete() {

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
    public DownloadStateListener getDownloadStateListener() {
        // Maps state callbacks to the video event lists: onStart sends videoReplay,
        // onNetworkChange sends videoPlay without reading its flag, onFinish sends videoFinish and
        // onPause sends videoPause.
        return new DownloadStateListener() {
            @Override
            public void onStart() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.videoReplay == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.videoReplay) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onVideoReplay",getHeaders());
                }
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onNetworkChange(boolean auto) {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.videoPlay == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.videoPlay) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onVideoPlay",getHeaders());
                }
            }

            @Override
            public void onFinish() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.videoFinish == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.videoFinish) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onVideoFinish",getHeaders());
                }
            }

            // Compares progress against 25, 50 and 75; second and duration take no part in the
            // decision. All three thresholds require the events object to exist.
            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null) {
                    return;
                }
                long position = progress;

                // The else-if chain reports at most one threshold per call, lowest unsent first. A
                // jump from 10 to 80 sends only the 25 list, and the next two calls at 80 or more
                // send the 50 list and then the 75 list. Each flag is set before its list's null
                // check, so a missing list still marks that threshold as done and returns.
                if (position >= 25 && !isProgress25Reported(JumoNativeAd.this)) {
                    setProgress25Reported(JumoNativeAd.this, true);
                    if(dataBean.monitor.events.videoProgress25 == null) {
                        return;
                    }
                    for (TrackingUrl trackingUrl : dataBean.monitor.events.videoProgress25) {
                        String url = encodeParam(trackingUrl.url);
                        if(TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onVideoProgress 25%",getHeaders());
                    }
                } else if (position >= 50 && !isProgress50Reported(JumoNativeAd.this)) {
                    setProgress50Reported(JumoNativeAd.this, true);
                    if(dataBean.monitor.events.videoProgress50 == null) {
                        return;
                    }
                    for (TrackingUrl trackingUrl : dataBean.monitor.events.videoProgress50) {
                        String url = encodeParam(trackingUrl.url);
                        if(TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onVideoProgress 50%",getHeaders());
                    }
                } else if (position >= 75 && !isProgress75Reported(JumoNativeAd.this)) {
                    setProgress75Reported(JumoNativeAd.this, true);
                    if(dataBean.monitor.events.videoProgress75 == null) {
                        return;
                    }
                    for (TrackingUrl trackingUrl : dataBean.monitor.events.videoProgress75) {
                        String url = encodeParam(trackingUrl.url);
                        if(TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onVideoProgress 75%",getHeaders());
                    }
                }
            }

            @Override
            public void onPause() {
                if(dataBean == null || dataBean.monitor == null || dataBean.monitor.events == null || dataBean.monitor.events.videoPause == null) {
                    return;
                }
                for (TrackingUrl trackingUrl : dataBean.monitor.events.videoPause) {
                    String url = encodeParam(trackingUrl.url);
                    if(TextUtils.isEmpty(url)) {
                        continue;
                    }
                    requestGetWithTag(url, "onVideoPause",getHeaders());
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onWait() {

            }
        };
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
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
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public int getSourceType() {
        return 0;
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
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    /**
     * Lets the base class handle the click first. It then sends each click URL, tagged ViewClick,
     * after buildUrl has filled both the generic and the touch tokens. Entries that resolve to an
     * empty string are skipped, and a missing monitor or list stops after the base call.
     */
    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if(dataBean == null || dataBean.monitor == null || dataBean.monitor.clickUrls == null) {
            return;
        }
        for (MonitorCa viewClickUrl : dataBean.monitor.clickUrls) {
            String url = buildUrl(viewClickUrl.url);

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            requestGetWithTag(url, "ViewClick",getHeaders());
        }
    }
}
