/*
 * Adapts one ad from an AdResponse2 bid response to the ApiNativeAdObj contract: getters read
 * fields of dataBean (the chosen AdResponse2.Ad) or nativeAd, and most fall back to null, an empty
 * string or zero when dataBean is null. Tracking is done by GET requests: each event picks a URL
 * list from dataBean.monitor, fills its macros through encodeParam, and sends every URL with
 * requestGetWithTag under an event tag. bindView sends impression URLs carrying an AES-encrypted
 * price, handleClick sends click URLs after the base click handling, and biddingSuccess and
 * reportEvent send the same win-notice URL with different type values. The listeners from
 * getLifecycleListener and getDownloadStateListener map host callbacks onto monitor lists, and the
 * quartile flags they set are fields of this object, shared by every listener it hands out.
 */
package ad.kdxf;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.common.cache.DeviceCache;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import ad.sdk.AdSdk;

public class KdxfNativeAd extends ApiNativeAdObj<AdResponse2, AdResponse2.Ad> {
    /**
     * Quartile flags are set once and never cleared here, so each quartile's URLs go out at most
     * once per ad object, even across several listeners from getDownloadStateListener.
     */
    private boolean firstQuartileSent;
    private boolean midPointSent;
    private boolean thirdQuartileSent;
    /**
     * Its getBytes() result is the raw AES key for encryptPrice, so its length must be 16, 24 or
     * 32 bytes; any other length makes cipher init throw and the price falls back to "0".
     */
    private static final String aesKey = "YOUR_AES_KEY_16B";

    @Override
    public void setup(AdResponse2 nativeAd, AdResponse2.Ad adBean, AdRequest2 request, AdSlot2 adSlot, String requestId, Map<String, String> headers) {
        // Delegates everything to the base class; the override adds no behaviour.
        super.setup(nativeAd, adBean, request, adSlot, requestId, headers);
    }

    /**
     * Encrypts the price text with AES in ECB mode and PKCS5 padding, then Base64-encodes it with
     * the URL-safe alphabet ('-' and '_' instead of '+' and '/') and no line breaks, so it can be
     * put into a query string. For example, "12.34" is 5 bytes, which pads to one 16-byte block
     * and encodes to 24 characters. Because ECB is deterministic, the same price always yields the
     * same text. Any exception, including a bad key, returns the literal "0".
     */
    private String encryptPrice(String priceStr) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes(), "AES"));
            byte[] encryptedBytes = cipher.doFinal(priceStr.getBytes());
            return Base64.encodeToString(encryptedBytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    public int getRating() {
        // Returns a mipmap resource id, not a value taken from the ad data.
        return R.mipmap.yyad_logo_com_torbevo;
    }

    @Override
    public String getCp() {
        return "kdxf";
    }

    @Override
    public String getDesc() {
        if (dataBean != null) {
            // dataBean.description can still be null even when dataBean is present.
            return dataBean.description;
        }
        return "";
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        // Scales price by 100 and truncates toward zero: a price of 12.345 gives 1234.5, returned
        // as 1234. bindView divides by 100 again, so the impression price keeps at most two
        // decimals.
        return (int) (dataBean.price * 100.0);
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return dataBean != null && dataBean.icon != null ? dataBean.icon.url : null;
    }

    @Override
    public String getId() {
        // The id comes from the whole response (its bidId), not from the individual ad.
        return nativeAd == null ? "" : nativeAd.bidId;
    }

    @Override
    public List<String> getImageUrls() {
        // The list is never null and holds at most one entry; a non-null image with a null url
        // adds a null element.
        List<String> images = new ArrayList<>();
        if (dataBean != null && dataBean.image != null) {
            images.add(dataBean.image.url);
        }
        return images;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return dataBean != null ? dataBean.appDownloadUrl : null;
    }

    @Override
    public String getPackageName2() {
        return dataBean != null ? dataBean.packageName : null;
    }

    @Override
    public String getButtonText() {
        return null;
    }


    @Override
    public String getLaunchUrl() {
        return dataBean != null ? dataBean.deeplink : null;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getTitle() {
        return dataBean != null ? dataBean.title : "";
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public String getVideoSource() {
        return dataBean != null && dataBean.video != null ? dataBean.video.url : null;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    /**
     * Returns a mipmap resource id, like getRating and getFileSize.
     */
    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_kdxf;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * A non-empty deeplink takes precedence over actionType. For example, deeplink set with
     * actionType 2 gives 11, while no deeplink with actionType 2 gives 10. Action types other than
     * 2, 3 and 9 give 0.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        if (!TextUtils.isEmpty(dataBean.deeplink)) {
            return 11;
        } else {
            if (dataBean.actionType == 2) {
                return 10;
            }
            if (dataBean.actionType == 3) {
                return 13;
            }
            if (dataBean.actionType == 9) {
                return 14;
            }
        }
        return 0;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public String getActionUrl() {
        return dataBean != null ? dataBean.landingUrl : null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null) {
            return null;
        }
        // Builds the app info with the fixed source "kdxf" and an empty map; any of the passed
        // dataBean fields may be null.
        ApiAppInfo app = new ApiAppInfo("kdxf", dataBean.appName, dataBean.developerName, dataBean.appVersion, dataBean.appPermission, dataBean.appPrivacyUrl, dataBean.packageName, new HashMap<>());
        app.setIntroduceUrl(dataBean.appIntroUrl);
        // Multiplies appSize by 1024 * 1024 and truncates, so an appSize of 1.5 becomes 1572864.
        app.setApkSize((long) (dataBean.appSize * 1024.0 * 1024.0));
        return app;
    }

    @Override
    public String getExtraData() {
        if (dataBean != null && dataBean.mpExtData != null) {
            return dataBean.mpExtData;
        }
        return "";
    }

    @Override
    public int getMaterialType() {
        // An invalid ad reports material 0, even when a video is present. A video is checked
        // before falling back to image.
        if (isInvalidAd()) {
            return 0;
        }
        if (!TextUtils.isEmpty(getVideoSource())) {
            return 2;
        }
        return 1;
    }

    @Override
    public int height() {
        if (dataBean == null) {
            return 0;
        }
        int height = 0;
        // Video dimensions are used only when the video has a non-empty url; otherwise the image
        // dimensions are used, and 0 is returned when neither is present. width follows the same
        // rule.
        if (dataBean.video != null && !TextUtils.isEmpty(dataBean.video.url)) {
            height = dataBean.video.height;
        } else if (dataBean.image != null) {
            height = dataBean.image.height;
        }
        return height;
    }


    @Override
    public AppInstallListener getAppInstallListener() {
        // Install callbacks do nothing; no tracking is tied to them.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {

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
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {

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
    public void onAdClose() {

    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // A new listener is created on each call. Each reporting callback is bound to one monitor
        // list: resume sends installCompleteUrls, error sends appInvokeFailedUrls, render sends
        // appInvokeSuccessUrls, expose and complete both send mpUrls with different results, and
        // skip sends appUninstalledUrls.
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.installCompleteUrls != null && !dataBean.monitor.installCompleteUrls.isEmpty()) {
                        for (String url : dataBean.monitor.installCompleteUrls) {
                            // __TIMESTAMP__ is filled with milliseconds here, before encodeParam
                            // runs, so encodeParam's seconds substitution finds nothing left and
                            // these URLs carry a millisecond timestamp. The same applies to the
                            // error, render and skip callbacks.
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onAppInstallByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdError() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.appInvokeFailedUrls != null && !dataBean.monitor.appInvokeFailedUrls.isEmpty()) {
                        for (String url : dataBean.monitor.appInvokeFailedUrls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onInvokeAppFailByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdRender() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.appInvokeSuccessUrls != null && !dataBean.monitor.appInvokeSuccessUrls.isEmpty()) {
                        for (String url : dataBean.monitor.appInvokeSuccessUrls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onInvokeAppSuccessByScheme", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdExpose() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.mpUrls != null && !dataBean.monitor.mpUrls.isEmpty()) {
                        for (String url : dataBean.monitor.mpUrls) {
                            // The macro is replaced by the whole key=value pair, so the template
                            // holds __MP_RESULT__ where the pair goes; expose sends MP_RESULT=0
                            // and complete sends MP_RESULT=1 to the same mpUrls.
                            url = url.replace("__MP_RESULT__", "MP_RESULT=0");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onOpenWeChatAppletFail", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdComplete() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.mpUrls != null && !dataBean.monitor.mpUrls.isEmpty()) {
                        for (String url : dataBean.monitor.mpUrls) {
                            url = url.replace("__MP_RESULT__", "MP_RESULT=1");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onOpenWeChatAppletSuccess", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdSkip() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.appUninstalledUrls != null && !dataBean.monitor.appUninstalledUrls.isEmpty()) {
                        for (String url : dataBean.monitor.appUninstalledUrls) {
                            url = url.replace("__TIMESTAMP__", System.currentTimeMillis() + "");
                            url = encodeParam(url);
                            requestGetWithTag(url, "onAppUninstallByScheme", getHeaders());
                        }
                    }
                }
            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // A new listener is created per call, but it reads and writes the outer object's quartile
        // flags.
        return new DownloadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onSpeedUpdate(long second, long value, long max) {
                // only one quartile is reported per progress update
                if (value >= 25 && !firstQuartileSent) {
                    firstQuartileSent = true;
                    if (dataBean != null && dataBean.monitor != null) {
                        if (dataBean.monitor.firstQuartileUrls != null) {
                            for (String url : dataBean.monitor.firstQuartileUrls) {
                                url = encodeParam(url);
                                requestGetWithTag(url, "firstQuartileUrlReport", getHeaders());
                            }
                        }
                    }
                } else if (value >= 50 && !midPointSent) {
                    midPointSent = true;
                    if (dataBean != null && dataBean.monitor != null) {
                        if (dataBean.monitor.midPointUrls != null) {
                            for (String url : dataBean.monitor.midPointUrls) {
                                url = encodeParam(url);
                                requestGetWithTag(url, "midPointUrlReport", getHeaders());
                            }
                        }
                    }
                } else if (value >= 75 && !thirdQuartileSent) {
                    thirdQuartileSent = true;
                    if (dataBean != null && dataBean.monitor != null) {
                        if (dataBean.monitor.thirdQuartileUrls != null) {
                            for (String url : dataBean.monitor.thirdQuartileUrls) {
                                url = encodeParam(url);
                                requestGetWithTag(url, "thirdQuartileUrlReport", getHeaders());
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetworkChange(boolean auto) {
                // Sends startUrls under the "onPlay" tag. No __TIMESTAMP__ pre-substitution
                // happens here, so encodeParam fills that macro in seconds. A null list is skipped
                // and an empty list simply sends nothing.
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.startUrls != null) {
                        for (String url : dataBean.monitor.startUrls) {
                            url = encodeParam(url);
                            requestGetWithTag(url, "onPlay", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onPause() {
                // Sends pauseUrls; onResume and onFinish do the same with resumeUrls and
                // completeUrls.
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.pauseUrls != null) {
                        for (String url : dataBean.monitor.pauseUrls) {
                            url = encodeParam(url);
                            requestGetWithTag(url, "onPause", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onResume() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.resumeUrls != null) {
                        for (String url : dataBean.monitor.resumeUrls) {
                            url = encodeParam(url);
                            requestGetWithTag(url, "onResume", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.completeUrls != null) {
                        for (String url : dataBean.monitor.completeUrls) {
                            url = encodeParam(url);
                            requestGetWithTag(url, "onFinish", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String message) {

            }
        };
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String getOpenUrl() {
        return dataBean != null ? dataBean.deeplink : null;
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String formatValue(String url, int value) {
        return null;
    }

    @Override
    public String formatProgress(String url, long current, long total) {
        return null;
    }

    @Override
    public void bindView(View view) {
        // Impression reporting is tied to view binding, so each bindView call sends the impression
        // URLs again; no flag stops a repeat here.
        if (dataBean == null || dataBean.monitor == null) {
            return;
        }
        // The local variable named clickUrls holds monitor.impressUrls.
        List<String> clickUrls = dataBean.monitor.impressUrls;
        if (clickUrls != null && !clickUrls.isEmpty()) {
            for (String url : clickUrls) {
                // ${AUCTION_PRICE} is replaced before encodeParam runs. For a price of 12.345,
                // getEcpm gives 1234, 1234 / 100.0 becomes "12.34", and that string is encrypted.
                // encryptPrice runs once per URL and returns the same text each time.
                url = url.replace("${AUCTION_PRICE}", encryptPrice(getEcpm() / 100.0 + ""));
                url = encodeParam(url);
                requestGetWithTag(url, "ViewExposed", getHeaders());
            }
        }

    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // Base click handling always runs first; click tracking URLs are sent only when dataBean
        // and its monitor exist.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null || dataBean.monitor == null) {
            return;
        }
        List<String> clickUrls = dataBean.monitor.clickUrls;
        if (clickUrls != null && !clickUrls.isEmpty()) {
            for (String url : clickUrls) {
                url = encodeParam(url);
                requestGetWithTag(url, "ViewClick", getHeaders());
            }
        }
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 30 * 60 * 1000 = 1,800,000 ms. Slots with place 1 or 6 get
        // 5,000,000 ms instead, about 83 minutes.
        long valid = 30 * 60 * 1000;
        if (bridgeSlot != null) {
            if (bridgeSlot.place == 1 || bridgeSlot.place == 6) {
                valid = 5000000L;
            }
        }
        // An age exactly equal to the window already counts as expired.
        if ((System.currentTimeMillis() - createTime) >= valid) {
            return false;
        }
        return true;
    }

    @Override
    public String encodeParam(String urlFormat) {
        long currentTime = System.currentTimeMillis();
        long currentTimeSeconds = currentTime / 1000;
        // os
        urlFormat = urlFormat.replace("__OS__", "0");
        // __TIMESTAMP__ gets seconds and __TS__ gets milliseconds, both taken from the same clock
        // reading.
        urlFormat = urlFormat.replace("__TIMESTAMP__", currentTimeSeconds + "");
        urlFormat = urlFormat.replace("__TS__", currentTime + "");
        String imei = DeviceCache.getIMEI(AdSdk.getContext());
        // Device identifiers are substituted only when non-empty; otherwise the macro text stays
        // in the URL unchanged.
        if (!TextUtils.isEmpty(imei)) {
            urlFormat = urlFormat.replace("__IMEI__", imei);
        }
        String oaid = AdSdk.getOaidValue();
        if (!TextUtils.isEmpty(oaid)) {
            urlFormat = urlFormat.replace("__OAID__", oaid);
        }
        String androidId = Util.Device.getAndroidID();
        if (!TextUtils.isEmpty(androidId)) {
            urlFormat = urlFormat.replace("__ANDROIDID__", androidId);
        }

        // Without an interaction listener, every coordinate, slide and acceleration macro is left
        // unreplaced.
        if (interactionListener == null) {
            return urlFormat;
        }

        // Coordinates come from the listener's getSize, getOffsetX, getOffsetY and getScaleX,
        // taken in that order as down X, down Y, up X and up Y.
        float downX = interactionListener.getSize();
        float downY = interactionListener.getOffsetX();
        float upX = interactionListener.getOffsetY();
        float upY = interactionListener.getScaleX();
        // If the click type is 2, or any one coordinate is exactly 0, all four of these macros
        // become -999. Otherwise they get the float text, for example 120.5 gives "120.5".
        if (interactionListener.getClickType() != 2 && downX != 0 && downY != 0 && upX != 0 && upY != 0) {
            urlFormat = urlFormat.replace("__DOWN_X__", String.valueOf(downX))
                    .replace("__DOWN_Y__", String.valueOf(downY))
                    .replace("__UP_X__", String.valueOf(upX))
                    .replace("__UP_Y__", String.valueOf(upY));
        } else {
            urlFormat = urlFormat.replace("__DOWN_X__", String.valueOf(-999))
                    .replace("__DOWN_Y__", String.valueOf(-999))
                    .replace("__UP_X__", String.valueOf(-999))
                    .replace("__UP_Y__", String.valueOf(-999));
        }
        // __SLD__ and __CLICK_SLD__ become 2 for click type 2 and 0 for every other type.
        urlFormat = urlFormat.replace("__SLD__", interactionListener.getClickType() == 2 ? String.valueOf(2) : String.valueOf(0));

        if (2 == interactionListener.getClickType()) {
            // Accelerations are scaled by 100 and truncated, so 0.987 becomes 98. Only when all
            // three are 0 are they replaced by -999; a single zero axis is sent as 0.
            int x = (int) (interactionListener.getAlpha() * 100);
            int y = (int) (interactionListener.getScaleY() * 100);
            int z = (int) (interactionListener.getRotation() * 100);
            if (x == 0 && y == 0 && z == 0) {
                x = -999;
                y = -999;
                z = -999;
            }
            YYLog.logD("SensorTag", "替换前url:" + urlFormat);
            YYLog.logD("SensorTag", "x加速度:" + x + " y加速度:" + y + " z加速度:" + z);
            // For click type 2 the __CLICK_* coordinate macros are replaced with empty strings
            // rather than -999.
            urlFormat = urlFormat.replace("__ACC_X__", String.valueOf(x))
                    .replace("__ACC_Y__", String.valueOf(y))
                    .replace("__ACC_Z__", String.valueOf(z))
                    .replace("__CLICK_DOWN_X__", "")
                    .replace("__CLICK_DOWN_Y__", "")
                    .replace("__CLICK_UP_X__", "")
                    .replace("__CLICK_UP_Y__", "");

            YYLog.logD("SensorTag", "替换后url:" + urlFormat);
        } else {
            // Unlike the __DOWN_/__UP_ macros, the __CLICK_* macros get the raw values even when
            // some are 0. The __ACC_* macros stay unreplaced on this branch.
            urlFormat = urlFormat.replace("__CLICK_DOWN_X__", String.valueOf(downX))
                    .replace("__CLICK_DOWN_Y__", String.valueOf(downY))
                    .replace("__CLICK_UP_X__", String.valueOf(upX))
                    .replace("__CLICK_UP_Y__", String.valueOf(upY));
        }
        urlFormat = urlFormat.replace("__CLICK_SLD__", interactionListener.getClickType() == 2 ? String.valueOf(2) : String.valueOf(0));

        return urlFormat;
    }

    @Override
    public void biddingSuccess(int price) {
        // Base bidding handling runs first; then the win-notice URL is sent with __TYPE__ set to
        // 100.
        super.biddingSuccess(price);
        if (dataBean != null && dataBean.monitor != null) {
            if (!TextUtils.isEmpty(dataBean.monitor.winNoticeUrl)) {
                String url = dataBean.monitor.winNoticeUrl;
                url = url.replace("__TYPE__", "100");
                url = encodeParam(url);
                requestGetWithTag(url, "biddingSuccess", getHeaders());
            }
        }
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        if (dataBean != null && dataBean.monitor != null) {
            if (!TextUtils.isEmpty(dataBean.monitor.winNoticeUrl)) {
                String url = dataBean.monitor.winNoticeUrl;
                url = url.replace("__TYPE__", "101");
                url = encodeParam(url);
                requestGetWithTag(url, "biddingFail", getHeaders());
            }
        }
    }

    @Override
    public long getVideoDuration() {
        if (dataBean != null && dataBean.video != null) {
            // Returns the duration field exactly as received, with no unit conversion.
            return dataBean.video.duration;
        }
        return 0;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int width() {
        // Returns 0 when there is no ad data.
        if (dataBean == null) {
            return 0;
        }
        int width = 0;
        if (dataBean.video != null && !TextUtils.isEmpty(dataBean.video.url)) {
            width = dataBean.video.width;
        } else if (dataBean.image != null) {
            width = dataBean.image.width;
        }
        return width;
    }
}
