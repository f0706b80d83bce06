/*
 * Throttles ad requests per slot using failure counters held in two static concurrent maps that
 * every caller shares. handleAdFail, recordFail and recordGdtUnderPrice count failures, and once a
 * count meets its configured threshold, NoRepeatAdTime stores a timestamp. isRequestBlocked reads
 * the counters and holds new requests back during a cool-down, measured either in blocked calls or
 * in seconds since that timestamp. When the cool-down is over it clears the counters so requests
 * resume. Failure counting only happens while isEffective accepts the config's noEffectTime
 * window.
 */
package app.ad.control;

import android.text.TextUtils;

import com.zenvorio.common.Util;

import java.util.concurrent.ConcurrentHashMap;

import app.ads.core.NoRepeatAdTime;
import app.config2.AdManager2;
import ad.callback.AdWrapper;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

public class FailTimeController {
    public static final String TAG = "FailTimeController";
    /**
     * Failure counters, keyed three ways: the slot key for plain failures, the slot key plus an
     * error code for error-code streaks, and BD_FAIL_PREFIX plus the slot key for bidding
     * under-price failures. Values are only incremented or set back to 0.
     */
    public static ConcurrentHashMap<String, Integer> failTimes = new ConcurrentHashMap<>();
    /**
     * Counts of calls blocked during the current cool-down, keyed by slot key and by
     * BD_FAIL_PREFIX plus slot key, and set back to 0 when the cool-down ends.
     */
    public static ConcurrentHashMap<String, Integer> reqCounts = new ConcurrentHashMap<>();
    public static final String NO_RETURN_REASON = "reason: 112";
    public static final String BD_FAIL_PREFIX = "BdFail";
    public static final int TOUTIAO_FAIL_CODE = 20001;
    public static final int GDT_FAIL_CODE = 109502;

    /**
     * Entry point for a failed load. It counts bidding under-price failures first, then, inside
     * the effective window, updates the error-code streak and the plain failure count for the
     * slot.
     */
    public static void handleAdFail(AdContentItem adContent, int errorCode, String errorMsg, int handleSlotSiteId) {
        // Runs before the isEffective check, but recordGdtUnderPrice applies the same check
        // itself.
        if (adContent.isBidding()) {
            recordGdtUnderPrice(adContent, handleSlotSiteId);
        }
        if (!FailTimeController.isEffective(adContent.config, handleSlotSiteId)) {
            return;
        }
        String slotKey = getSlotKey(adContent.config, handleSlotSiteId);
        recordFail(adContent, errorCode, errorMsg, slotKey, handleSlotSiteId);
        // With noReqTimes at 0 or below the plain failure count is never kept, so
        // noReqTimesReached stays false for this slot.
        if (adContent.config.noReqTimes <= 0) {
            return;
        }
        int failTimesCount = getFailTimes(slotKey);
        failTimes.put(slotKey, ++failTimesCount);
        // Example: with noReqTimes 3, the third failure lifts the count to 3 and saves the
        // timestamp; later failures save it again while the count stays at or above 3.
        if (FailTimeController.noReqTimesReached(slotKey, adContent.config.noReqTimes)) {
            NoRepeatAdTime.saveNoRepeatTime(adContent.config);
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    adContent.config.cp +
                    " placeId: " +
                    adContent.config.placeId + "" +
                    adContent.config.placeId +
                    "" +
                    adContent.config.placeId +
                    "" +
                    adContent.isBidding() + "" +
                    failTimesCount + "" +
                    adContent.config.noReqTimes +
                    "" + adContent.config.noReqInterval + "" + errorCode;
        }
    }

    /**
     * Returns true when a new request for this slot must be skipped. Blocking starts once any of
     * three thresholds is met (plain failures, error-code streak, bidding under-price failures).
     * It lasts while any of three cool-down tests still holds, and each blocked call adds one to
     * the request counts those tests read.
     */
    public static boolean isRequestBlocked(AdContentItem adContentWrapper, int handleSlotSiteId) {
        String slotKey = getSlotKey(adContentWrapper.config, handleSlotSiteId);
        int noReqTimes = adContentWrapper.config.noReqTimes;
        int errorReqTimes = adContentWrapper.config.csjErrorReqTimes;
        int gdtUnderPriceTimes = adContentWrapper.config.gdtUnderPriceTimes;
        int reqInterval = adContentWrapper.config.reqIntervalTime; // 配置间隔时间
        int noReqInterval = adContentWrapper.config.noReqInterval; // 无返回再次请求间隔数
        int noReqAgainTime = adContentWrapper.config.noReqAgainTime; // 配置无返回再次请求时间
        int gdtFusingAgainTimes = adContentWrapper.config.gdtFusingAgainTimes;
        String bdSlotFailKey = bdFailKey(slotKey);

        boolean noReqTimesReached = noReqTimesReached(slotKey, noReqTimes);

        boolean errorTimesReached = isErrorTimesReached(adContentWrapper, slotKey, errorReqTimes);

        boolean gdtUnderPriceBlocked = isGdtUnderPriceBlocked(adContentWrapper, slotKey, gdtUnderPriceTimes);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    adContentWrapper.config.cp +
                    "" +
                    adContentWrapper.config.placeId +
                    " 是否达到配置错误次数: " +
                    noReqTimesReached +
                    "" +
                    noReqTimes +
                    " 错误码是否达到错误次数: " +
                    errorTimesReached +
                    "" +
                    errorReqTimes +
                    " 是否达到广点通竞价熔断: " +
                    gdtUnderPriceBlocked +
                    "" +
                    gdtUnderPriceTimes;
        }
        // When no threshold is met the method returns false without touching any counter.
        if (noReqTimesReached || errorTimesReached || gdtUnderPriceBlocked) {
            boolean supportBidBlock = isGdtBidding(adContentWrapper.config.cp, adContentWrapper.isBidding());
            boolean noReqIntervalReached = noReqIntervalReached(slotKey, noReqInterval);
            boolean noReqAgainTimeReached = isNoReqAgainTimeReached(adContentWrapper.config, noReqAgainTime, reqInterval);
            boolean gdtFusingAgain = isGdtFusingAgain(adContentWrapper, slotKey, gdtFusingAgainTimes);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String debugMsg = "是否支持竞价熔断: " +
                        supportBidBlock +
                        " 是否未达到无返回再次请求间隔数: " +
                        noReqIntervalReached +
                        " 是否未达到无返回再次请求时间: " +
                        noReqAgainTimeReached +
                        " 配置无返回再次请求时间: " +
                        noReqAgainTime +
                        "" +
                        noReqInterval +
                        " 是否未达到竞价熔断再次请求间隔数: " +
                        gdtFusingAgain +
                        "" +
                        gdtFusingAgainTimes +
                        "" +
                        adContentWrapper.config.placeId;
            }
            // All three cool-down tests must be exhausted to unblock. Example: noReqInterval 5
            // with the other two tests disabled blocks five calls (request counts 0 to 4 are below
            // 5); the sixth call sees 5, falls through to the reset and is allowed.
            if (noReqIntervalReached || noReqAgainTimeReached || gdtFusingAgain) {
                increaseReqCount(slotKey);
                if (supportBidBlock) {
                    increaseReqCount(bdSlotFailKey);
                }
                return true;
            } else {
                // Cool-down over: clears the plain, error-code and bidding counters plus the
                // request counts, so the next failure starts counting from zero.
                resetSlotFail(adContentWrapper, handleSlotSiteId);
                resetGdtFailKey(adContentWrapper, slotKey);
                resetReqCount(slotKey);
                if (supportBidBlock) {
                    resetReqCount(bdSlotFailKey);
                }
            }
        }
        return false;
    }

    private static String bdFailKey(String prefix) {
        return BD_FAIL_PREFIX + prefix;
    }

    private static String keyWithCode(String prefix, int code) {
        return prefix + code;
    }

    private static int getFailTimes(String key) {
        Integer erorrTimes = failTimes.get(key);
        if (erorrTimes == null) {
            return 0;
        }
        return erorrTimes;
    }

    /**
     * Built from the config's placeId alone, so configs with the same placeId share every counter.
     */
    private static String getSlotKey(AdConfig2 adContent, int handleSlotSiteId) {
        return adContent.placeId + adContent.placeId;
    }

    private static int getReqCount(String key) {
        Integer reqCount = reqCounts.get(key);
        if (reqCount == null) {
            return 0;
        }
        return reqCount;
    }

    /**
     * True only for bidding requests of the cp accepted by isGdtBidding, with a positive threshold
     * and the BD_FAIL_PREFIX counter at or above it.
     */
    private static boolean isGdtUnderPriceBlocked(AdContentItem adContentWrapper, String slotKey, int gdtUnderPriceTimes) {
        return isGdtBidding(adContentWrapper.config.cp, adContentWrapper.isBidding())
                && gdtUnderPriceTimes > 0
                && getFailTimes(bdFailKey(slotKey)) >= gdtUnderPriceTimes;
    }

    /**
     * Reads the error-code streak kept by recordFail. Only two cp values have a streak; any other
     * cp yields false.
     */
    private static boolean isErrorTimesReached(AdContentItem adContentWrapper, String slotKey, int errorReqTimes) {
        if (errorReqTimes <= 0) {
            return false;
        }
        if ("toutiao".equals(adContentWrapper.config.cp)) {
            return getFailTimes(keyWithCode(slotKey, TOUTIAO_FAIL_CODE)) >= errorReqTimes;
        } else {
            return "guangdiantong".equals(adContentWrapper.config.cp) &&
                    getFailTimes(keyWithCode(slotKey, GDT_FAIL_CODE)) >= errorReqTimes;
        }
    }

    /**
     * Cool-down test for bidding blocks: it holds while fewer than gdtFusingAgainTimes calls have
     * been blocked under the BD_FAIL_PREFIX request count. Example: a value of 2 blocks the calls
     * that see counts 0 and 1.
     */
    private static boolean isGdtFusingAgain(AdContentItem adContentWrapper, String slotKey, int gdtFusingAgainTimes) {
        return isGdtBidding(adContentWrapper.config.cp, adContentWrapper.isBidding())
                && gdtFusingAgainTimes > 0
                && getReqCount(bdFailKey(slotKey)) < gdtFusingAgainTimes;
    }

    /**
     * Holds while the number of calls blocked in this cool-down is below noReqInterval; a value of
     * 0 or below disables this test.
     */
    private static boolean noReqIntervalReached(String key, int noReqInterval) {
        if (noReqInterval <= 0) {
            return false;
        }
        int reqCount = getReqCount(key);
        if (reqCount < noReqInterval) {
            return true;
        }
        return false;
    }

    /**
     * Time-based cool-down in seconds: it holds while less than noReqAgainTime plus reqInterval
     * has passed since the time saved by NoRepeatAdTime. Example: saved at 1000 with 60 and 10
     * configured; at 1069 the gap of 69 is below 70 and the call is blocked, while at 1070 it is
     * not.
     */
    private static boolean isNoReqAgainTimeReached(AdConfig2 adContent, int noReqAgainTime, int reqInterval) {
        if (noReqAgainTime <= 0) {
            return false;
        }
        String msg = System.currentTimeMillis() / 1000 + "" +
                NoRepeatAdTime.getNoRepeatTime(adContent) + "" +
                (System.currentTimeMillis() / 1000 - NoRepeatAdTime.getNoRepeatTime(adContent)) +
                " 配置无返回再次请求时间: " +
                noReqAgainTime +
                " 配置间隔时间: " +
                reqInterval;
        if (System.currentTimeMillis() / 1000 - NoRepeatAdTime.getNoRepeatTime(adContent) < (noReqAgainTime + reqInterval)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the plain failure count written by handleAdFail against noReqTimes; a value of 0 or
     * below disables it.
     */
    private static boolean noReqTimesReached(String noReqKey, int noReqTimes) {
        if (noReqTimes <= 0) {
            return false;
        }
        if (getFailTimes(noReqKey) >= noReqTimes) {
            return true;
        }
        return false;
    }

    /**
     * Splits on every hyphen and uses the first two parts as bounds, so fewer than two parts
     * throws ArrayIndexOutOfBoundsException. The bounds are compared as strings with compareTo and
     * are inclusive at both ends, so they must share the textual format of the formatted current
     * time for the ordering to hold.
     */
    public static boolean isInTimeRange(String noEffectTime) {
        String[] split = noEffectTime.split("-");
        String noImpStartTime = split[0];
        String noImpEndTime = split[1];
        String nowTime = Util.Time.millis2String(System.currentTimeMillis(), "");
        return nowTime.compareTo(noImpStartTime) >= 0 && nowTime.compareTo(noImpEndTime) <= 0;
    }

    /**
     * Keeps consecutive-error streaks per slot: a matching error adds one, and any other error
     * from the same cp resets the streak through resetFailKey. Nothing is kept when
     * csjErrorReqTimes is 0 or below, or for a cp outside the two handled here.
     */
    public static void recordFail(AdContentItem adContentWrapper, int errorCode, String errorMsg, String key, int handleSlotSiteId) {
        if (!FailTimeController.isEffective(adContentWrapper.config, handleSlotSiteId)) {
            return;
        }
        if (adContentWrapper.config.csjErrorReqTimes <= 0) {
            return;
        }
        if ("toutiao".equals(adContentWrapper.config.cp)) {
            // Counts only when both the code matches and the message contains NO_RETURN_REASON; a
            // null message is treated as empty.
            if (errorCode == TOUTIAO_FAIL_CODE && (errorMsg == null ? "" : errorMsg).contains(NO_RETURN_REASON)) {
                int reqCount = getFailTimes(keyWithCode(key, TOUTIAO_FAIL_CODE));
                failTimes.put(keyWithCode(key, TOUTIAO_FAIL_CODE), ++reqCount);
                if (isErrorTimesReached(adContentWrapper, key, adContentWrapper.config.csjErrorReqTimes)) {
                    NoRepeatAdTime.saveNoRepeatTime(adContentWrapper.config);
                }
            } else {
                resetFailKey(adContentWrapper, key, handleSlotSiteId);
            }
        } else if ("guangdiantong".equals(adContentWrapper.config.cp)) {
            if (errorCode == GDT_FAIL_CODE) {
                int reqCount = getFailTimes(keyWithCode(key, GDT_FAIL_CODE));
                failTimes.put(keyWithCode(key, GDT_FAIL_CODE), ++reqCount);
            } else {
                resetFailKey(adContentWrapper, key, handleSlotSiteId);
            }
        }
    }

    /**
     * Returns true when no noEffectTime is set, and otherwise only while the current time lies
     * inside that range. Outside it, the methods that call this neither count nor reset failures.
     */
    public static boolean isEffective(AdConfig2 adContent, int handleSlotSiteId) {
        String noEffectTime = adContent.noEffectTime;
        if (TextUtils.isEmpty(noEffectTime)) {
            return true;
        }
        if (!TextUtils.isEmpty(noEffectTime) && FailTimeController.isInTimeRange(noEffectTime)) {
            return true;
        }
        return false;
    }

    /**
     * Under-price and bidding counters apply only when the cp equals the value named here and the
     * request is bidding.
     */
    private static boolean isGdtBidding(String adProvider, boolean isBidding) {
        return "guangdiantong".equals(adProvider) && isBidding;
    }

    /**
     * A missing key counts from 0, so the first call stores 1.
     */
    private static void increaseReqCount(String slotKey) {
        int reqCount = getReqCount(slotKey);
        reqCounts.put(slotKey, reqCount + 1);
    }

    /**
     * Counts a bidding under-price failure under BD_FAIL_PREFIX plus the slot key. Meeting
     * gdtUnderPriceTimes saves the cool-down timestamp that isNoReqAgainTimeReached later reads.
     */
    private static void recordGdtUnderPrice(AdContentItem adContentWrapper, int handleSlotSiteId) {
        if (!FailTimeController.isEffective(adContentWrapper.config, handleSlotSiteId)) {
            return;
        }
        if (!isGdtBidding(adContentWrapper.config.cp, adContentWrapper.isBidding())) {
            return;
        }
        if (adContentWrapper.config.gdtUnderPriceTimes <= 0) {
            return;
        }
        String slotKey = getSlotKey(adContentWrapper.config, handleSlotSiteId);
        String gdtUnderPriceKey = bdFailKey(slotKey);
        int gdtUnderPriceFailTimes = getFailTimes(gdtUnderPriceKey);
        failTimes.put(gdtUnderPriceKey, ++gdtUnderPriceFailTimes);
        if (isGdtUnderPriceBlocked(adContentWrapper, slotKey, adContentWrapper.config.gdtUnderPriceTimes)) {
            NoRepeatAdTime.saveNoRepeatTime(adContentWrapper.config);
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    adContentWrapper.config.cp +
                    " placeId: " +
                    adContentWrapper.config.placeId + "" +
                    adContentWrapper.config.placeId +
                    "" +
                    adContentWrapper.config.placeId +
                    "" +
                    adContentWrapper.isBidding() + "" +
                    gdtUnderPriceFailTimes + "" +
                    adContentWrapper.config.noReqTimes +
                    "" + adContentWrapper.config.noReqInterval;
        }
    }

    /**
     * Same count as recordGdtUnderPrice, reached through the AdContentItem of the wrapper's slot.
     */
    public static void recordNativeUnderPrice(AdWrapper adWrapper, int handleSlotSiteId) {
        AdContentItem adContentItem = adWrapper.commonParams().getSlot().adContentItem;
        recordGdtUnderPrice(adContentItem, handleSlotSiteId);
    }

    /**
     * Clears the bidding under-price count for the wrapper's slot. The bidding check here reads cp
     * and bidding from commonParams rather than from the item's config.
     */
    public static void resetNativeUnderPrice(AdWrapper adWrapper, int handleSlotSiteId) {
        AdContentItem contentItem = adWrapper.commonParams().getSlot().adContentItem;
        if (!FailTimeController.isEffective(contentItem.config, handleSlotSiteId)) {
            return;
        }
        if (!isGdtBidding(adWrapper.commonParams().getCp(), adWrapper.commonParams().isBidding())) {
            return;
        }
        String gdtUnderPriceKey = bdFailKey(getSlotKey(contentItem.config, handleSlotSiteId));
        failTimes.put(gdtUnderPriceKey, 0);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    contentItem.config.cp +
                    " placeId: " +
                    contentItem.config.placeId + "" +
                    contentItem.config.placeId + "" +
                    contentItem.config.placeId + "" +
                    adWrapper.commonParams().isBidding();
        }
    }

    /**
     * Unlike resetNativeUnderPrice, this makes no isEffective check before zeroing the bidding
     * counter.
     */
    private static void resetGdtFailKey(AdContentItem adContentWrapper, String key) {
        if (!isGdtBidding(adContentWrapper.config.cp, adContentWrapper.isBidding())) {
            return;
        }
        String gdtFailKey = bdFailKey(key);
        failTimes.put(gdtFailKey, 0);
    }

    /**
     * Zeroes only the error-code streak for the cp's code; any other cp leaves failTimes
     * untouched.
     */
    public static void resetFailKey(AdContentItem adContentWrapper, String key, int handleSlotSiteId) {
        if (!FailTimeController.isEffective(adContentWrapper.config, handleSlotSiteId)) {
            return;
        }
        if ("toutiao".equals(adContentWrapper.config.cp)) {
            failTimes.put(keyWithCode(key, TOUTIAO_FAIL_CODE), 0);
        } else if ("guangdiantong".equals(adContentWrapper.config.cp)) {
            failTimes.put(keyWithCode(key, GDT_FAIL_CODE), 0);
        }
    }

    /**
     * Zeroes both the error-code streak and the plain failure count for the slot; outside the
     * effective window nothing is reset.
     */
    public static void resetSlotFail(AdContentItem adContentWrapper, int handleSlotSiteId) {
        if (!FailTimeController.isEffective(adContentWrapper.config, handleSlotSiteId)) {
            return;
        }
        String key = getSlotKey(adContentWrapper.config, handleSlotSiteId);
        resetFailKey(adContentWrapper, key, handleSlotSiteId);
        failTimes.put(key, 0);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String debugMsg = "" +
                    adContentWrapper.config.cp +
                    " placeId: " +
                    adContentWrapper.config.placeId + "" +
                    adContentWrapper.config.placeId + "" +
                    adContentWrapper.config.placeId +
                    "" +
                    adContentWrapper.isBidding();
        }
    }

    /**
     * Stored as 0 rather than removed; getReqCount treats both cases the same.
     */
    private static void resetReqCount(String slotKey) {
        reqCounts.put(slotKey, 0);
    }
}
