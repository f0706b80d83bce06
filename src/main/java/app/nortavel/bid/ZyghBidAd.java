/*
 * Wraps one parsed WaveResponse ad as a native ad object for the ad bridge. setup runs the base
 * setup and then parses the creative's JSON content into adData, which, with the base fields
 * dataBean and nativeAd, feeds the getters; each getter falls back to an empty, null or zero value
 * when its source is missing. Tracking URLs of the first ad item are sent as GET requests from
 * bindView, handleClick and the returned listeners, with the __BIDDING_PRICE__ macro replaced by
 * an AES-encrypted price. biddingSuccess and reportEvent send win or loss notices, gated by the
 * item's noticeType.
 */
package app.nortavel.bid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;

public class ZyghBidAd extends ApiNativeAdObj<WaveResponse, WaveResponse.CreativeDetail> {

    /**
     * Creative content parsed in setup, read by the text, icon, image and video getters; it stays
     * null before setup runs.
     */
    public WaveResponse.NativeMaterial adData;
    /**
     * Template codes compared with dataBean.template to choose width, height and material type,
     * and whether image or video fields are returned.
     */
    public final int codeNone = 100;
    public final int codeSplash = 201;
    public final int codeBanner = 202;
    public final int codeIcon = 203;
    public final int codeVideo = 204;
    /**
     * Notice-type values compared with the first ad item's noticeType: 2 and 4 allow the win
     * notice, 3 and 4 the loss notice.
     */
    public final int statusOne = 1;
    public final int statusTwo = 2;
    public final int statusThree = 3;
    public final int statusFour = 4;

    /**
     * Encrypts a price string with AES in ECB mode and PKCS5 padding, using the UTF-8 bytes of key
     * as the AES key, and returns URL-safe Base64. It returns "" for an empty input or key, and
     * when the cipher throws, for example for a key that is not 16, 24 or 32 bytes long. A short
     * price such as "150" pads to one 16-byte block, which encodes to 24 Base64 characters.
     */
    private String encryptPrice(String originalString, String key) {
        if (TextUtils.isEmpty(originalString) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKey secretKey = new SecretKeySpec(key.getBytes("utf-8"), "AES");
            c.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] bytes = c.doFinal(originalString.getBytes());
            // URL_SAFE keeps the result usable inside a query string; NO_WRAP drops the trailing
            // newline.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Key for encryptPrice, read from the slot's "secret_key" extra; a missing or empty value
     * makes every encrypted price "".
     */
    public String getSecretKey() {
        return apiSlot.getExtra("secret_key");
    }

    /**
     * Fills both macros of a notice URL: __BIDDING_PRICE__ with the encrypted price and __TYPE__
     * with status, which the callers pass as "1" for a win and "2" for a loss.
     */
    private String replaceMacros(String url, int price, String status) {

        return url.replace("__BIDDING_PRICE__", encryptPrice(String.valueOf(price), getSecretKey())).replace("__TYPE__", status);
    }


    /**
     * Used for every tracking URL; it fills only __BIDDING_PRICE__, so any __TYPE__ macro is left
     * in place.
     */
    private String replacePriceMacro(String url, int priceLevel) {
        // Without bidding, the slot's floor price is reported instead
        if (!apiSlot.bidding) {
            // For example, with bidding off, a floor of 80 and a priceLevel of 120, the string
            // "80" is encrypted.
            priceLevel = apiSlot.bidFloor;
        }
        return url.replace("__BIDDING_PRICE__", encryptPrice(String.valueOf(priceLevel), getSecretKey()));

    }

    @Override
    public void setup(WaveResponse nativeData, WaveResponse.CreativeDetail data, AdRequest2 apiSlot, AdSlot2 bridgeSlot, String slot, Map<String, String> adLegend) {
        super.setup(nativeData, data, apiSlot, bridgeSlot, slot, adLegend);
        // Getters that read adData return "" or null while this parse has not produced a value.
        adData = Util.Gson.fromJson(data.creativeContent, WaveResponse.NativeMaterial.class);

    }

    @Override
    public String getCp() {
        return "zyghapi";
    }

    /**
     * buildUrl, encodeParam and formatValue return null here.
     */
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

    /**
     * Always false, independent of apiSlot.bidding, which replacePriceMacro checks on its own.
     */
    @Override
    public boolean isBidding() {
        return false;
    }

    /**
     * After the base handling, sends the win notice only for noticeType 2 or 4. An item with
     * noticeType 4 gets both win and loss notices; one with noticeType 1 gets neither.
     */
    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);
        if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
            WaveResponse.AdItem ads = nativeAd.ads.get(0);
            if (ads.noticeType == statusTwo || ads.noticeType == statusFour) {
                String url = replaceMacros(nativeAd.ads.get(0).noticeUrl, price, "1");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The tag names the request; the headers come from getHeaders.
                requestGetWithTag(url, "biddingSuccess", getHeaders());
            }
        }
    }


    /**
     * Sends the loss notice with the given price and type "2", only for noticeType 3 or 4; reason
     * and winAd are not put into the URL.
     */
    @Override
    public void reportEvent(int price, int reason, String winAd) {
        if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
            WaveResponse.AdItem ads = nativeAd.ads.get(0);
            if (ads.noticeType == statusThree || ads.noticeType == statusFour) {
                String url = replaceMacros(nativeAd.ads.get(0).noticeUrl, price, "2");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                requestGetWithTag(url, "biddingFail", getHeaders());
            }
        }
    }

    /**
     * This and the app getters below read dataBean and return null when it is absent.
     */
    @Override
    public String getDeepLink() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.packageName;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean == null) {
            return null;
        }
        // The first argument is left empty and the extra map is empty.
        return new ApiAppInfo("", dataBean.appName, dataBean.appVersion, dataBean.developer,
                dataBean.privacyPolicyUrl, dataBean.permissionDescUrl, dataBean.packageName, new HashMap<>());
    }

    @Override
    public String getDownloadUrl2() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.weChatMiniAppId;
    }

    @Override
    public String getPackageName2() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.weChatMiniAppPath;
    }

    /**
     * Icon and video templates give 2 and all others 1, so a template of 202 gives 1; 0 means
     * dataBean is missing.
     */
    @Override
    public int getMaterialType() {
        if (dataBean == null) {
            return 0;
        }
        return (dataBean.template == codeIcon || dataBean.template == codeVideo) ? 2 : 1;
    }



    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.downloadUrl;
    }

    @Override
    public String getActionUrl() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.landingPage;
    }

    @Override
    public String getVideoUrl2() {
        if (dataBean == null) {
            return null;
        }
        return dataBean.landingPage;
    }

    /**
     * getSlotType, getRating and getFileSize return fixed drawable resource ids, not values read
     * from the ad.
     */
    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_zygh;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_zygh;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public String getButtonText() {
        // Text getters return "" instead of null when adData is missing.
        return adData == null ? "" : adData.btnLabel;
    }

    @Override
    public String getId() {
        return nativeAd == null ? "" : nativeAd.requestId;
    }

    @Override
    public String getTitle() {
        return adData == null ? "" : adData.title;
    }

    /**
     * Splash and icon templates report height 1 against width 2; every other template is 1 wide
     * and 2 high.
     */
    @Override
    public int height() {
        if (dataBean == null) return 0;

        if (dataBean.template == codeSplash || dataBean.template == codeIcon) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int width() {
        if (dataBean == null) return 0;

        if (dataBean.template == codeSplash || dataBean.template == codeIcon) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public String getIconUrl() {
        return adData == null ? "" : adData.icon;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    /**
     * Builds a new list on each call: empty for icon and video templates or a missing url,
     * otherwise just adData.url.
     */
    @Override
    public List<String> getImageUrls() {
        if (dataBean == null || adData == null || adData.url == null || dataBean.template == codeIcon || dataBean.template == codeVideo) {
            return new ArrayList<>();
        }
        List<String> urls = new ArrayList<>();
        urls.add(adData.url);
        return urls;
    }

    @Override
    public String getDesc() {
        return adData == null ? "" : adData.desc;
    }

    /**
     * Price of the first ad item; 0 is returned only when nativeAd itself is null.
     */
    @Override
    public int getEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.ads.get(0).price;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Maps deliveryType 4, 3 and 2 to 14, 13 and 11; any other value, including 1, gives 10.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) return 0;
        if (dataBean.deliveryType == 4) {
            return 14;
        }
        if (dataBean.deliveryType == 3) {
            return 13;
        }
        if (dataBean.deliveryType == 2) {
            return 11;
        }
        return 10;
    }

    /**
     * An ad stays valid for 30 minutes after createTime, or 20 minutes at places 1 and 6. At 25
     * minutes, 1,500,000 ms passes the default 1,800,000 limit but fails the 1,200,000 one.
     */
    @Override
    public boolean isValid() {
        long removeTime = 30 * 60 * 1000;
        if (bridgeSlot != null && (bridgeSlot.place == 1 || bridgeSlot.place == 6)) {
            removeTime = 20 * 60 * 1000;
        }
        return (System.currentTimeMillis() - createTime) < removeTime;
    }

    /**
     * Each call returns a new listener whose install callbacks do nothing.
     */
    @Override
    public AppInstallListener getAppInstallListener() {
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

    /**
     * Each call returns a new listener; only onFinish and onNetworkChange send requests, and the
     * other callbacks do nothing.
     */
    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFinish() {
                // Sends each play-end tracking URL with the price filled in. A null list ends the
                // call, and a URL that comes out empty is skipped.
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> finishUrls = nativeAd.ads.get(0).tracking.playEndTrackUrls;
                    if (finishUrls == null) {
                        return;
                    }
                    for (String u : finishUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onFinish", getHeaders());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            // A network change sends the play-start tracking URLs under the "onPlay" tag.
            @Override
            public void onNetworkChange(boolean auto) {
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> playUrls = nativeAd.ads.get(0).tracking.playStartTrackUrls;
                    if (playUrls == null) {
                        return;
                    }
                    for (String u : playUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onPlay", getHeaders());
                    }
                }
            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Only the download start and completion callbacks send tracking requests.
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                // Sends the download-start URLs; a null list ends the call.
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> downloadStartUrls = nativeAd.ads.get(0).tracking.downloadStartTrackUrls;
                    if (downloadStartUrls == null) {
                        return;
                    }
                    for (String u : downloadStartUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onStartDownload", getHeaders());
                    }
                }
            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCompleted() {
                // Sends the download-end URLs, skipping any that come out empty.
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> downloadCompleteUrls = nativeAd.ads.get(0).tracking.downloadEndTrackUrls;
                    if (downloadCompleteUrls == null) {
                        return;
                    }
                    for (String u : downloadCompleteUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onCompleted", getHeaders());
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
            public void onError(int code, String message) {

            }
        };
    }

    /**
     * Sends the impression URLs each time it is called, so binding twice sends them twice.
     */
    @Override
    public void bindView(View view) {
        if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
            List<String> exposeUrls = nativeAd.ads.get(0).tracking.impressUrls;
            if (exposeUrls == null) {
                return;
            }
            for (String u : exposeUrls) {
                String url = replacePriceMacro(u, getWindEcpm());
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                requestGetWithTag(url, "onAdViewExposed", getHeaders());
            }
        }
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // Only onAdSkip and onAdResume send requests; they fire the uninstall and install URL
        // lists.
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdRender() {

            }

            @Override
            public void onAdExpose() {
            }

            @Override
            public void onAdClick() {

            }


            @Override
            public void onAdSkip() {
                // A skip sends the uninstall URLs under the "onAppUninstallByScheme" tag.
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> uninstallUrls = nativeAd.ads.get(0).tracking.uninstallUrls;
                    if (uninstallUrls == null) {
                        return;
                    }
                    for (String u : uninstallUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onAppUninstallByScheme", getHeaders());
                    }
                }
            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdResume() {
                // A resume sends the install URLs under the "onAppInstallByScheme" tag.
                if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
                    List<String> installUrls = nativeAd.ads.get(0).tracking.installUrls;
                    if (installUrls == null) {
                        return;
                    }
                    for (String u : installUrls) {
                        String url = replacePrice(ZyghBidAd.this, u, getWindEcpm());
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        requestGetWithTag(url, "onAppInstallByScheme", getHeaders());
                    }
                }
            }

            @Override
            public void onAdPause() {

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
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs first, then the click tracking URLs are sent.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);

        if (nativeAd != null && nativeAd.ads != null && nativeAd.ads.get(0) != null) {
            List<String> clickUrls = nativeAd.ads.get(0).tracking.clickUrls;
            if (clickUrls == null) {
                return;
            }
            for (String u : clickUrls) {
                String url = replacePriceMacro(u, getWindEcpm());
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                requestGetWithTag(url, "onAdViewClick", getHeaders());
            }
        }
    }

    /**
     * resolveUrl, getFallbackUrl and formatProgress return null here.
     */
    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    @Override
    public String getVideoSource() {
        // Video fields are returned for any template other than 100, 201 and 202, so 203 and 204
        // both get adData.url.
        if (dataBean == null || adData == null || dataBean.template == codeNone || dataBean.template == codeSplash || dataBean.template == codeBanner) {
            return null;
        }
        return adData.url;
    }

    @Override
    public String getVideoCover() {
        if (dataBean == null || adData == null || dataBean.template == codeNone || dataBean.template == codeSplash || dataBean.template == codeBanner) {
            return null;
        }
        return adData.cover;
    }

    @Override
    public long getVideoDuration() {
        if (dataBean == null || adData == null || dataBean.template == codeNone || dataBean.template == codeSplash || dataBean.template == codeBanner) {
            return 0;
        }
        // The duration must be a whole number: "15" gives 15, while "15.5" fails to parse, is
        // logged, and gives 0.
        if (TextUtils.isEmpty(adData.duration)) {
            return 0;
        }
        int i = 0;
        try {
            i = Integer.parseInt(adData.duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Static form of replacePriceMacro, used by the listener classes with the enclosing ad passed
     * in.
     */
    public static String replacePrice(ZyghBidAd curAd, String url, int price) {
        return curAd.replacePriceMacro(url, price);
    }

    /**
     * This and the following overrides return fixed defaults and do not read the ad data.
     */
    @Override
    public int getRenderType() {
        return 0;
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
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public String getLaunchUrl() {
        return null;
    }

    @Override
    public void onAdClose() {

    }
}
