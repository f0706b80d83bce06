/*
 * Wraps one ad record from a JSON bid response (held in dataBean) as a native ad object. The
 * getters map its fields onto the base contract, and the reporting methods send tagged GET
 * requests to the ad's tracking URLs. Tracking URLs go through encodeParam, which calls
 * formatProgress and then resolveUrl to fill macro placeholders with touch coordinates and times
 * from interactionListener, the play position, the video duration, clickId and the AES-encrypted
 * eCPM; the bidding-loss URL goes through resolveUrl plus failure macros. The listener objects
 * returned near the end match numeric event types to a track's URL list. The progress flags and
 * clickId are per-object state shared by those listeners.
 */
package ad.jixin;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.ad.net.ApiHttpEngine;
import ad.source.AdResponse2.ResponseData;
import ad.sdk.api.core.util.DeviceCheck;

/**
 * The first type parameter is the response type and the second is the per-ad record type that
 * dataBean holds; nearly every getter null-checks dataBean first and falls back to 0, "", null or
 * an empty list.
 */
public class JixinAd extends ApiNativeAdObj<AdResponse2, AdResponse2.Data.Group2.Ad> {

    /**
     * Starts empty so the __clickid__ macro in resolveUrl is replaced by an empty string until
     * fetchRedirect stores the click id from a redirect response.
     */
    public String clickId = "";

    // 防止重复上报进度埋点
    private boolean progress25Reported = false;
    /**
     * The three flags are instance fields, so they are shared by every listener that
     * getDownloadStateListener returns for this ad. onSpeedUpdate sets a flag before sending its
     * reports, even when no matching track exists, and nothing shown here resets them.
     */
    private boolean progress50Reported = false;
    private boolean progress75Reported = false;

    /**
     * Masks each byte with 0xFF so negative bytes map to 0..255, and pads single digits with a
     * leading zero, giving exactly two characters per byte. For example, byte 10 gives "a", padded
     * to "0a", and byte -1 gives "ff"; both are then upper-cased to "0A" and "FF".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 0xFF);
            if (hexString.length() == 1) {
                buf.append("0").append(hexString);
            } else {
                buf.append(hexString);
            }
        }
        return buf.toString().toUpperCase();
    }

    /**
     * Converts the text with the platform default charset and passes it on. It returns null when
     * either argument is null, and it lets cipher exceptions propagate to the caller.
     */
    private String encryptToHex(String plainText, String key) throws Exception {
        if (key == null || plainText == null) return null;
        return encryptToLowerHex(plainText.getBytes(), key);
    }

    /**
     * Upper-case hex from bytesToHex is lowered again here, so callers receive lower-case hex. It
     * returns null on null input, and it also passes on a null when aesEncrypt rejects the key.
     */
    private String encryptToLowerHex(byte[] utf8PlainText, String key) throws Exception {
        if (key == null || utf8PlainText == null) return null;
        byte[] encrypted = aesEncrypt(utf8PlainText, key);
        return bytesToHex(encrypted).toLowerCase();
    }

    /**
     * Encrypts with AES in CBC mode with PKCS5 padding, so the output length is the next multiple
     * of 16 above the input length. A 3-byte plaintext such as "150" yields 16 bytes, which become
     * 32 hex characters.
     */
    private static byte[] aesEncrypt(byte[] utf8PlainText, String key) throws Exception {
        if (key == null || utf8PlainText == null) return null;
        // The length check counts characters, and getBytes then uses the default charset. A
        // 16-character key of single-byte characters gives the 16-byte AES-128 key; any other
        // length returns null instead of throwing.
        if (key.length() != 16) return null;

        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        // The same key bytes serve as both the secret key and the CBC initialization vector, so
        // the same price always produces the same ciphertext.
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(utf8PlainText);
    }

    // 加密
    private String encryptWinPrice(String winPrice) {
        // Starts as "" so a thrown cipher exception yields an empty string. If encryptToHex
        // returns null, that null is what this method returns.
        String val = "";
        try {
            val = encryptToHex(winPrice, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Fetches the redirect URL with a GET request and parses the body as the fully named response
     * type. When the response has data, it stores the click id for later macro substitution and
     * hands the landing URL plus getAppInfo() to behaviorListener.downloadApp. Network errors are
     * ignored, and a body read failure is only printed.
     */
    private void fetchRedirect(String redirectUrl) {
        requestGet(redirectUrl, getHeaders(), new ApiHttpEngine.ApiCallback() {
            @Override
            public void onSuccess(ResponseBody result) {
                try {
                    String body = result.string();
                    ad.source.AdResponse2 redirectResp = Util.Gson.fromJson(body, ad.source.AdResponse2.class);
                    ResponseData data = redirectResp.data;
                    // A response without a data object ends the callback silently, so clickId
                    // keeps its previous value and no download is started.
                    if (data == null) {
                        return;
                    }
                    clickId = data.clickId;
                    behaviorListener.downloadApp(data.landingUrl, "", getAppInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    public void onAdClose() {}

    @Override
    public String getId() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.creativeId;
    }

    @Override
    public String getCp() {
        return "jixin";
    }

    @Override
    public int getSlotType() {
        // getSlotType, getRating and getSourceType each return a fixed mipmap resource id rather
        // than a value read from the ad data.
        return R.mipmap.yyad_logo_splash_jixin;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_jixin;
    }

    @Override
    public int getSourceType() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        // The price is narrowed to int by the cast, which drops any fractional part; this int is
        // also the value that resolveUrl encrypts into __win_price__.
        return (int) dataBean.price;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        if (dataBean == null) {
            return;
        }
        // Only the loss reason is used; price and winAd are ignored. The loss URL comes from the
        // ad's lurl field, and buildFailUrl fills its macros before the "biddingFail" request is
        // sent.
        String failUrl = buildFailUrl(dataBean.lurl, reason);
        requestGetWithTag(failUrl, "biddingFail", getHeaders());
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        // downloadAd 0 maps to behavior 10, and every other value, including 2 (the redirect case
        // in needsRedirect), maps to 13.
        if (dataBean.downloadAd == 0) {
            return 10;
        }
        return 13;
    }

    @Override
    public String getTitle() {
        String title = "";
        if (dataBean != null && !TextUtils.isEmpty(dataBean.title)) {
            try {
                // Decoding turns %XX sequences into UTF-8 characters and '+' into a space, so
                // "a%20b+c" becomes "a b c". Malformed escapes throw, the exception is printed,
                // and the title stays "". getDesc below follows the same rule.
                title = URLDecoder.decode(dataBean.title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    @Override
    public String getDesc() {
        String desc = "";
        if (dataBean != null && !TextUtils.isEmpty(dataBean.desc)) {
            try {
                desc = URLDecoder.decode(dataBean.desc, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null){
            return "";
        }
        return dataBean.adIcon;
    }

    /**
     *  0 -> 无素材或已失效
     *  1 -> 图片
     *  2 -> 视频
     */
    @Override
    public int getMaterialType() {
        // Images take priority over video. Any non-empty image list gives 1, even if its entries
        // hold null URLs, and video is only checked when there are no images. width() and height()
        // rely on this order.
        if (dataBean == null || isInvalidAd()) {
            return 0;
        }

        List<String> images = getImageUrls();
        if (images.size() > 0){
            return 1;
        }

        String videoSource = getVideoSource();
        if (!TextUtils.isEmpty(videoSource)){
            return 2;
        }
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        if (dataBean == null) {
            return false;
        }
        // Only downloadAd value 2 means the click must first fetch a redirect response, which is
        // what fetchRedirect handles.
        return dataBean.downloadAd == 2;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public boolean isValid() {
        // The lifetime is counted from createTime: 30 minutes (1,800,000 ms) by default, or 20
        // minutes (1,200,000 ms) for places 1 and 6. For example, an ad created 25 minutes ago is
        // still valid at place 3 but expired at place 6. Without a bridge slot the 30-minute limit
        // applies.
        long time = 1000 * 60 * 30L;
        if (bridgeSlot != null){
            int place = bridgeSlot.place;
            // 位置 1、6 的缓存有效期为 20 分钟，其余 30 分钟
            if (place == 1 || place == 6){
                time = 1000 * 60 * 20;
            }
        }
        if (System.currentTimeMillis() - createTime >= time){
            return false;
        }
        return true;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return "";
        }
        String link = dataBean.link;
        // When appInfo exists, its downloadUrl is returned even if that field is null or empty;
        // the plain link is used only when appInfo is absent. getLaunchUrl follows the same
        // pattern with deepLink.
        return dataBean.appInfo != null ? dataBean.appInfo.downloadUrl : link;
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
        String link = dataBean.link;
        return dataBean.appInfo != null ? dataBean.appInfo.deepLink : link;
    }

    @Override
    public String getActionUrl() {
        if (dataBean == null) {
            return "";
        }
        return dataBean.link;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // App info is produced only when both developer and privacyUrl are non-empty; otherwise
        // the result is null, and fetchRedirect passes that null on to downloadApp.
        if (dataBean == null
                || dataBean.appInfo == null
                || TextUtils.isEmpty(dataBean.appInfo.developer)
                || TextUtils.isEmpty(dataBean.appInfo.privacyUrl)) {
            return null;
        }

        AdResponse2.Data.Group2.Ad.AppInfo info = dataBean.appInfo;
        Map<String, String> permList = new HashMap<>();
        // A non-empty permContents list takes precedence, and permissions is consulted only when
        // permContents is null or empty. In both branches a repeated key overwrites the earlier
        // entry in the map.
        if (info.permContents != null && info.permContents.size() > 0) {
            for (String key : info.permContents){
                if (TextUtils.isEmpty(key)){
                    continue;
                }
                // permContents holds only keys, so each description is looked up from the
                // permission key; empty keys are skipped.
                String value = DeviceCheck.getPermissionDesc(key);
                permList.put(key, value);
            }
        } else if (info.permissions != null && info.permissions.size() > 0) {
            for (AdResponse2.Data.Group2.Ad.Permission2 permission : info.permissions){
                String key = permission.title;
                String value = permission.desc;
                // Entries from the permissions list are kept only when both the title and the
                // description are non-empty.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                permList.put(key, value);
            }
        }

        ApiAppInfo apiAppInfo = new ApiAppInfo(
                "jixin",
                "",
                info.developer,
                info.version,
                null,
                info.privacyUrl,
                info.pkgName,
                permList
        );
        apiAppInfo.setIntroduceUrl(info.descUrl);
        apiAppInfo.setApkSize(info.size);
        return apiAppInfo;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getFileSize() {
        return 0;
    }

    @Override
    public long getVideoDuration() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.duration;
        }
        return 0;
    }

    @Override
    public int width() {
        if (dataBean == null) {
            return 0;
        }
        // Calls getMaterialType so the size matches the material that will be shown. For images it
        // takes the first image's width, cast to int; for video it takes the video width. When
        // there is no material, or the image list is empty, the result is 0. height() mirrors
        // this.
        int mtType = getMaterialType();
        if (mtType == 1) {
            if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
                return (int) dataBean.imgs.get(0).width; // 图片
            }
        } else if (mtType == 2) {
            if (dataBean.video == null) {
                return 0;
            }
            return dataBean.video.width;
        }
        return 0;
    }

    @Override
    public int height() {
        if (dataBean == null) {
            return 0;
        }
        int mtType = getMaterialType();
        if (mtType == 1) {
            if (dataBean.imgs != null && dataBean.imgs.size() > 0) {
                return (int) dataBean.imgs.get(0).height; // 图片
            }
        } else if (mtType == 2) {
            if (dataBean.video == null) {
                return 0;
            }
            return dataBean.video.height;
        }
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        if (dataBean == null || dataBean.imgs == null) {
            return new ArrayList<>();
        }

        // One entry is added per image, null URLs included, so the list size equals the image
        // count, and getMaterialType counts it.
        List<String> urls = new ArrayList<>();
        for (AdResponse2.Data.Group2.Ad.Image2 image : dataBean.imgs){
            urls.add(image.url);
        }
        return urls;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getVideoCover() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.coverUrl;
        }
        return "";
    }

    @Override
    public void bindView(View view) {
        // Impression URLs go through getFallbackUrl, which fills the same macros as click URLs. A
        // URL that ends up empty is skipped, and each remaining URL is sent with the "ViewExposed"
        // tag.
        if (dataBean == null || dataBean.impTrackUrls == null) {
            return;
        }
        for (String s : dataBean.impTrackUrls) {
            String url = getFallbackUrl(s);
            if (TextUtils.isEmpty(url)){
                continue;
            }
            requestGetWithTag(url, "ViewExposed", getHeaders());
        }
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs first and the click tracking requests follow it. Each click
        // URL goes through buildUrl and is skipped if empty.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean == null || dataBean.clickTrackUrls == null) {
            return;
        }
        for (String s : dataBean.clickTrackUrls) {
            String url = buildUrl(s);
            if (TextUtils.isEmpty(url)){
                continue;
            }
            requestGetWithTag(url, "ViewClick", getHeaders());
        }
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getPackageName2() {
        return null;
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
    public String getSourceName() {
        return null;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public String getAdTag() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.adTag;
        }
        return "";
    }

    @Override
    public String getVideoSource() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.videoUrl;
        }
        return "";
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        // buildUrl and getFallbackUrl both delegate to encodeParam, so click and impression URLs
        // get identical macro substitution.
        return encodeParam(url);
    }

    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);
    }

    @Override
    public String getFallbackUrl(String url) {
        return encodeParam(url);
    }

    // url = http://...?__play_msec__=xxx&__play_sec__=xxx&__video_duration__=xxx
    @Override
    public String encodeParam(String url) {
        // The empty check protects formatProgress and resolveUrl, which call replace on the URL.
        // The current play position comes from the base field lastPlayPosition, and the duration
        // comes from the video data.
        if (TextUtils.isEmpty(url)){
            return "";
        }
        return formatProgress(url, lastPlayPosition, getVideoDuration());
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        // Interaction macros are resolved first and the play macros afterwards. Each replace call
        // swaps every occurrence of its placeholder, and placeholders that are absent leave the
        // URL unchanged.
        url = resolveUrl(url);
        url = url.replace("__play_msec__", progress + "");
        // The milliseconds are divided by 1000 with truncation, so progress 12345 fills
        // __play_msec__ with 12345 and __play_sec__ with 12.
        long secDay = progress / 1000;
        url = url.replace("__play_sec__", secDay + "");
        url = url.replace("__video_duration__", duration + "");
        return url;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }

    @Override
    public String resolveUrl(String url) {
        // interactionListener is read without a null check, so it must be set before any URL is
        // resolved. No placeholder here is a substring of another; for example, __down_x__ does
        // not match inside __re_down_x__.
        url = url.replace("__down_x__", "" + interactionListener.getDownX());
        url = url.replace("__down_y__", "" + interactionListener.getDownY());
        url = url.replace("__up_x__", "" + interactionListener.getUpX());
        url = url.replace("__up_y__", "" + interactionListener.getUpY());
        // The four __re_ coordinate macros always receive the fixed value -999 instead of a
        // measured position.
        url = url.replace("__re_down_x__", "-999");
        url = url.replace("__re_down_y__", "-999");
        url = url.replace("__re_up_x__", "-999");
        url = url.replace("__re_up_y__", "-999");
        // The current eCPM is turned into text and encrypted, so a price of 150 becomes "150" and
        // then 32 lower-case hex characters.
        url = url.replace("__win_price__", encryptWinPrice("" + getEcpm()));
        url = url.replace("__clickid__", clickId);
        url = url.replace("__utc_end_tms__", "" + interactionListener.getUpTime());
        url = url.replace("__utc_tms__", "" + interactionListener.getDownTime());
        // Second-based times come from truncating the millisecond touch times; a down time of 5678
        // ms gives 5678 for __utc_tms__ and 5 for __utc_ts__.
        url = url.replace("__utc_end_ts__", "" + (interactionListener.getUpTime() / 1000));
        url = url.replace("__utc_ts__", "" + (interactionListener.getDownTime() / 1000));
        return url;
    }

    /**
     * 构建失败上报
     * @param failUrl 失败上报地址
     * @param reason 1 按低价竞败上报，其余按超时上报
     */
    public String buildFailUrl(String failUrl, int reason) {
        // An empty loss URL gives "" before any macro work. Otherwise the URL goes through
        // resolveUrl and then through the two failure macros.
        if (TextUtils.isEmpty(failUrl)){
            return "";
        }
        int fail_code = 4;
        String fail_msg = "";
        try {
            // Reason 1 maps to code 0 with the message "low_price"; every other reason maps to
            // code 4 with the timeout message. URL encoding leaves these ASCII and underscore
            // messages unchanged.
            if (reason==1){
                fail_code = 0;
                fail_msg = URLEncoder.encode("low_price", "UTF-8");
            } else {
                fail_code = 4;
                fail_msg = URLEncoder.encode("tiem_out", "UTF-8");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        String reportUrl = resolveUrl(failUrl);
        reportUrl = reportUrl.replace("__fail_code__", fail_code + "");
        reportUrl = reportUrl.replace("__fail_msg__", fail_msg);
        return reportUrl;
    }

    /**
     * 视频播放生命周期事件
     */
    @Override
    public DownloadStateListener getDownloadStateListener() {
        // A new anonymous listener is built on each call, but all of them share this ad's dataBean
        // and progress flags. Only pause, resume, finish and progress updates send reports; the
        // other callbacks do nothing.
        return new DownloadStateListener() {
            @Override
            public void onStart() {
                // 冗余函数：jixin视频广告回调 onStart onNetworkChange onStop onWait度为空
            }

            @Override
            public void onWait() {}

            @Override
            public void onStop() {}

            @Override
            public void onRetry() {}

            @Override
            public void onError(int code, String msg) {}

            @Override
            public void onNetworkChange(boolean auto) {}

            @Override
            public void onPause() {
                // Video tracking lives in video.eventTracks. Each reporting callback looks for its
                // own event type number: 17 for pause, 18 for resume, 5 for finish, and 2, 3 and 4
                // for the progress marks.
                if (dataBean == null || dataBean.video == null || dataBean.video.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                    int eventType = track.eventType;
                    if (eventType != 17){
                        continue;
                    }
                    // A matching track with a null URL list is skipped, so a later track with the
                    // same event type can still be used.
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "onVideoPause", getHeaders());
                    }
                    // After the first matching track with a URL list has been reported, the loop
                    // stops, so duplicate tracks of the same type are not sent twice.
                    break;
                }
            }

            @Override
            public void onCancel() {}

            @Override
            public void onResume() {
                if (dataBean == null || dataBean.video == null || dataBean.video.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                    int eventType = track.eventType;
                    // Resume follows the pause pattern: event type 18, one matching track only,
                    // and each URL resolved with the current play position.
                    if (eventType != 18){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "onVideoResume", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onFinish() {
                // 视频播放结束
                if (dataBean == null || dataBean.video == null || dataBean.video.eventTracks == null){
                    return;
                }
                // Finish reports use event type 5. Because encodeParam runs at this moment, the
                // play macros carry the position reached at the end.
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                    int eventType = track.eventType;
                    if (eventType != 5){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "onVideoFinish", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                if (dataBean == null || dataBean.video == null || dataBean.video.eventTracks == null){
                    return;
                }

                // The else-if chain fires at most one mark per call. If the first update already
                // reports 80, only the 25% mark is sent; a second update at 85 then sends the 50%
                // mark, and a third sends 75%.
                if (progress >= 25 && !progress25Reported){
                    progress25Reported = true;
                    // The 25% mark uses event type 2, 50% uses 3 and 75% uses 4. Each search stops
                    // at the first matching track that has URLs.
                    for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                        int eventType = track.eventType;
                        if (eventType != 2){
                            continue;
                        }
                        ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                        if (eventTrackUrls == null){
                            continue;
                        }
                        for (String eventUrl : eventTrackUrls){
                            String url = encodeParam(eventUrl);
                            if (TextUtils.isEmpty(url)){
                                continue;
                            }
                            requestGetWithTag(url, "onProgress 25%", getHeaders());
                        }
                        break;
                    }
                } else if (progress >= 50 && !progress50Reported){
                    progress50Reported = true;
                    for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                        int eventType = track.eventType;
                        if (eventType != 3){
                            continue;
                        }
                        ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                        if (eventTrackUrls == null){
                            continue;
                        }
                        for (String eventUrl : eventTrackUrls){
                            String url = encodeParam(eventUrl);
                            if (TextUtils.isEmpty(url)){
                                continue;
                            }
                            requestGetWithTag(url, "onProgress 50%", getHeaders());
                        }
                        break;
                    }
                } else if (progress >= 75 && !progress75Reported){
                    progress75Reported = true;
                    for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.video.eventTracks){
                        int eventType = track.eventType;
                        if (eventType != 4){
                            continue;
                        }
                        ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                        if (eventTrackUrls == null){
                            continue;
                        }
                        for (String eventUrl : eventTrackUrls){
                            String url = encodeParam(eventUrl);
                            if (TextUtils.isEmpty(url)){
                                continue;
                            }
                            requestGetWithTag(url, "onProgress 75%", getHeaders());
                        }
                        break;
                    }
                }
            }
        };
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                // The install-start report reads appInfo.ssUrls. Each URL goes through encodeParam
                // and is skipped if empty; the other install callbacks send nothing.
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.ssUrls == null){
                    return;
                }
                for (String s : dataBean.appInfo.ssUrls){
                    String url = encodeParam(s);
                    if (TextUtils.isEmpty(url)){
                        continue;
                    }
                    requestGetWithTag(url, "onStartInstall", getHeaders());
                }
            }

            @Override
            public void onInstallEnd() {}

            @Override
            public void onInstallCancel() {}

            @Override
            public void onInstallFail() {}
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.dsUrls == null){
                    return;
                }
                // Download start reports read appInfo.dsUrls, and completion reports below read
                // appInfo.dfUrls. Both are resolved with encodeParam, and progress, pause, resume
                // and error callbacks send nothing.
                for (String s : dataBean.appInfo.dsUrls){
                    String url = encodeParam(s);
                    if (TextUtils.isEmpty(url)){
                        continue;
                    }
                    requestGetWithTag(url, "onStartDownload", getHeaders());
                }
            }

            @Override
            public void onProgress(int progress, long millis) {}

            @Override
            public void onCompleted() {
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.dfUrls == null){
                    return;
                }
                for (String s : dataBean.appInfo.dfUrls){
                    String url = encodeParam(s);
                    if (TextUtils.isEmpty(url)){
                        continue;
                    }
                    requestGetWithTag(url, "onDownloadCompleted", getHeaders());
                }
            }

            @Override
            public void onDownloadPause() {}

            @Override
            public void onDownloadResume() {}

            @Override
            public void onError(int code, String msg) {}
        };
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return new AdLifecycleListener() {
            @Override
            public void onAdDismiss() {}

            @Override
            public void onAdExpose() {}

            @Override
            public void onAdShow() {}

            @Override
            public void onAdClick() {}

            @Override
            public void onAdSkip() {
                // Lifecycle reports read the event tracks under appInfo, not under video. Skip
                // uses type 11, resume uses 12, error uses 13 and render uses 14, each sent with
                // the tag shown in its request call.
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.appInfo.eventTracks){
                    int eventType = track.eventType;
                    if (eventType != 11){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "onAppUninstallByScheme", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onAdResume() {
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.appInfo.eventTracks){
                    int eventType = track.eventType;
                    // Resume follows the skip pattern with type 12: a track with null URLs is
                    // passed over, and the loop stops after the first usable track.
                    if (eventType != 12){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "onAppInstallByScheme", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onAdComplete() {}

            @Override
            public void onAdReady() {}

            @Override
            public void onAdRender() {
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.appInfo.eventTracks){
                    int eventType = track.eventType;
                    // Render reports use event type 14. Error reports below use type 13 but send
                    // the same tag text, so the two can only be told apart by their URLs.
                    if (eventType != 14){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "OpenAppByScheme onPause", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onAdError() {
                if (dataBean == null || dataBean.appInfo == null || dataBean.appInfo.eventTracks == null){
                    return;
                }
                for (AdResponse2.Data.Group2.Ad.EventTrack track : dataBean.appInfo.eventTracks){
                    int eventType = track.eventType;
                    if (eventType != 13){
                        continue;
                    }
                    ArrayList<String> eventTrackUrls = track.eventTrackUrls;
                    if (eventTrackUrls == null){
                        continue;
                    }
                    for (String eventUrl : eventTrackUrls){
                        String url = encodeParam(eventUrl);
                        if (TextUtils.isEmpty(url)){
                            continue;
                        }
                        requestGetWithTag(url, "OpenAppByScheme onPause", getHeaders());
                    }
                    break;
                }
            }

            @Override
            public void onAdPause() {}
        };
    }
}
