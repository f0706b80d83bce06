/*
 * Adapts one Meituan RTB ad record (dataBean, the record handed to setup) to the shared native ad
 * interface, mapping its title, images, video, deeplink and bid price onto the base class getters
 * and returning fixed defaults for the rest. Reporting is done with tagged GET requests:
 * win-notice URLs on biddingSuccess, impression URLs on bindView, click URLs on handleClick, and
 * event-matched tracking URLs from the download listeners. Before each request the {AUCTION_PRICE}
 * macro in the URL is replaced by the price encrypted with AES under secretKey, then Base64 and
 * URL encoded. Every reporting path returns early when dataBean is null, so nothing is sent for an
 * ad that has no record.
 */
package com.evveza.thirdparty.api.partener.mt.response;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.MeituanRTB;
import com.evveza.ad.R;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ad.config.AdManager2;
import app.ad.rtb.response.RtbNativeAd;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;

/**
 * The first type argument is the shared RTB ad model and the second is the Meituan record type
 * that dataBean holds.
 */
public class MTApiNativeAdObj extends ApiNativeAdObj<RtbNativeAd, MeituanRTB.Ad> {
    private static final String TAG = "MTApiObj";
    /**
     * 根据Event获取监测地址
     *
     * @param event 监测事件
     * @return 监测地址
     */
    private List<String> findTrackingUrls(MeituanRTB.Event event) {
        // Stays null when there is no record, no tracking entries or no entry for the event, so
        // callers must null-check. Only the first entry whose event matches is used; later entries
        // with the same event are ignored.
        List<String> trackingUrls = null;
        if (null != dataBean && dataBean.getTrackingCount() > 0) {
            for (int i = 0; i < dataBean.getTrackingCount(); i++) {
                MeituanRTB.Tracking tracking = dataBean.getTracking(i);
                if (event == tracking.getEvent()) {
                    trackingUrls = tracking.getUrlsList();
                    break;
                }
            }
        }
        return trackingUrls;
    }

    // 秘钥
    public String secretKey = "PLACEHOLDER_PRICE_KEY_32_CHARS__";

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getId() {
        // The id is the request tag of the slot passed to setup, or null before a slot exists.
        if (apiSlot == null) {
            return null;
        }
        return apiSlot.requestTag;
    }

    @Override
    public int width() {
        // Width and height come from the record's image size message and fall back to 0 when there
        // is no record.
        return dataBean == null ? 0 : dataBean.getImageSize().getWidth();
    }

    @Override
    public int height() {
        return dataBean == null ? 0 : dataBean.getImageSize().getHeight();
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String getCp() {
        return "meituan";
    }

    @Override
    public String getExtra() {
        return "";
    }



    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getBehavior() {
        // The check needs at least one promotion type, and only the first one decides the result.
        // For example, types [DOWNLOAD, WEB] give 13, [WEB] gives 10, and any other first type
        // gives 0.
        if (dataBean == null || dataBean.getPromotionTypesCount() < 0 + 1) {
            return 0;
        }
        MeituanRTB.PromotionType ptype = dataBean.getPromotionTypes(0);

        if (ptype == MeituanRTB.PromotionType.DEEPLINK || ptype == MeituanRTB.PromotionType.WEB) {
            return 10;
        } else if (ptype == MeituanRTB.PromotionType.DOWNLOAD) {
            return 13;
        }
        return 0;
    }

    @Override
    public String getLaunchUrl() {
        return dataBean == null ? null : dataBean.getDeeplinkUrl();
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }



    @Override
    public int getMaterialType() {
        // Returns 0 when there is no record or the base class marks the ad invalid. Otherwise a
        // non-empty video URL gives 2 (video) and anything else gives 1 (image), even when the
        // record has no images.
        if (dataBean == null || isInvalidAd()) {
            return 0;
        }
        if (!TextUtils.isEmpty(dataBean.getVideo().getVideoUrl())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getDesc() {
        return dataBean == null ? "" : dataBean.getDescription();
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (null == dataBean) {
            return null;
        }
        // The double-brace initializer builds an anonymous ArrayList subclass that holds at most
        // the first image URL. It is empty when the record has no images and null only when there
        // is no record.
        return new ArrayList<String>() {{
            if (dataBean.getImageUrlsCount() > 0) add(dataBean.getImageUrls(0));
        }};
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? "" : dataBean.getIcon();
    }

    @Override
    public String getTitle() {
        return dataBean == null ? "" : dataBean.getTitle();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getEcpm() {
        // The bid price is passed through from the record as it stands; it is not scaled or
        // converted here.
        return dataBean == null ? 0 : dataBean.getBidPrice();
    }

    @Override
    public String getVideoCover() {
        return dataBean == null ? null : dataBean.getVideo().getCoverUrl();
    }

    @Override
    public String getVideoSource() {
        return dataBean == null ? null : dataBean.getVideo().getVideoUrl();
    }

    @Override
    public String getAdTag() {
        return dataBean == null ? null : dataBean.getVideo().getCoverUrl();
    }

    @Override
    public void setup(RtbNativeAd nativeAd, MeituanRTB.Ad dataBean, AdRequest2 apiSlot
            , AdSlot2 bridgeSlot, String requestId, Map<String, String> headers) {
        super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    @Override
    public String encodeParam(String url) {
        return null;
    }

    @Override
    public String buildUrl(String url) {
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
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getOpenUrl() {
        return dataBean == null ? null : dataBean.getDownloadUrl();
    }

    @Override
    public String getActionUrl() {
        return dataBean == null ? null : dataBean.getTargetUrl();
    }

    @Override
    public void biddingSuccess(int price) {
        // The base class is notified first. Then each non-empty win-notice URL is sent once, with
        // the price argument of this call encrypted into its macro.
        super.biddingSuccess(price);
        // 获胜通知地址
        if (dataBean == null || dataBean.getWinNoticeUrlsList().size() == 0) {
            return;
        }

        for (int i = 0; i < dataBean.getWinNoticeUrlsList().size(); i++) {
            String url = dataBean.getWinNoticeUrlsList().get(i);
            if (!TextUtils.isEmpty(url)) {
                if (AdManager2.config.debug) {
                    String message = "竞价成功，上保价格: " + price;
                }
                requestGetWithTag(replaceAuctionPrice(price, url), "biddingSuccess", getHeaders());
            }
        }
    }

    /**
     * 替换 宏 AuctionPrice   加密
     */
    private String replaceAuctionPrice(int ecpm, String url) {
        if (AdManager2.config.debug) {
            String message = "替换url前: " + url;
        }
        // Every occurrence of the macro is replaced. The price goes in as its decimal string, so
        // 150 becomes "150" before encryption. A URL without the macro comes back unchanged, but
        // the price is still encrypted.
        url = url.replace("{AUCTION_PRICE}", encryptPrice(ecpm + "", secretKey));
        if (AdManager2.config.debug) {
            String message = "替换url后: " + url;
        }

        return url;
    }

    /**
     * 加密
     */
    public static String encryptPrice(String price, String slatKey) {
        try {
            // ECB with PKCS5 padding pads the plaintext to whole 16-byte blocks. For example,
            // "150" (3 bytes) becomes one 16-byte ciphertext block, which is 24 Base64 characters.
            // The key is the string's bytes in the platform default charset, and AES accepts only
            // 16, 24 or 32 bytes; any other length makes init throw.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(slatKey.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] result = cipher.doFinal(price.getBytes());
            // java.util.Base64 exists only from API 26 (O), so older devices use
            // android.util.Base64 with NO_WRAP to get the same single-line standard alphabet.
            // URLEncoder then escapes the '+', '/' and '=' characters so they survive in a query
            // string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return URLEncoder.encode(Base64.encodeToString(result, Base64.NO_WRAP), "UTF-8");
            }else {
                return URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(result), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure (bad key length, missing cipher, encoding error) is printed and "0" is
        // returned, so the macro is filled with "0" instead of a ciphertext.
        return "0";
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }


    @Override
    public void handleClick(Activity activity
            , int behavior
            , boolean downOnDirectView
            , boolean upOnDirectView
    ) {
        // The base click handling always runs first, even when the record has no click URLs to
        // report.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null || dataBean.getClickUrlsList().size() == 0) {
            return;
        }

        for (int i = 0; i < dataBean.getClickUrlsList().size(); i++) {
            String url = dataBean.getClickUrlsList().get(i);
            if (!TextUtils.isEmpty(url)) {
                if (AdManager2.config.debug) {
                    String message = "竞价成功，上保价格: " + getWindEcpm();
                }
                // Click reports take their price from getWindEcpm, not from an argument, and each
                // non-empty click URL is requested once per click.
                requestGetWithTag(replaceAuctionPrice(getWindEcpm(), url), "onAdViewClick", getHeaders());
            }
        }
    }


    @Override
    public boolean isValid() {
        // The ad counts as valid for 20 minutes after createTime: 20 * 60 * 1000 = 1,200,000 ms.
        // After that this returns false no matter what the record holds.
        return System.currentTimeMillis() - createTime < 20 * 60 * 1000;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_mt;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_mt;
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // A new listener is built on every call. Each listener instance reads the outer dataBean
        // when an event fires, not when the listener is created.
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                if (dataBean == null) return;
                // Download start is reported through the record's START_DOWNLOAD tracking URLs.
                // The static helpers are called with the outer instance so that the anonymous
                // listener can reach the private lookup and macro methods.
                List<String> trackingUrls = getTrackingUrls(MTApiNativeAdObj.this, MeituanRTB.Event.START_DOWNLOAD);
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    for (String trackingUrl : trackingUrls) {
                        if (TextUtils.isEmpty(trackingUrl)) return;
                        requestGetWithTag(replaceWindPrice(MTApiNativeAdObj.this, getWindEcpm(), trackingUrl), "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCompleted() {
                if (dataBean == null) return;
                // Download completion uses the FINISH_DOWNLOAD tracking URLs with the same price
                // macro replacement as download start.
                List<String> trackingUrls = getTrackingUrls(MTApiNativeAdObj.this, MeituanRTB.Event.FINISH_DOWNLOAD);
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    for (String trackingUrl : trackingUrls) {
                        if (TextUtils.isEmpty(trackingUrl)) return;
                        requestGetWithTag(replaceWindPrice(MTApiNativeAdObj.this, getWindEcpm(), trackingUrl), "onCompleted", getHeaders());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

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
            public void onRetry() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onError(int code, String message) {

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
            public void onFinish() {
                if (dataBean == null) return;
                // The state listener's finish callback sends the VIDEO_PLAY_END tracking URLs,
                // tagged "onFinish".
                List<String> trackingUrls = getTrackingUrls(MTApiNativeAdObj.this, MeituanRTB.Event.VIDEO_PLAY_END);
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    for (String trackingUrl : trackingUrls) {
                        if (TextUtils.isEmpty(trackingUrl)) return;
                        requestGetWithTag(replaceWindPrice(MTApiNativeAdObj.this, getWindEcpm(), trackingUrl), "onFinish", getHeaders());
                    }
                }
            }

            @Override
            public void onNetworkChange(boolean auto) {
                if (dataBean == null) return;
                List<String> trackingUrls = getTrackingUrls(MTApiNativeAdObj.this, MeituanRTB.Event.VIDEO_PLAY_START);
                if (trackingUrls != null && trackingUrls.size() > 0) {
                    for (String trackingUrl : trackingUrls) {
                        if (TextUtils.isEmpty(trackingUrl)) return;
                        requestGetWithTag(replaceWindPrice(MTApiNativeAdObj.this, getWindEcpm(), trackingUrl), "onPlay", getHeaders());
                    }
                }
            }
        };
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public void bindView(View view) {
        // 曝光通知地址
        if (dataBean == null || dataBean.getImpUrlsList().size() == 0) {
            return;
        }
        // 上报CPM
        for (int i = 0; i < dataBean.getImpUrlsList().size(); i++) {
            // Nothing guards against repeats, so every call to bindView sends all non-empty
            // impression URLs again.
            String url = dataBean.getImpUrlsList().get(i);
            if (!TextUtils.isEmpty(url)) {
                if (AdManager2.config.debug) {
                    String message = "竞价成功，上保价格: " + getWindEcpm();
                }
                // As with clicks, the impression price comes from getWindEcpm and goes through the
                // same AES macro encryption.
                requestGetWithTag(replaceAuctionPrice(getWindEcpm(), url), "onAdViewExposed", getHeaders());
            }
        }
    }


    /**
     * 替换 宏 AuctionPrice   加密
     */
    public static String replaceWindPrice(MTApiNativeAdObj mtApiNativeAdObj, int ecpm, String urlStr) {
        // Static bridge that lets code holding an instance, such as the anonymous listeners above,
        // use the private macro replacement.
        return mtApiNativeAdObj.replaceAuctionPrice(ecpm, urlStr);
    }

    /**
     * Returns a raw List, which is the same list findTrackingUrls produced, or null when no entry
     * matches the event.
     */
    public static List getTrackingUrls(MTApiNativeAdObj mtApiNativeAdObj, MeituanRTB.Event event) {
        return mtApiNativeAdObj.findTrackingUrls(event);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }
}
