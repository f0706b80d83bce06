/*
 * Wraps one bidding ad response (dataBean) as a native ad object for the base class
 * ApiNativeAdObj. The getters turn response fields into the base API. The event hooks fire GET
 * requests at the URL lists in dataBean.monitor. Every tracking URL first passes through
 * encodeParam and then resolveUrl, which fills the macro tokens listed in dataBean.macro with
 * times, view size, device ids, price and touch coordinates, and then hands off to
 * AdUrlUtils.replaceMacros. Click URLs take buildUrl instead, which also fills the interaction
 * type and the shake acceleration. Win and loss notices add per-cp rules through replaceBidMacros.
 * The shared state is dataBean, interactionListener, extraParam, playedSeconds and the quartile
 * flags; the video listener writes the last two and URL building reads them.
 */
package ad.response.bidding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ad.track.DeviceUserAgent;
import app.config2.AdManager2;
import app.ad.sdk.api.AdConfig;
import app.ad.request2.ClickTrackInfo;
import app.price.crypto.AdxPriceCalculator;
import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.sdk.ad.core.util.ByteCodec;
import app.ad.sdk.core.util.ContextUtil;
import ad.sdk.api.core.util.DeviceCheck;

public class DspNativeAd extends ApiNativeAdObj<AdResponse2, AdResponse2.AdResponseData.AdContent> {
    /**
     * Fills macro.clickId in resolveUrl and is passed on to AdUrlUtils.replaceMacros. While it
     * stays empty, the clickId token is left in the URL as is.
     */
    public String extraParam = "";
    private static final String LOG_TAG_AD = "YYDspNativeAdObj";

    private static final String LOG_TAG_POSITION = "YYDspPosition";
    /**
     * encryptPrice uses the bytes of this string directly as the AES key. The AES cipher only
     * accepts keys of 16, 24 or 32 bytes, so any other length makes init throw, and encryptPrice
     * then returns "0".
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * Holds the last speed value passed to onSpeedUpdate. It goes into AdUrlUtils.replaceMacros on
     * every resolveUrl call.
     */
    private long playedSeconds;

    /**
     * Each quartile flag is set to true just before its URLs are sent, so each quartile reports at
     * most once per object. Nothing in this class sets a flag back to false.
     */
    private boolean progress25Sent;
    private boolean progress50Sent;
    private boolean progress75Sent;
    // ==============================AD_NATIVE_ACTION=========================================


    @Override
    public boolean needsRedirect() {
        // Only actionType 6 asks for a redirect. With no dataBean the answer is false.
        return null != dataBean && dataBean.actionType == 6;
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // A new listener is built on each call. Each callback reads dataBean and monitor at event
        // time, so a null check inside the callback covers data that arrives or changes later.
        return new AdLifecycleListener() {
            @Override
            public void onAdResume() {

            }

            @Override
            public void onAdPause() {
                // On pause, fires every URL in monitor.deeplinkStart. A null monitor or a null
                // list sends nothing.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.deeplinkStart != null) {
                        for (String url : dataBean.monitor.deeplinkStart) {
                            // encodeParam returns "" for a null or empty entry, so blank entries
                            // in the list are skipped rather than requested.
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            requestGetWithTag(buildUrl, "onStartAppByPackageNameSuccess", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdExpose() {
                // Exposure and completion both send the same mpUrls list. Only the __MP_RESULT__
                // substitution below differs between them.
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.mpUrls != null) {
                        for (String url : dataBean.monitor.mpUrls) {
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            // Only for cp "kdxf", the literal __MP_RESULT__ becomes MP_RESULT=0
                            // here and MP_RESULT=1 in onAdComplete. Every other cp sends the URL
                            // as resolveUrl left it.
                            if ("kdxf".equals(getCp())) {
                                buildUrl = buildUrl.replace("__MP_RESULT__", "MP_RESULT=0");
                            }
                            requestGetWithTag(buildUrl, "onOpenWeChatAppletSuccess", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdComplete() {
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.mpUrls != null) {
                        for (String url : dataBean.monitor.mpUrls) {
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }

                            if ("kdxf".equals(getCp())) {
                                buildUrl = buildUrl.replace("__MP_RESULT__", "MP_RESULT=1");
                            }

                            requestGetWithTag(buildUrl, "onOpenWeChatAppletSuccess", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdError() {
                // On error, every deeplinkFailed URL is logged before and after macro filling,
                // then sent.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.deeplinkFailed != null) {
                        for (String url : dataBean.monitor.deeplinkFailed) {
                            YYLog.logD(LOG_TAG_AD, "onStartAppByPackageNameFail before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onStartAppByPackageNameFail after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onStartAppByPackageNameFail", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdRender() {
                // On render, every deeplinkSuccess URL is logged before and after macro filling,
                // then sent.
                if (dataBean != null && dataBean.monitor != null) {
                    if (dataBean.monitor.deeplinkSuccess != null) {
                        for (String url : dataBean.monitor.deeplinkSuccess) {
                            YYLog.logD(LOG_TAG_AD, "onStartAppByPackageNameSuccess before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onStartAppByPackageNameSuccess after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onStartAppByPackageNameSuccess", getHeaders());
                        }
                    }
                }
            }
        };
    }

    // ==============================UTILS=========================================

    public static boolean isProgress25Sent(DspNativeAd nativeAd) {
        return nativeAd.progress25Sent;
    }

    /**
     * Each static setter stores the flag and returns the stored value, so a caller can set and
     * test in one expression.
     */
    public static boolean setProgress25Sent(DspNativeAd nativeAd, boolean progress25Sent) {
        nativeAd.progress25Sent = progress25Sent;
        return nativeAd.progress25Sent;
    }

    public static boolean isProgress50Sent(DspNativeAd nativeAd) {
        return nativeAd.progress50Sent;
    }

    public static boolean setProgress50Sent(DspNativeAd nativeAd, boolean progress50Sent) {
        nativeAd.progress50Sent = progress50Sent;
        return nativeAd.progress50Sent;
    }

    public static boolean isProgress75Sent(DspNativeAd nativeAd) {
        return nativeAd.progress75Sent;
    }

    public static boolean setProgress75Sent(DspNativeAd nativeAd, boolean progress75Sent) {
        nativeAd.progress75Sent = progress75Sent;
        return nativeAd.progress75Sent;
    }

    /**
     * The video listener calls this on every speed update, so playedSeconds always holds the
     * latest value.
     */
    public static long setPlayedSeconds(DspNativeAd nativeAd, long playedSeconds) {
        nativeAd.playedSeconds = playedSeconds;
        return nativeAd.playedSeconds;
    }
    // ==============================UTILS=========================================

    // ==============================BIDDING=================================================

    @Override public boolean isBidding() {
        // Bidding means dataBean.ecpmMode == 2; see isBiddingMode.
        return isBiddingMode();
    }

    // 是否以整数替换坐标宏
    private boolean isIntegerCoordinateCp(String cp) {
        // True for the three listed cp ids, or for any cp whose response sets isMacroValueInt to
        // 1. For those cps, real touch coordinates are cut to whole numbers: a downX of 123.7f is
        // written as "123" instead of "123.7".
        return "yj".equals(cp) || "bx".equals(cp) || "oppo".equals(cp) || null != dataBean && dataBean.isMacroValueInt == 1;
    }

    private boolean isBiddingMode() {
        if (null == dataBean) {
            return false;
        }
        // Any ecpmMode other than 2, and a null dataBean, count as non-bidding. This decides the
        // refresh interval in getRenderType.
        return dataBean.ecpmMode == 2;
    }

    private String encryptPrice(String price) {
        try {
            // ECB with PKCS5 padding turns a short price string into one 16-byte block: "150" is 3
            // bytes, padded with 13 bytes. ByteCodec.encode then turns the ciphertext bytes into
            // the string that goes into the URL.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            Key key;
            // String.getBytes() without a charset uses the platform default charset for both the
            // key and the price bytes.
            key = new SecretKeySpec(AES_KEY.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal(price.getBytes());
            return ByteCodec.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a bad key length or a null price, lands here. The caller then
        // writes "0" into the %%PRICE%% macro.
        return "0";
    }

    @Override
    public String buildUrl(String url) {
        YYLog.logD(LOG_TAG_POSITION, "=============================替换开始=================================");
        YYLog.logD(LOG_TAG_POSITION, "替换前url:" + url + " interactionListener:" + interactionListener);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (null != dataBean && null != dataBean.macro) {
            YYLog.logD(LOG_TAG_POSITION, "dataBean.macro:" + new Gson().toJson(dataBean.macro));
            YYLog.logD(LOG_TAG_POSITION, "@1 clickMacro:" + dataBean.clickMacro
                    + " shakeMacro:" + dataBean.shakeMacro
                    + " interactiveMode:" + dataBean.macro.interactiveMode);
            // encodeParam leads to resolveUrl, which already fills the coordinate macros. The
            // replaceCoordinateMacros call below therefore only acts on tokens still in the URL.
            String tempUrl = encodeParam(url);
            AdResponse2.AdResponseData.AdContent.TrackingInfo macro = dataBean.macro;
            // The interactiveMode token is replaced only when all three strings are non-empty.
            // Click type 2 writes shakeMacro; any other click type writes clickMacro.
            if (!TextUtils.isEmpty(macro.interactiveMode)
                    && !TextUtils.isEmpty(dataBean.clickMacro)
                    && !TextUtils.isEmpty(dataBean.shakeMacro)) {
                YYLog.logD(LOG_TAG_POSITION, "@2开始点击类型替换，点击类型宏:" + interactionListener.getClickType());
                if (2 == interactionListener.getClickType()) {// 摇一摇
                    tempUrl = tempUrl.replace(macro.interactiveMode, dataBean.shakeMacro);
                } else {// 点击
                    tempUrl = tempUrl.replace(macro.interactiveMode, dataBean.clickMacro);
                }
            }
            tempUrl = replaceCoordinateMacros(tempUrl);
            if (2 == interactionListener.getClickType()) {
                if (!TextUtils.isEmpty(macro.xMaxAcc)
                        && !TextUtils.isEmpty(macro.yMaxAcc)
                        && !TextUtils.isEmpty(macro.zMaxAcc)) {
                    // Peak acceleration is scaled by 100 and truncated, so 1.237f becomes 123 and
                    // -0.5f becomes -50. If all three axes truncate to 0, all three are written as
                    // -999 instead of three zeros.
                    int xMaxAccValue = (int) (interactionListener.getMaxAccX() * 100);
                    int yMaxAccValue = (int) (interactionListener.getMaxAccY() * 100);
                    int zMaxAccValue = (int) (interactionListener.getMaxAccZ() * 100);
                    if (xMaxAccValue == 0 && yMaxAccValue == 0 && zMaxAccValue == 0) {
                        xMaxAccValue = -999;
                        yMaxAccValue = -999;
                        zMaxAccValue = -999;
                    }
                    YYLog.logD(LOG_TAG_POSITION, "@11 x加速度:" + xMaxAccValue + " y加速度:" + yMaxAccValue + " z加速度:" + zMaxAccValue);
                    tempUrl = tempUrl.replace(macro.xMaxAcc, String.valueOf(xMaxAccValue))
                            .replace(macro.yMaxAcc, String.valueOf(yMaxAccValue))
                            .replace(macro.zMaxAcc, String.valueOf(zMaxAccValue));
                }
            }

            // Only for the cp checked just below, non-shake clicks get the three acceleration
            // tokens removed from the URL. They also get interactiveMode set to clickMacro, even
            // if the guarded replacement above was skipped. String.replace throws on a null
            // target, so these macro fields must be non-null for that cp.
            if (2 != interactionListener.getClickType()) {
                if ("oppo".equals(getCp())) {
                    tempUrl = tempUrl.replace(macro.xMaxAcc, "")
                            .replace(macro.yMaxAcc, "")
                            .replace(macro.zMaxAcc, "")
                            .replace(macro.interactiveMode,
                                    dataBean.clickMacro);
                }
            }

            YYLog.logD(LOG_TAG_POSITION, "@12 替换后url:" + tempUrl);
            url = tempUrl;
        }
        return url;
    }

    /**
     * Fills the four touch-offset tokens in one of three ways. For a shake, a placeholder value is
     * chosen by replaceShakeMacro. For a click with all four coordinates at 0, a placeholder is
     * chosen by replaceClickMacro. Otherwise the real coordinates are written. An empty URL gives
     * ""; a missing dataBean, macro table or listener returns the URL unchanged.
     */
    private String replaceCoordinateMacros(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (dataBean == null) {
            return url;
        }
        if (null == dataBean.macro) {
            return url;
        }
        if (null == interactionListener) {
            return url;
        }
        YYLog.logD(LOG_TAG_POSITION, "@3坐标替换前url:" + url + " ClickType:" + interactionListener.getClickType());
        AdResponse2.AdResponseData.AdContent.TrackingInfo macro = dataBean.macro;
        // This default applies when the replace mode is a non-zero value other than 1, 2 or 3.
        // Mode 1 gives "-999", mode 2 gives "0", mode 3 gives "".
        String defaultValue = "0";
        // Holds the coordinate being written. It is a float, so String.valueOf gives forms like
        // "120.0" unless the cp takes integer values.
        float haveReplace = 0;
        if (2 == interactionListener.getClickType()) {
            YYLog.logD(LOG_TAG_POSITION, "@4摇一摇类型  replaceShakeMacro" + dataBean.replaceShakeMacro);
            // A replaceShakeMacro of 0, or the cp excluded here, leaves the shake coordinate
            // tokens untouched for later passes.
            if (0 != dataBean.replaceShakeMacro && !"oppo".equals(getCp())) {
                YYLog.logD(LOG_TAG_POSITION, "@5 摇一摇类型，需要宏替换");
                if (1 == dataBean.replaceShakeMacro) {
                    defaultValue = "-999";
                } else if (2 == dataBean.replaceShakeMacro) {
                    defaultValue = "0";
                } else if (3 == dataBean.replaceShakeMacro) {
                    defaultValue = "";
                }

                // For "kdxf", shake coordinates are always blanked, whatever mode
                // replaceShakeMacro selected.
                if ("kdxf".equals(getCp())) {
                    defaultValue = "";
                }

                if (!TextUtils.isEmpty(macro.cDownOffsetX)) {
                    url = url.replace(macro.cDownOffsetX, defaultValue);
                }
                if (!TextUtils.isEmpty(macro.cDownOffsetY)) {
                    url = url.replace(macro.cDownOffsetY, defaultValue);
                }
                if (!TextUtils.isEmpty(macro.cUpOffsetX)) {
                    url = url.replace(macro.cUpOffsetX, defaultValue);
                }
                if (!TextUtils.isEmpty(macro.cUpOffsetY)) {
                    url = url.replace(macro.cUpOffsetY, defaultValue);
                }
                YYLog.logD(LOG_TAG_POSITION, "@6摇一摇替换坐标后url：" + url);
            }
        } else {
            // 点击点类型
            if (interactionListener.getDownX() == 0
                    && interactionListener.getDownY() == 0
                    && interactionListener.getUpX() == 0
                    && interactionListener.getUpY() == 0) {
                YYLog.logD(LOG_TAG_POSITION, "@7点击类型未取到坐标");
                // 点击点类型
                if (0 != dataBean.replaceClickMacro) {
                    YYLog.logD(LOG_TAG_POSITION, "@8");
                    if (1 == dataBean.replaceClickMacro) {
                        defaultValue = "-999";
                    } else if (2 == dataBean.replaceClickMacro) {
                        defaultValue = "0";
                    } else if (3 == dataBean.replaceClickMacro) {
                        defaultValue = "";
                    }
                    if (!TextUtils.isEmpty(macro.cDownOffsetX)) {
                        YYLog.logD(LOG_TAG_POSITION, "点击替换坐标前url：" + url);
                        url = url.replace(macro.cDownOffsetX, defaultValue);
                    }
                    if (!TextUtils.isEmpty(macro.cDownOffsetY)) {
                        url = url.replace(macro.cDownOffsetY, defaultValue);
                    }
                    if (!TextUtils.isEmpty(macro.cUpOffsetX)) {
                        url = url.replace(macro.cUpOffsetX, defaultValue);
                    }
                    if (!TextUtils.isEmpty(macro.cUpOffsetY)) {
                        url = url.replace(macro.cUpOffsetY, defaultValue);
                        YYLog.logD(LOG_TAG_POSITION, "点击替换坐标后url：" + url);
                    }

                }
            } else {
                // Each token is filled only if the response defines it. Down X comes from
                // getDownX, down Y from getDownY, and up X and up Y from the up coordinates.
                YYLog.logD(LOG_TAG_POSITION, "@9正常点击类型");
                if (!TextUtils.isEmpty(macro.cDownOffsetX)) {
                    haveReplace = interactionListener.getDownX();
                    String value = String.valueOf(haveReplace);
                    // For example, with getDownX() = 56.6f, an integer cp writes "56" and any
                    // other cp writes "56.6".
                    if (isIntegerCoordinateCp(getCp())) {
                        value = String.valueOf((int) haveReplace);
                    }
                    url = url.replace(macro.cDownOffsetX, value);
                }
                if (!TextUtils.isEmpty(macro.cDownOffsetY)) {
                    haveReplace = interactionListener.getDownY();
                    String value = String.valueOf(haveReplace);
                    if (isIntegerCoordinateCp(getCp())) {
                        value = String.valueOf((int) haveReplace);
                    }
                    url = url.replace(macro.cDownOffsetY, value);
                }
                if (!TextUtils.isEmpty(macro.cUpOffsetX)) {
                    haveReplace = interactionListener.getUpX();
                    String value = String.valueOf(haveReplace);
                    if (isIntegerCoordinateCp(getCp())) {
                        value = String.valueOf((int) haveReplace);
                    }
                    url = url.replace(macro.cUpOffsetX, value);
                }
                if (!TextUtils.isEmpty(macro.cUpOffsetY)) {
                    haveReplace = interactionListener.getUpY();
                    String value = String.valueOf(haveReplace);
                    if (isIntegerCoordinateCp(getCp())) {
                        value = String.valueOf((int) haveReplace);
                    }
                    url = url.replace(macro.cUpOffsetY, value);
                }
            }
        }
        // The returned URL may still contain coordinate tokens when the replace mode was 0 or the
        // shake cp was excluded.
        YYLog.logD(LOG_TAG_POSITION, "@10 替换坐标后url:" + url);
        return url;
    }

    @Override
    public void biddingSuccess(int ecpm) {
        super.biddingSuccess(ecpm);
        YYLog.logD(LOG_TAG_AD, "biddingSuccess price:" + ecpm);

        if (null != dataBean && dataBean.monitor != null) {
            if (dataBean.monitor.winNoticeUrls != null) {
                // Only the size is checked here; a null list was already filtered out above.
                if (0 == dataBean.monitor.winNoticeUrls.size()) {
                    return;
                }
                for (String url : dataBean.monitor.winNoticeUrls) {
                    YYLog.logD(LOG_TAG_AD, "biddingSuccess before: " + url);
                    String tempUrl = encodeParam(url);
                    if (TextUtils.isEmpty(tempUrl)) {
                        continue;
                    }
                    tempUrl = replaceBidMacros(tempUrl, ecpm, true, 0);
                    YYLog.logD(LOG_TAG_AD, "biddingSuccess after: " + tempUrl);
                    requestGetWithTag(tempUrl, "biddingSuccess", getHeaders());
                }
            }
        }
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {
        if (null != dataBean && dataBean.monitor != null
                && dataBean.monitor.failedNoticeUrls != null
                && 0 != dataBean.monitor.failedNoticeUrls.size()) {
            YYLog.logD(LOG_TAG_AD, "biddingFail cp:" + getCp());
            for (String url : dataBean.monitor.failedNoticeUrls) {
                YYLog.logD(LOG_TAG_AD, "biddingFail before: " + url);
                String tempUrl = encodeParam(url);
                if (TextUtils.isEmpty(tempUrl)) {
                    continue;
                }
                tempUrl = replaceBidMacros(tempUrl, price, false, reason);
                YYLog.logD(LOG_TAG_AD, "biddingFail after: " + tempUrl);
                requestGetWithTag(tempUrl, "biddingFail", getHeaders());
            }
        } else {
            YYLog.logD(LOG_TAG_AD, "biddingFail cp:" + getCp() + " 连接为空: ");
        }
    }

    /**
     * Fills the bid-result macros after the generic pass. bidResult becomes "1" for a win and "2"
     * for a loss. Then the branch for the cp adds its own tokens, and on a loss auctionLoss is
     * filled from the reason. An empty URL gives ""; a null dataBean returns the URL unchanged.
     */
    private String replaceBidMacros(String url, int winPrice, boolean isWinAd, int reason) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (dataBean == null) {
            return url;
        }
        String tempUrl = url;
        if (dataBean.macro != null && !TextUtils.isEmpty(dataBean.macro.bidResult)) {
            tempUrl = tempUrl.replace(dataBean.macro.bidResult, isWinAd ? "1" : "2");
        }
        if ("qhapi".equals(getCp())) {
            if (isWinAd) {
                // Only a win fills ${AUCTION_PRICE} here, with the encrypted winPrice. A null
                // result leaves the token in place. encodeParam runs before this method, and
                // resolveUrl already fills the same token from getWindEcpm, so this branch only
                // acts when that earlier encryption returned null.
                String encryptPrice = AdxPriceCalculator.encryptPrice(winPrice, "YOUR_QH_PRICEKEY");
                if (encryptPrice != null) {
                    tempUrl = tempUrl.replace("${AUCTION_PRICE}", encryptPrice);
                }
            }
        } else if ("kdxf".equals(getCp())) {
            // "kdxf" marks the outcome through __TYPE__: 100 for a win, 101 for a loss.
            tempUrl = tempUrl.replace("__TYPE__", isWinAd ? "100" : "101");
        } else if ("pdd".equals(getCp())) {
            if (AdConfig.Debug2.debug) {
                YYLog.logD("pddBidding", "拼多多竞价成功，拼多多上报价格: " + winPrice);
            }

            // Runs for both win and loss. The same AES-encrypted winPrice goes into %%PRICE%%, or
            // "0" if encryption failed.
            String encryptPrice = encryptPrice(String.valueOf(winPrice));
            tempUrl = tempUrl.replace("%%PRICE%%", encryptPrice);
        } else if ("zyghapi".equals(getCp())) {
            // "zyghapi" uses __TYPE__ with 1 for a win and 2 for a loss.
            tempUrl = tempUrl.replace("__TYPE__", isWinAd ? "1" : "2");
        } else if ("bx".equals(getCp())) {
            // "bx" gets the plain winPrice, the encrypted price and the request id from the
            // response. String.replace throws NullPointerException on a null replacement, so
            // dataBean.encryptPrice and requestId must be non-null for this cp.
            tempUrl = tempUrl.replace("__bid_price_plain__", String.valueOf(winPrice));
            tempUrl = tempUrl.replace("__bid_price__", dataBean.encryptPrice);
            tempUrl = tempUrl.replace("__bid_id__", dataBean.requestId);
            // Only losses get __TYPE__. A reason of 0 writes 101; any other reason writes 106.
            if (!isWinAd) {
                int appCause = 101;
                if (0 != reason) {
                    appCause = 106;
                }
                tempUrl = tempUrl.replace("__TYPE__", String.valueOf(appCause));
            }
        } else if ("jixin".equals(getCp())) {
            // Reason 1 gives code 0 with message "low_price". Every other reason gives code 4 with
            // the other message. URL-encoding these plain ASCII strings leaves them unchanged.
            int aCode = 0;
            String aMsg = "";
            try {
                if (1 == reason) {// 低价
                    aMsg = URLEncoder.encode("low_price", "UTF-8");
                } else {
                    aCode = 4;
                    aMsg = URLEncoder.encode("tiem_out", "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tempUrl = tempUrl.replace("__fail_code__", String.valueOf(aCode));
            tempUrl = tempUrl.replace("__fail_msg__", aMsg);
        }

        // Only losses fill auctionLoss. Reason 2 writes lossTimeout; any other reason writes
        // lossPrice. Null values are written as "", except in the "qhapi" join.
        if (!isWinAd) {
            if (null != dataBean && null != dataBean.macro && !TextUtils.isEmpty(dataBean.macro.auctionLoss)) {
                AdResponse2.AdResponseData.AdContent.TrackingInfo macro = dataBean.macro;
                if (2 == reason) {
                    tempUrl = tempUrl.replace(macro.auctionLoss, null == dataBean.lossTimeout ? "" : dataBean.lossTimeout);
                } else {
                    if ("qhapi".equals(getCp())) {
                        // "qhapi" joins both prices: lossPrice "100" and winPrice 120 give
                        // "100_120". A null lossPrice would show up as "null_120" through string
                        // concatenation.
                        tempUrl = tempUrl.replace(macro.auctionLoss, dataBean.lossPrice + "_" + winPrice);
                    } else {
                        tempUrl = tempUrl.replace(macro.auctionLoss, null == dataBean.lossPrice ? "" : dataBean.lossPrice);
                    }
                }
            }
        }
        return tempUrl;
    }

    @Override
    public int getPriceOrder() {
        // The order value is the response sensitivity, but only when triggerMode is 1. Every other
        // case gives 0.
        if (null != dataBean && dataBean.triggerMode == 1) {
            YYLog.logD(LOG_TAG_AD, "yydsp cp" + getCp() + " 灵敏度：" + dataBean.sensitivity);
            return dataBean.sensitivity;
        }
        return 0;
    }
    // ==============================BIDDING=================================================

    // ==============================AD_NATIVE_ACTION=========================================

    @Override
    public int getStyle() {
        // Returns the cp weight. A missing response gives 100, not 0.
        if (null == dataBean) {
            return 100;
        }
        return dataBean.cpWeight;
    }

    @Override
    public long getVideoDuration() {
        // Duration of the first video only. A null dataBean, a null or empty list, or a null first
        // entry gives 0.
        return null != dataBean
                && null != dataBean.videoList
                && dataBean.videoList.size() != 0
                && dataBean.videoList.get(0) != null ? dataBean.videoList.get(0).duration : 0;
    }

    @Override
    public int getVideoMode() {
        // Countdown of the first video. A missing or empty list falls back to the base class
        // value.
        if (null != dataBean && null != dataBean.videoList && dataBean.videoList.size() > 0) {
            return dataBean.videoList.get(0).countdown;
        }
        return super.getVideoMode();
    }

    @Override
    public int getDownloadCount() {
        // Exposes triggerMode through this getter. A missing dataBean gives 0.
        return null == dataBean ? 0 : dataBean.triggerMode;
    }

    @Override
    public int getBehavior() {
        // actionType maps to a behavior code: 1→10, 2→13, 3→11, 4→14, 7→15. Any other type,
        // including 6 which needsRedirect uses, falls back to 10. Only a null dataBean gives 0.
        if (null == dataBean) {
            return 0;
        }
        if (dataBean.actionType == 1) {
            return 10;
        } else if (dataBean.actionType == 2) {
            return 13;
        } else if (dataBean.actionType == 3) {
            return 11;
        } else if (dataBean.actionType == 4) {
            return 14;
        } else if (dataBean.actionType == 7) {
            return 15;
        }
        return 10;
    }
    // ==============================AD_NATIVE_ACTION=========================================

    // ==============================AD_NATIVE_DATA=========================================


    @Override
    public String getCp() {
        // Nearly every per-cp branch in this class compares against this id. With no dataBean it
        // is "", so no named branch matches.
        return null == dataBean ? "" : dataBean.cpId;
    }//渠道id

    @Override
    public String getActionUrl() {
        return null != dataBean && dataBean.landPagingUrl != null ? dataBean.landPagingUrl : "";
    }

    @Override
    public String getExtra() {
        return null == dataBean ? "" : dataBean.extra;
    }//CP透传参数

    @Override
    public String getLogoUrl() {
        return null == dataBean ? "" : dataBean.logoUrl;
    }//广告主logo

    @Override
    public String getScore() {
        return null == dataBean ? "" : dataBean.score;
    }//评分

    @Override
    public int getEcpm() {
        // Returns the raw price from the response. It is the value passed to
        // AdUrlUtils.replaceMacros and written into the price macro when isEncrypt is 0.
        if (null == dataBean) {
            return 0;
        }
        YYLog.logD(LOG_TAG_AD, "yydsp cp:" + getCp() + " 返回的原始价格: " + dataBean.price);
        return dataBean.price;
    }//价格

    @Override
    public String getId() {
        if (null == dataBean) {
            return "";
        }
        YYLog.logD("crequestid", "getId: " + dataBean.requestId);
        return dataBean.requestId;
    }//请求返回的requestid

    @Override
    public String getDesc() {
        // Returns "" if either content or desc is null, even when the other has text.
        if (null == dataBean
                || null == dataBean.content
                || null == dataBean.desc) {
            return "";
        }
        // "yytsapi" joins both fields: content "A" and desc "B" give "A|B". Every other cp prefers
        // non-empty content and otherwise uses desc.
        if ("yytsapi".equals(getCp())) {
            return dataBean.content + "|" + dataBean.desc;
        }
        if (!TextUtils.isEmpty(dataBean.content)) {
            return dataBean.content;
        }
        return dataBean.desc;
    }//描述

    @Override
    public String getTitle() {
        return null != dataBean && dataBean.title != null ? dataBean.title : "";
    }//标题


    @Override
    public String getButtonText() {
        return null == dataBean ? "" : dataBean.buttonDesc;
    }

    @Override
    public String getExtraData() {
        return null != dataBean && dataBean.extraDataStr != null ? dataBean.extraDataStr : "";
    }

    @Override
    public String getButtonDeepLink() {
        return null != dataBean && dataBean.deeplinkButton != null ? dataBean.deeplinkButton : "";
    }

    @Override
    public String getLaunchUrl() {
        return null != dataBean && dataBean.deeplinkUrl != null ? dataBean.deeplinkUrl : "";
    }


    @Override
    public ApiAppInfo getAppInfo() {
        // Builds app details from the first app entry only. It returns null when there is no
        // usable entry, or when developerName, version and privacyUrl are all empty. A new
        // ApiAppInfo is made on each call.
        ApiAppInfo ubiAppInfo = null;
        if (null != dataBean
                && dataBean.appList != null
                && !dataBean.appList.isEmpty()
                && dataBean.appList.get(0) != null/*默认使用第一个包*/) {
            AdResponse2.AdResponseData.AdContent.AppInfo appInfo = dataBean.appList.get(0);
            if (TextUtils.isEmpty(appInfo.developerName)
                    && TextUtils.isEmpty(appInfo.version)
                    && TextUtils.isEmpty(appInfo.privacyUrl)) {
                return null;
            }
            // Permissions with an empty name or content are dropped. If two entries share a name,
            // the later content wins because HashMap.put overwrites.
            Map<String, String> permissions = new HashMap<>();
            if (null != appInfo.permissionList) {
                if (!appInfo.permissionList.isEmpty()) {
                    for (AdResponse2.AdResponseData.AdContent.AppInfo.PermissionInfo permission : appInfo.permissionList) {
                        if (TextUtils.isEmpty(permission.name)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(permission.content)) {
                            continue;
                        }
                        permissions.put(permission.name, permission.content);
                    }
                }
            }
            ubiAppInfo = new ApiAppInfo(getCp(),
                    appInfo.pkgName,
                    appInfo.developerName,
                    appInfo.version,
                    appInfo.permissionsUrl,
                    appInfo.privacyUrl,
                    appInfo.packageName, permissions
            );
            ubiAppInfo.setIntroduceUrl(appInfo.introUrl);
            ubiAppInfo.setIntroduceText(appInfo.introTxt);
        }
        return ubiAppInfo;
    }

    @Override
    public int getAdType() {
        return null == dataBean ? 0 : dataBean.type;
    }//广告类型

    @Override
    public String getOpenUrl() {
        // Download URL of the first app. The entry itself is not null-checked here, unlike
        // getDeepLink and getIconUrl.
        return null != dataBean && dataBean.appList != null && dataBean.appList.size() != 0
                ? dataBean.appList.get(0).downloadUrl : "";
    }

    @Override
    public String getDeepLink() {
        if (null != dataBean
                && dataBean.appList != null
                && !dataBean.appList.isEmpty()
                && dataBean.appList.get(0) != null) {
            // Returns the first app's pkgName. Unlike most getters here it returns null, not "",
            // when nothing is available.
            return dataBean.appList.get(0).pkgName;
        }//应用包名
        return null;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getDownloadUrl2() {
        return null == dataBean ? null : dataBean.appletId;
    }//微信小程序id

    @Override
    public String getPackageName2() {
        return null == dataBean ? null : dataBean.appletPath;
    }//微信小程序路径

    @Override
    public String getVideoUrl2() {
        // Exposes placeId through this getter. It returns null, not "", when dataBean is missing.
        return null == dataBean ? null : dataBean.placeId;
    }

    @Override
    public List<String> getImageUrls() {
        // Always returns a new, non-null list. Null entries and entries with an empty url are
        // skipped, so the list can be shorter than imageList.
        List<String> imageList = new ArrayList<>();
        if (null != dataBean && dataBean.imageList != null) {
            for (AdResponse2.AdResponseData.AdContent.ImageInfo imageInfo : dataBean.imageList) {
                if (imageInfo != null) {
                    if (!TextUtils.isEmpty(imageInfo.url)) {
                        imageList.add(imageInfo.url);
                    }
                }
            }
        }
        return imageList;
    }

    @Override
    public String getVideoSource() {
        return null == dataBean || null == dataBean.videoList || dataBean.videoList.size() == 0 || null == dataBean.videoList.get(0)
                ? null : dataBean.videoList.get(0).url;
    }//视频url

    @Override
    public String getVideoCover() {
        return null == dataBean || null == dataBean.videoList ||
                dataBean.videoList.size() == 0 || null == dataBean.videoList.get(0) ? null : dataBean.videoList.get(0).coverUrl;
    }// 视频封面图片

    @Override
    public String getIconUrl() {
        return null == dataBean
                || null == dataBean.appList || dataBean.appList.size() == 0 || null == dataBean.appList.get(0)
                ? null : dataBean.appList.get(0).icon;
    }//App图标

    @Override
    public int getMaterialType() {
        // 0 means no usable material (no data, or isInvalidAd from the base class). 2 means video:
        // adType 2 with at least one video. Everything else counts as image (1). height and width
        // use this to choose their source.
        if (this.dataBean == null || isInvalidAd()) {
            return 0;
        } else {
            if (this.dataBean.adType == 2 &&
                    this.dataBean.videoList != null &&
                    this.dataBean.videoList.size() > 0) {
                return 2;
            }
            return 1;
        }
    }

    @Override
    public int getRating() {
        return 0;
    }

    @Override
    public int height() {
        int height = 0;
        if (dataBean == null) {
            return height;
        }
        // Type 2 guarantees videoList is non-empty, so get(0) is in range. Only a null first entry
        // needs checking.
        if (getMaterialType() == 2) {
            AdResponse2.AdResponseData.AdContent.VideoInfo info = dataBean.videoList.get(0);
            if (info == null) {
                return height;
            }
            height = info.height;
            YYLog.logD(LOG_TAG_AD, "cp:" + getCp() + " video height: " + height);
        } else {
            if (dataBean.imageList == null || dataBean.imageList.size() == 0 || dataBean.imageList.get(0) == null) {
                return height;
            }
            height = dataBean.imageList.get(0).height;
            YYLog.logD(LOG_TAG_AD, "cp:" + getCp() + " pic height: " + height);
        }
        return height;
    }

    @Override
    public int width() {
        int width = 0;
        if (dataBean == null) {
            return width;
        }
        // Same choice as height: the first video's width for video material, otherwise the first
        // image's width, and 0 when the chosen entry is missing.
        if (getMaterialType() == 2) {
            AdResponse2.AdResponseData.AdContent.VideoInfo info = dataBean.videoList.get(0);
            if (info == null) {
                return width;
            }
            width = info.width;
            YYLog.logD(LOG_TAG_AD, "cp:" + getCp() + " video width: " + width);
        } else {
            if (dataBean.imageList == null || dataBean.imageList.size() == 0 || dataBean.imageList.get(0) == null) {
                return width;
            }
            width = dataBean.imageList.get(0).width;
            YYLog.logD(LOG_TAG_AD, "cp:" + getCp() + " pic width: " + width);
        }
        return width;
    }// ==============================AD_NATIVE_DATA=========================================

    // ==============================URL_REPLACE=========================================
    @Override
    public String getFallbackUrl(String fallbackUrl) {
        // bindView uses this for impression URLs. It runs the same full macro pass as encodeParam.
        return encodeParam(fallbackUrl);
    }

    @Override
    public String resolveUrl(String url) {
        if (null == dataBean
                || null == dataBean.macro) {
            return url;
        }
        AdResponse2.AdResponseData.AdContent.TrackingInfo macro = dataBean.macro;
        long curTimeStamp = System.currentTimeMillis();
        // Milliseconds and whole seconds come from one clock read, so they agree: 12345678 ms
        // gives 12345 s. timestamp, eventTimeStart and eventTimeEnd get milliseconds;
        // eventTimeSecond and tss get seconds.
        int curTime = (int) (curTimeStamp / 1000);
        if (!TextUtils.isEmpty(macro.timestamp)) {
            url = url.replace(macro.timestamp, curTimeStamp + "");
        }
        if (!TextUtils.isEmpty(macro.width)) {
            // interactionListener must be non-null whenever the width or height token is defined,
            // because it is dereferenced here without a check.
            url = url.replace(macro.width, interactionListener.getWidth() + "");
        }
        if (!TextUtils.isEmpty(macro.height)) {
            url = url.replace(macro.height, interactionListener.getHeight() + "");
        }
        if (!TextUtils.isEmpty(macro.eventTimeStart)) {
            url = url.replace(macro.eventTimeStart, curTimeStamp + "");
        }
        if (!TextUtils.isEmpty(macro.eventTimeSecond)) {
            url = url.replace(macro.eventTimeSecond, curTime + "");
        }
        if (!TextUtils.isEmpty(macro.eventTimeEnd)) {
            url = url.replace(macro.eventTimeEnd, curTimeStamp + "");
        }
        if (!TextUtils.isEmpty(macro.tss)) {
            url = url.replace(macro.tss, curTime + "");
        }
        if (!TextUtils.isEmpty(macro.ip)) {
            // Appending "" turns a null IP or user agent into the text "null" rather than failing.
            url = url.replace(macro.ip, ContextUtil.getIp() + "");
        }
        if (!TextUtils.isEmpty(macro.ua)) {
            url = url.replace(macro.ua, DeviceUserAgent.getUserAgent() + "");
        }
        // The price token is skipped for "pdd" and "qhapi", which handle price themselves. An
        // isEncrypt of 0 writes the plain price; any other value writes the encrypted price from
        // the response.
        if (!TextUtils.isEmpty(macro.price) && !"pdd".equals(getCp())&& !"qhapi".equals(getCp())) {
            if (0 == dataBean.isEncrypt) {
                url = url.replace(macro.price, dataBean.price + "");
            } else {
                url = url.replace(macro.price, dataBean.encryptPrice + "");
            }
        }
        String imei = ContextUtil.getImei();
        if (!TextUtils.isEmpty(macro.imei) && !TextUtils.isEmpty(imei)) {
            url = url.replace(macro.imei, imei + "");
        }
        if (!TextUtils.isEmpty(macro.imeiMd5) && !TextUtils.isEmpty(imei)) {
            String imeiMd5 = DeviceCheck.md5(imei);
            url = url.replace(macro.imeiMd5, imeiMd5 + "");
        }
        String oaid = ContextUtil.getOaid();
        if (!TextUtils.isEmpty(macro.oaid) && !TextUtils.isEmpty(oaid)) {
            url = url.replace(macro.oaid, oaid);
        }
        String androidId = ContextUtil.getAndroidId();
        if (!TextUtils.isEmpty(macro.androidId) && !TextUtils.isEmpty(androidId)) {
            url = url.replace(macro.androidId, androidId);
        }
        if (!TextUtils.isEmpty(macro.androidIdMd5) && !TextUtils.isEmpty(androidId)) {
            // The plain Android ID token is filled above, before this line overwrites androidId
            // with its MD5, so each token gets its own form.
            androidId = DeviceCheck.md5(androidId);
            url = url.replace(macro.androidIdMd5, androidId);
        }
        if (!TextUtils.isEmpty(macro.clickId) && !TextUtils.isEmpty(extraParam)) {
            url = url.replace(macro.clickId, extraParam);
        }
        // Both video timestamp tokens get the clock at the time this URL is resolved, not the time
        // the video actually started or ended.
        if (!TextUtils.isEmpty(macro.videoStTs) && url.contains(macro.videoStTs)) {
            url = url.replace(macro.videoStTs, String.valueOf(System.currentTimeMillis()));
        }
        if (!TextUtils.isEmpty(macro.videoEndTs) && url.contains(macro.videoEndTs)) {
            url = url.replace(macro.videoEndTs, String.valueOf(System.currentTimeMillis()));
        }

        String temp = url;
        // Coordinates are filled after the other macros. buildUrl's later call then finds these
        // tokens already replaced.
        temp = replaceCoordinateMacros(temp);

        // For "qhapi" only, ${AUCTION_PRICE} gets getWindEcpm encrypted by AdxPriceCalculator. On
        // every notice path this happens before replaceBidMacros.
        if ("qhapi".equals(getCp())) {
            String encryptPrice = AdxPriceCalculator.encryptPrice(getWindEcpm(), "YOUR_QH_PRICEKEY");
            if (encryptPrice != null) {
                temp = temp.replace("${AUCTION_PRICE}", encryptPrice);
            }
        }

        // Everything not covered above is delegated, together with playedSeconds, extraParam, the
        // slot, the raw and encrypted prices, the request id and the listener.
        url = AdUrlUtils.replaceMacros(temp, getCp(), playedSeconds, extraParam, apiSlot, getEcpm(),
                dataBean.encryptPrice, getRequestId(), interactionListener);
        return url;
    }

    @Override
    public String encodeParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return resolveUrl(url);
    }

    @Override
    public boolean isValid() {
        // cacheDuration is in minutes: 30 keeps the ad valid for 1,800,000 ms after createTime. A
        // cacheDuration of 0 makes it invalid at once.
        if (null != dataBean) {
            return System.currentTimeMillis() - createTime < dataBean.cacheDuration * 60000L;
        }
        return false;
    }

    @Override
    public int getRenderType() {
        if (null == dataBean) {
            return 0;
        }
        YYLog.logD(LOG_TAG_AD, "isBiddingAd(): " + isBiddingMode());
        int refreshInterval = 0;
        YYLog.logD(LOG_TAG_AD, "yydsp cp" + getCp() + " banner bidding刷新时间: " + dataBean.biddingDuration);
        if (isBiddingMode() && dataBean.biddingDuration > 0) {
            YYLog.logD(LOG_TAG_AD, "yydsp cp" + getCp() + " banner bidding刷新时间: " + dataBean.biddingDuration);
            refreshInterval = dataBean.biddingDuration;
        } else {
            YYLog.logD(LOG_TAG_AD, "yydsp cp" + getCp() + " banner 刷新时间: " + dataBean.duration);
            refreshInterval = dataBean.duration;
        }
        return refreshInterval;
    }

    @Override
    public String getAdTag() {
        // Returns the first video's endImage, or null when there is no video entry.
        if (null != dataBean && null != dataBean.videoList
                && dataBean.videoList.size() != 0
                && dataBean.videoList.get(0) != null) {
            return dataBean.videoList.get(0).endImage;
        }
        return null;
    }

    @Override
    public String formatProgress(String clickUrl, long millis, long duration) {
        if (null == dataBean || null == dataBean.macro) {
            return clickUrl;
        }
        String aProgressUrl = resolveUrl(clickUrl);
        if (getMaterialType() != 2) {
            return aProgressUrl;
        }
        long timeOut = 0;
        String time = "";
        if (0 != millis) {
            timeOut = millis / 1000L;
        }
        time = timeOut + "";

        AdResponse2.AdResponseData.AdContent.TrackingInfo info = dataBean.macro;
        if (!TextUtils.isEmpty(info.progress)) {
            aProgressUrl = aProgressUrl.replace(info.progress, time + "");
        }
        if (!TextUtils.isEmpty(info.videoDuration)) {
            aProgressUrl = aProgressUrl.replace(info.videoDuration, duration + "");
        }
        if (!TextUtils.isEmpty(info.viewDuration)) {
            aProgressUrl = aProgressUrl.replace(info.viewDuration, time + "");
        }
        if (!TextUtils.isEmpty(info.videoTime)) {
            aProgressUrl = aProgressUrl.replace(info.videoTime, duration + "");
        }
        YYLog.logD("positionTest", "替换后url:" + clickUrl);
        return aProgressUrl;
    }

    @Override
    public String formatValue(String url, int event) {
        return encodeParam(url);
    }

    // ==============================URL_REPLACE=========================================

    // ==============================COOKIE_LANDING=========================================

    @Override
    public Map<String, String> getHeaders() {
        // Built new on each request. user-agent is the response's ua when non-empty, otherwise the
        // device user agent. Only "shidaiapi" also gets an empty X-Requested-With header.
        Map<String, String> heads = new HashMap<>();
        String ua = getUserAgent();
        heads.put("user-agent", TextUtils.isEmpty(ua) ? DeviceUserAgent.getUserAgent() : ua);
        if ("shidaiapi".equals(getCp())) {
            heads.put("X-Requested-With", "");
        }

        return heads;
    }

    private String getUserAgent() {
        if (null == dataBean) {
            return "";
        }
        return dataBean.ua;
    }

    // ==============================COOKIE_LANDING=========================================

    // ==============================CLICK_LISTENER=========================================

    @Override
    public void handleClick(Activity activity, int clickArea, boolean useDefaultUrl, boolean fullLink) {
        // The base click handling runs first. Then each click URL goes through buildUrl, not
        // encodeParam, so interaction type and acceleration are filled too.
        super.handleClick(activity, clickArea, useDefaultUrl, fullLink);
        if (null != dataBean && dataBean.monitor != null) {
            if (dataBean.monitor.clickUrls != null) {
                for (String url : dataBean.monitor.clickUrls) {
                    YYLog.logD(LOG_TAG_AD, "onAdViewClick before: " + url);
                    String tempUrl = buildUrl(url);
                    if (TextUtils.isEmpty(tempUrl)) {
                        continue;
                    }
                    YYLog.logD(LOG_TAG_AD, "onAdViewClick after: " + tempUrl);
                    requestGetWithTag(tempUrl, "ViewClick", getHeaders());
                }
                // Runs once, after all click GETs, and only when clickUrls exists. Click-area
                // reporting therefore depends on the response having a click list.
                reportInteraction();
            }
        }
    }

    @Override
    public void bindView(View impressionView) {
        YYLog.logD(LOG_TAG_AD, "onAdViewExposed");
        if (null != dataBean && dataBean.monitor != null) {
            if (dataBean.monitor.impUrls != null) {
                for (String url : dataBean.monitor.impUrls) {
                    YYLog.logD(LOG_TAG_AD, "onAdViewExposed cp:" + getCp() + " before: " + url);
                    String tempUrl = getFallbackUrl(url);
                    if (TextUtils.isEmpty(tempUrl)) {
                        continue;
                    }
                    YYLog.logD(LOG_TAG_AD, "onAdViewExposed after: " + tempUrl);
                    requestGetWithTag(tempUrl, "ViewExposed", getHeaders());
                }
            }
        }
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onInstallFail() {

            }

            @Override
            public void onInstallStart() {
                // At install start, every appStartInstallUrl is resolved and sent.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.appStartInstallUrls != null) {
                        for (String url : dataBean.monitor.appStartInstallUrls) {
                            YYLog.logD(LOG_TAG_AD, "onStartInstall before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onStartInstall after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onStartInstall", getHeaders());
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        return new DownloadProgressListener() {
            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onCompleted() {
                // When a download completes, every downloadFinish URL is resolved and sent.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.downloadFinish != null) {
                        for (String url : dataBean.monitor.downloadFinish) {
                            YYLog.logD(LOG_TAG_AD, "onCompleted before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onCompleted after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onCompleted", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onStartDownload() {
                // When a download starts, every downloadStart URL is resolved and sent.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.downloadStart != null) {
                        for (String url : dataBean.monitor.downloadStart) {
                            YYLog.logD(LOG_TAG_AD, "onStartDownload before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onStartDownload after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onStartDownload", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String err) {

            }

            @Override
            public void onProgress(int progress, long totalbyte) {

            }
        };
    }

    // ==============================CLICK_LISTENER=========================================

    // ==============================VIDEO_STATE=========================================

    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {
                // On video pause, every pauseUrl is resolved and sent under the onVideoPause tag.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.pauseUrls != null) {
                        for (String url : dataBean.monitor.pauseUrls) {
                            YYLog.logD(LOG_TAG_AD, "onPause before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onPause after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onVideoPause", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onResume() {
                // On video resume, every resumeUrl is resolved and sent.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.resumeUrls != null) {
                        for (String url : dataBean.monitor.resumeUrls) {
                            YYLog.logD(LOG_TAG_AD, "onResume before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onResume after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onResume", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int i, String err) {

            }

            @Override
            public void onFinish() {
                // When the video finishes, every completeUrl is resolved and sent under the
                // onVideoFinish tag.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.completeUrls != null) {
                        for (String url : dataBean.monitor.completeUrls) {
                            YYLog.logD(LOG_TAG_AD, "onFinish before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onFinish after: " + buildUrl);
                            requestGetWithTag(buildUrl, "onVideoFinish", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onSpeedUpdate(long speed, long current, long total) {
                // speed is stored as playedSeconds before any check, so it reaches replaceMacros
                // even when dataBean is missing.
                DspNativeAd.setPlayedSeconds(DspNativeAd.this, speed);
                if (null != dataBean && dataBean.monitor != null) {
                    // current is compared against 25, 50 and 75. The else-if chain sends at most
                    // one quartile per update. A jump from 10 to 80 sends 25% on that update, then
                    // 50% and 75% on the next two updates that are still at or above those marks.
                    // Each flag is set even when its URL list is null.
                    if (current >= 25 && !isProgress25Sent(DspNativeAd.this)) {
                        setProgress25Sent(DspNativeAd.this, true);
                        if (dataBean.monitor.firstQuartileUrls != null) {
                            for (String url : dataBean.monitor.firstQuartileUrls) {
                                YYLog.logD(LOG_TAG_AD, "onProgress before: " + url);
                                String buildUrl = encodeParam(url);
                                if (TextUtils.isEmpty(buildUrl)) {
                                    continue;
                                }
                                YYLog.logD(LOG_TAG_AD, "onProgress after: " + buildUrl);
                                requestGetWithTag(buildUrl, "onVideoProgress 25%", getHeaders());
                            }
                        }
                    } else if (current >= 50 && !isProgress50Sent(DspNativeAd.this)) {
                        setProgress50Sent(DspNativeAd.this, true);
                        if (dataBean.monitor.midQuartileUrls != null) {
                            for (String url : dataBean.monitor.midQuartileUrls) {
                                YYLog.logD(LOG_TAG_AD, "onProgress before: " + url);
                                String buildUrl = encodeParam(url);
                                if (TextUtils.isEmpty(buildUrl)) {
                                    continue;
                                }
                                YYLog.logD(LOG_TAG_AD, "onProgress after: " + buildUrl);
                                requestGetWithTag(buildUrl, "onVideoProgress 50%", getHeaders());
                            }
                        }
                    } else if (current >= 75 && !isProgress75Sent(DspNativeAd.this)) {
                        setProgress75Sent(DspNativeAd.this, true);
                        if (dataBean.monitor.thirdQuartileUrls != null) {
                            for (String url : dataBean.monitor.thirdQuartileUrls) {
                                YYLog.logD(LOG_TAG_AD, "onProgress before: " + url);
                                String buildUrl = encodeParam(url);
                                if (TextUtils.isEmpty(buildUrl)) {
                                    continue;
                                }
                                YYLog.logD(LOG_TAG_AD, "onProgress after: " + buildUrl);
                                requestGetWithTag(buildUrl, "onVideoProgress 75%", getHeaders());
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetworkChange(boolean isMobileNet) {
                // On a network change, every startUrl is resolved and sent under the onVideoPlay
                // tag. The "after" log prints the raw URL, not the resolved one.
                if (null != dataBean && dataBean.monitor != null) {
                    if (dataBean.monitor.startUrls != null) {
                        for (String url : dataBean.monitor.startUrls) {
                            YYLog.logD(LOG_TAG_AD, "onPlay before: " + url);
                            String buildUrl = encodeParam(url);
                            if (TextUtils.isEmpty(buildUrl)) {
                                continue;
                            }
                            YYLog.logD(LOG_TAG_AD, "onPlay after: " + url);
                            requestGetWithTag(buildUrl, "onVideoPlay", getHeaders());
                        }
                    }
                }
            }

            @Override
            public void onWait() {

            }

            @Override
            public void onRetry() {

            }
        };
    }
    // ==============================VIDEO_STATE=========================================

    @Override
    public int getFileSize() {
        // Returns a drawable resource id, not a size in bytes.
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSourceType() {
        // Only "yytsapi" ads report a value here, parsed from the landing URL by
        // AdUrlUtils.parseBookId. All others give 0.
        if (!"yytsapi".equals(getCp())) {
            return 0;
        }
        return AdUrlUtils.parseBookId(getActionUrl());
    }

    @Override
    public int getPlayCount() {
        // Reads videoSkip from the base class's nativeAd data when present, otherwise falls back
        // to super.
        if (null != nativeAd && nativeAd.data != null) {
            return nativeAd.data.videoSkip;
        }
        return super.getPlayCount();
    }

    @Override
    public int getSlotType() {
        return 0;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    /**
     * Splits a URL's query into an ordered map. Everything up to the first "?" is dropped; with no
     * "?", indexOf gives -1 and the whole string is parsed. "+" becomes a space, and
     * percent-escapes are not decoded. "a?x=1&y=&z+w=p+q" gives {x:"1", y:null, "z w":"p q"}. A
     * repeated key keeps its first position but takes the last value. A null input is caught and
     * gives an empty map.
     */
    public static Map<String, String> parseQueryParams(String queryString) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            queryString = queryString.substring(queryString.indexOf("?") + 1);
            String[] replaced = queryString.split("&");
            for (String split : replaced) {
                int indexOf = split.indexOf("=");
                // A segment without "=", or starting with "=", is used whole as the key, so "=v"
                // maps "=v" to null.
                String key = indexOf > 0 ? split.substring(0, indexOf) : split;
                if (key.contains("+")) {
                    key = key.replace("+", " ");
                }
                String value = null;
                if (indexOf > 0 && split.length() > indexOf + 1) {
                    value = split.substring(indexOf + 1);
                    if (value.contains("+")) {
                        value = value.replace("+", " ");
                    }
                }
                params.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    private void reportInteraction() {
        // Only the cp that matches the app's channel reports: "xhlyapi" on the xhly channel,
        // "xxlyapi" otherwise.
        if (AdManager2.getInstance().getConfig().isXhlyChannel()) {
            if (!"xhlyapi".equals(getCp())) {
                return;
            }
        } else {
            if (!"xxlyapi".equals(getCp())) {
                return;
            }
        }

        // dataBean is dereferenced without a check. handleClick only calls this after confirming
        // dataBean is non-null.
        if (null == interactionListener || TextUtils.isEmpty(dataBean.clickAreaReportUrl)) {
            return;
        }

        String url = dataBean.clickAreaReportUrl;
        ClickTrackInfo clickTrackInfo = new ClickTrackInfo();
        clickTrackInfo.width = String.valueOf(interactionListener.getWidth());
        clickTrackInfo.height = String.valueOf(interactionListener.getHeight());
        // Touch coordinates are cut to whole pixels, so 10.9f is sent as "10".
        clickTrackInfo.downX = String.valueOf((int) interactionListener.getDownX());
        clickTrackInfo.downY = String.valueOf((int) interactionListener.getDownY());
        clickTrackInfo.upX = String.valueOf((int) interactionListener.getUpX());
        clickTrackInfo.upY = String.valueOf((int) interactionListener.getUpY());
        clickTrackInfo.clickElement = getTitle();

        // sid and creative_id are copied from the report URL's own query string when present and
        // non-empty. Otherwise those fields stay at their ClickTrackInfo defaults.
        Map<String, String> map = parseQueryParams(url);
        if (map.containsKey("sid") && !TextUtils.isEmpty(map.get("sid"))) {
            clickTrackInfo.sid = map.get("sid");
        }
        if (map.containsKey("creative_id") && !TextUtils.isEmpty(map.get("creative_id"))) {
            clickTrackInfo.creativeId = map.get("creative_id");
        }

        // The report goes as a POST through AdUrlUtils with the same headers as the GET trackers.
        // The URL is sent as given, without macro filling.
        AdUrlUtils.postAdReport(url, getHeaders(), clickTrackInfo);
    }
}
