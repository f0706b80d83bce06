/*
 * Persists advertising state as entries in one key-value store identified by PrefKeys.kvStoreId,
 * through static save/get pairs that need no setup. Most records are scoped to a day. Some are a
 * Gson-serialized object whose date field is compared with YYUtils.getSimpleDate. Others are text
 * made of a yyyy-MM-dd date, an underscore and a count. Either way, a read on a later day yields
 * null or 0, while the stale entry stays stored. The remaining entries are plain flags, numbers
 * and timestamps, some written only when larger than the stored value, and a few request counters
 * use md5-hashed keys through the encode/decode variants of YYKv.
 */
package ad.store;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.zenvorio.common.Util;

import java.util.List;

import app.cache.ad.EndDialogController;
import app.ad.filter.rule.RequestRecord;
import app.model.ad.DailyActRecord;
import app.model.ad.DateAppList;
import app.model.ad.DeviceInfo;
import app.model.ad.InsertPageRecord;
import app.model.ad.SwitchFlags;
import app.model.ad.TacticConfig;
import ad.sdk.config.AdConfig2;
import app.config2.AdManager2;
import app.ads.fullscreen.ClickInfo;
import ya.b.y0.yi.fullscreen.FullScreenClickInfo;
import app.task.UserPromptRecord;
import app.reward.rule.SiteChapterConfig;
import app.click.config.CountConfig;
import app.main.ad.reward.touch.ScreenTouchInfo;
import app.config.model.item.ChapterAdConfig;
import app.config.model.item.TimeWindow;

/**
 * 广告本地存储工具类。
 * 负责读写 Kv 中的广告状态数据。
 */
public class AdLocalStore {

    /** Kv 存储 ID 与键名 */
    public interface PrefKeys {
        String adParamsSpKey = "ad_params_sp";

        /**
         * Store id passed to every YYKv call in this class, so all keys below share one namespace.
         */
        String kvStoreId = "yyad_kv_id";

        String screenFreeTime = "screen_free_time";
        String bannerFreeTime = "banner_free_time";
        String gdtPreloadTime = "gdt_preload_time";
        String faultTolerantRecord = "fault_tolerant_record";
        String firstBootTime = "key_first_boot_time";

        String hookAutoStartActivity = "hook_auto_start_activity";
        String hotStartSplashTime = "hot_start_splash_time";
        String screenHoverInfo = "screen_hover_info";
        String loadSplashAdTime = "load_splash_ad_time";

        /**
         * Twelve hours in milliseconds (12 * 3600 * 1000 = 43,200,000), the age past which
         * isGdtPreloadExpired treats the saved preload time as stale.
         */
        long gdtPreloadWindowMillis = 12 * 3600 * 1000L;

        String adUserAgent = "key_ad_user_agent";
        String baiduStreamCustomUserId = "key_ad_baidu_stream_custom_user_id";
        String adPddSwitch = "key_ad_pdd_switch";
        String mtLastRequestTime = "key_mt_last_request_time";
        String pddLastRequestTime = "key_pdd_last_request_time";
        String recommendBookBg = "key_recommend_book_bg";
        String migrationDataStep1 = "migration_data_step_1";
        String migrationDataStep2 = "migration_data_step_2";
        String screenTouchInfo = "screen_touch_info";
        String screenInsertInfo = "screen_Insert_info";
        String screenExitInfo = "screen_exit_info";
        String appExitInfo = "app_exit_info";
        String screenAppList = "screen_app_list";
        String fullScreenEcpmLevel = "full_screen_ecpm_level";
        String romVersion = "rom_version";
        String screenAdCount = "screen_ad_count";
        String readScreenSplashReqDate = "key_read_screen_splash_req_date";
        String readScreenSplashReqTime = "key_read_screen_splash_req_time";
        String endAdVipDialog = "end_ad_vip_dialog";
        String filterFast = "key_filter_fast";
        String wabaoTouchInfo = "wabao_touch_info";
        String wabaoTouchInfoNew = "wabao_touch_info_new";
        String rewardTipTouchInfo = "reward_tip_touch_info";
        String rewardTouchInfo = "reward_touch_info";
        String rewardTouchInfoNew = "reward_touch_info_new";
        /**
         * Although named as prefixes, these two are used as complete keys by the read screen and
         * banner free counters; nothing is appended to them.
         */
        String screenFreePrefix = "read_screen_free_";
        String bannerFreePrefix = "read_banner_free_";
        String readPageScreenTipMeetTime = "read_page_screen_tip_meet_time";
        String todayFirstScreenIsRect = "today_first_screen_is_rect";
        String splashAdPositionLevel0 = "splash_ad_position_level0";

        String readRewardConfig = "read_reward_config";
        /**
         * Formatted with a site id by incrementRewardVideoViewTimes and getRewardViewTimes, giving
         * one view-count record per site.
         */
        String rewardVideoViewTimesFormat = "reward_video_view_times_%d";
        String rewardVideoViewTime = "reward_video_view_time";
        String welfareInsertAdShowTime = "welfare_insert_ad_show_time";
        String readEndRecomdCfg = "read_end_recomd_cfg";

        String enterPopExposedCount = "key_enter_pop_exposed_count";
        String exitReadPopExposedCount = "key_exit_read_pop_exposed_count";
        String exitAppPopExposedCount = "key_exit_app_pop_exposed_count";

        String appExitGdtAppCheck = "app_exit_gdt_app_check";

        String ttSplashReqCount = "key_tt_splash_req_count";
        String ttReqDate = "key_tt_req_date";
        String ttPoolReqCount = "key_tt_pool_req_count";
    }

    // ===== 阅读页屏幕提示 =====

    /** 记录阅读页屏幕提示已达成（今天） */
    public static void saveReadPageScreenTipMeetTime() {
        // Stores today's date rather than a flag, so the mark lapses by itself once getSimpleDate
        // returns a different day.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readPageScreenTipMeetTime, YYUtils.getSimpleDate());
    }

    /** 查询阅读页屏幕提示是否已达成（今天） */
    public static boolean isReadPageScreenTipMeetToday() {
        String saaDouble = YYUtils.getSimpleDate();
        String sdoubleDate = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readPageScreenTipMeetTime, "");
        // An empty current date never counts as a match, so a missing date reads as not met even
        // when the stored value is also empty.
        return !TextUtils.isEmpty(saaDouble) && saaDouble.equals(sdoubleDate);
    }

    /** 查询今天首次屏幕是否为矩形 */
    public static boolean isTodayFirstScreenRect() {
        var todayDate = YYUtils.getSimpleDate();
        var firstScreenDate = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.todayFirstScreenIsRect, "");

        // Guards against an empty today value, which would otherwise equal the empty default
        // returned when nothing was saved.
        if (TextUtils.isEmpty(todayDate)) return false;
        return todayDate.equals(firstScreenDate);
    }

    /** 记录今天首次屏幕为矩形 */
    public static void saveTodayFirstScreenIsRect() {
        // As with the screen tip mark, the day's date is the flag, and isTodayFirstScreenRect
        // compares it with today.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.todayFirstScreenIsRect, YYUtils.getSimpleDate());
    }

    // ===== 兜底机制 (Fault Tolerant) =====

    /** 记录兜底广告 */
    public static void recordFaultTolerant(TimeWindow adBean) {
        try {
            // Counts how often the same time window is hit on the same day; the stored record
            // restarts whenever the window bounds or the date change.
            if (adBean == null)
                return;
            String startTime = adBean.startTime;
            String endTime = adBean.endTime;
            TacticConfig tacticConfig = getFaultTolerantRecord();
            String simpleDate = YYUtils.getSimpleDate();

            // A new record is started when none exists, its bounds are missing, the start or end
            // differ from adBean, or it belongs to another day.
            if (tacticConfig == null || tacticConfig.startTime == null || tacticConfig.endTime == null
                    || !tacticConfig.startTime.equals(startTime) || !tacticConfig.endTime.equals(endTime)
                    || !simpleDate.equals(tacticConfig.date)) {
                tacticConfig = new TacticConfig();
                tacticConfig.date = simpleDate;
                // A fresh record starts at 1 with needShow false, so the threshold can only be
                // reached on a later call: with times 3, calls give counts 1, 2, 3 and needShow
                // turns true on the third.
                tacticConfig.count = 1;
                tacticConfig.startTime = startTime;
                tacticConfig.endTime = endTime;
                tacticConfig.freeTime = adBean.freeTime;
                tacticConfig.needShow = false;
                tacticConfig.totalCount = adBean.times;
            } else {
                // Same window on the same day: the count goes up and needShow is recomputed
                // against the window's current times, and freeTime is refreshed, while totalCount
                // keeps the value from when the record started.
                tacticConfig.count++;
                tacticConfig.needShow = tacticConfig.count >= adBean.times;
                tacticConfig.freeTime = adBean.freeTime;
            }
            // The whole record is rewritten as JSON; any exception is only printed, leaving the
            // previously stored record in place.
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.faultTolerantRecord, Util.Gson.toJson(tacticConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 查询兜底机制完整配置 */
    public static TacticConfig getFaultTolerantRecord() {
        try {
            // Returns null both when nothing was recorded and when the stored JSON cannot be
            // parsed.
            String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.faultTolerantRecord, "");
            if (TextUtils.isEmpty(cache)) {
                return null;
            }
            return Util.Gson.fromJson(cache, TacticConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 查询有效的兜底机制配置 */
    public static TacticConfig getValidFaultTolerantRecord() {
        TacticConfig tacticConfig = getFaultTolerantRecord();
        if (tacticConfig == null) {
            return null;
        }
        String simpleDate = YYUtils.getSimpleDate();
        // Valid only when all three hold: recorded today, the current time inside
        // startTime..endTime according to YYUtils.isInTime, and needShow already set by
        // recordFaultTolerant.
        if (simpleDate.equals(tacticConfig.date) && YYUtils.isInTime(tacticConfig.startTime, tacticConfig.endTime)
                && tacticConfig.needShow) {
            return tacticConfig;
        }
        return null;
    }

    /** 重置兜底机制计数（今天、时间段内且已达标时保留） */
    public static void resetFaultTolerantCount() {
        try {
            TacticConfig tacticConfig = getFaultTolerantRecord();
            if (tacticConfig == null) {
                return;
            }
            String simpleDate = YYUtils.getSimpleDate();
            // keepCount is true only when the time is inside the window, count has reached
            // totalCount and the record is from today; for example, totalCount 3 with count 2 is
            // reset to 0.
            boolean keepCount = !(!YYUtils.isInTime(tacticConfig.startTime, tacticConfig.endTime)
                    || tacticConfig.count < tacticConfig.totalCount || !simpleDate.equals(tacticConfig.date));
            if (!keepCount) {
                // Only count is cleared; needShow and the other fields stay as recorded, and
                // nothing is written when the count is kept.
                tacticConfig.count = 0;

                YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.faultTolerantRecord,
                        Util.Gson.toJson(tacticConfig));
            }
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    // ===== 首次启动时间 =====

    /** 保存首次启动时间 */
    public static void saveFirstBootTime(String time) {
        // Stored as given; getFirstBootTime returns an empty string until this has been called.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.firstBootTime, time);
    }

    /** 查询首次启动时间 */
    public static String getFirstBootTime() {
        return YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.firstBootTime, "");
    }

    // ===== 时间值 =====

    /** 保存时间值（仅在大于已存值时才保存） */
    public static void saveLongTimeIfNewer(String key, long value) {
        // A missing key reads as 0, so the first positive value is always stored; a value equal to
        // or below the stored one is ignored without notification.
        long currentValue = getLongTime(key);
        if (value > currentValue) {
            YYKv.putLongValueWithID(PrefKeys.kvStoreId, key, value);
            // EndDialogController is told through markFreeAd only when the stored time actually
            // moved forward.
            EndDialogController.getInstance().markFreeAd();
        }
    }

    /** 查询已存时间值 */
    private static long getLongTime(String key) {
        // Shared by saveLongTimeIfNewer and isKeyTimeAfterNow; absent keys read as 0L.
        return YYKv.getLongValueWithID(PrefKeys.kvStoreId, key, 0L);
    }

    /** 递增开屏广告加载次数（最多到 2） */
    public static void incrementLoadSplashAdTime() {
        int count = YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.loadSplashAdTime, 0);
        // Caps the counter at 2: starting from 0, successive calls store 1 and then 2, and any
        // later call leaves it at 2.
        if (count >= 2) {
            return;
        }
        // Pre-increment, so the incremented value is the one written.
        saveLoadSplashAdTime(++count);
    }

    /** 保存开屏广告加载次数 */
    public static void saveLoadSplashAdTime(int count) {
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.loadSplashAdTime, count);
    }

    /** 查询开屏广告加载次数是否为 0 */
    public static boolean isLoadSplashAdTimeZero() {
        // True until incrementLoadSplashAdTime or saveLoadSplashAdTime stores a non-zero value.
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.loadSplashAdTime, 0) == 0;
    }

    // ===== 优量汇预加载 =====

    /** 保存预加载时间 */
    public static void saveGdtPreloadTime() {
        // The millisecond timestamp is stored as text, and isGdtPreloadExpired parses it back with
        // Long.parseLong.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.gdtPreloadTime, "" + System.currentTimeMillis());
    }

    /** 判断预加载是否已过期 */
    public static boolean isGdtPreloadExpired() {
        try {
            String time = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.gdtPreloadTime, "");
            // No saved time counts as expired.
            if (TextUtils.isEmpty(time)) {
                return true;
            }
            // Expired once more than 12 hours have passed: a time saved 13 hours ago gives
            // 46,800,000 ms, above the 43,200,000 ms window, so the result is true.
            return System.currentTimeMillis() - Long.parseLong(time) > PrefKeys.gdtPreloadWindowMillis;
        } catch (Exception e) {
        }
        // A stored value that fails to parse falls through the empty catch to here and is also
        // treated as expired.
        return true;
    }

    // ===== 热启动开屏 =====

    /** 保存热启动开屏时间 */
    public static void saveHotStartSplashTime(int time) {
        // The int is kept as a string; getHotStartSplashTime parses it back.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.hotStartSplashTime, "" + time);
    }

    /** 查询热启动开屏时间 */
    public static int getHotStartSplashTime() {
        try {
            // A missing value reads as the default "0"; unparseable text is printed and also
            // yields 0.
            return Integer.parseInt(YYKv.getStringValueWithID(PrefKeys.kvStoreId,
                    PrefKeys.hotStartSplashTime, "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // ===== 悬浮信息 =====

    /** 保存悬浮信息 */
    public static void saveScreenHoverInfo(DailyActRecord clickInfo) {
        // A null record is ignored rather than clearing the stored one.
        if (clickInfo == null)
            return;
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenHoverInfo, Util.Gson.toJson(clickInfo));
    }

    /** 查询今日悬浮信息 */
    public static DailyActRecord getScreenHoverInfo() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenHoverInfo, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DailyActRecord info = Util.Gson.fromJson(cache, DailyActRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            // Only a record dated today is returned; an older one stays stored but reads as null,
            // which turns the record into a per-day value without any explicit reset.
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 插屏记录 =====

    /** 保存插屏记录 */
    public static void saveScreenInsertInfo(DailyActRecord insertInfo) {
        // Null is ignored, so this call cannot clear the key.
        if (insertInfo != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenInsertInfo, Util.Gson.toJson(insertInfo));
        }
    }

    /** 查询今日插屏记录 */
    public static DailyActRecord getScreenInsertInfoToday() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenInsertInfo, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DailyActRecord info = Util.Gson.fromJson(cache, DailyActRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            // Same per-day rule as the hover record: a stale or unparseable entry reads as null.
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 退出记录 =====

    /** 保存插屏退出记录 */
    public static void saveScreenExitInfo(DailyActRecord exitInfo) {
        if (exitInfo == null)
            return;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "saveScreenInsertInfo: " + new Gson().toJson(exitInfo);
        }
        // Written under screenExitInfo, a key separate from screenInsertInfo although both hold a
        // DailyActRecord.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenExitInfo, Util.Gson.toJson(exitInfo));
    }

    /** 查询今日插屏退出记录 */
    public static DailyActRecord getScreenExitInfoToday() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenExitInfo, null);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "getScreenInsertDataToday: " + cache;
        }
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DailyActRecord info = Util.Gson.fromJson(cache, DailyActRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            // Returned only on the day it was recorded.
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 保存退出应用记录 */
    public static void saveAppExitInfo(DailyActRecord exitInfo) {
        if (exitInfo == null)
            return;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "saveExitAppInfo: " + new Gson().toJson(exitInfo);
        }
        // Stored under appExitInfo, separate from the screen exit record.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.appExitInfo, Util.Gson.toJson(exitInfo));
    }

    /** 查询今日退出应用记录 */
    public static DailyActRecord getAppExitInfoToday() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.appExitInfo, null);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "getExitAppDataToday: " + cache;
        }
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DailyActRecord info = Util.Gson.fromJson(cache, DailyActRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 记录今天已做过退出应用的优量汇应用检查 */
    public static void saveAppExitGdtAppCheck() {
        // The date itself is the marker, as with the other once-a-day flags in this class.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.appExitGdtAppCheck, YYUtils.getSimpleDate());
    }

    /** 查询今天是否还需要做退出应用的优量汇应用检查 */
    public static boolean isAppExitGdtAppCheckNeeded() {
        boolean checkedToday;
        try {
            String simpleDate = YYUtils.getSimpleDate();
            // Only the text before the first comma is compared with today; an empty stored value
            // splits into one empty element, which does not match, so the check is reported as
            // needed.
            checkedToday = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.appExitGdtAppCheck, "").split(",")[0]
                    .equals(simpleDate);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports the check as not needed.
            return false;
        }
        return !checkedToday;
    }

    // ===== 应用列表缓存 =====

    /** 保存应用列表 */
    public static void saveScreenAppList(DateAppList appList) {
        if (appList != null) {
            // A null list is ignored and the previous list stays stored.
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenAppList, Util.Gson.toJson(appList));
        }
    }

    /** 查询应用列表 */
    public static DateAppList getScreenAppList() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenAppList, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DateAppList list = Util.Gson.fromJson(cache, DateAppList.class);
            String currentDate = YYUtils.getSimpleDate();
            // The cached list is returned only on the day it was stored; on any later day this
            // returns null.
            if (list != null && currentDate.equals(list.date)) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== ECPM等级 =====

    /** 保存ECPM等级 */
    public static void saveFullScreenEcpmLevel(int level) {
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.fullScreenEcpmLevel, level);
    }

    /** 查询ECPM等级 */
    public static int getFullScreenEcpmLevel() {
        // A plain int with default 0 and no date scoping.
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.fullScreenEcpmLevel, 0);
    }

    // ===== ROM版本 =====

    /** 查询ROM版本（30 天内有效） */
    public static String getRomVersion() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.romVersion, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            DeviceInfo deviceInfo = Util.Gson.fromJson(cache, DeviceInfo.class);

            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.romVersion)
                    && System.currentTimeMillis() - deviceInfo.time < 30L * 24 * 60 * 60 * 1000) {
                return deviceInfo.romVersion;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 保存ROM版本 */
    public static void saveRomVersion(String version) {
        // An empty version is not saved, so it cannot overwrite a stored one.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        info.romVersion = version;
        // The save time starts the 30-day validity that getRomVersion checks.
        info.time = System.currentTimeMillis();
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.romVersion, Util.Gson.toJson(info));
    }

    // ===== 屏幕广告计数 =====

    /** 查询屏幕广告计数 */
    public static int getScreenAdCount() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenAdCount, null);
        if (TextUtils.isEmpty(cache)) {
            return 0;
        }
        try {
            InsertPageRecord record = Util.Gson.fromJson(cache, InsertPageRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            // A record from another day yields 0, which is how this count restarts each day.
            if (record != null && currentDate.equals(record.date)) {
                return record.count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** 保存屏幕广告计数 */
    public static void saveScreenAdCount(InsertPageRecord record) {
        if (record != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenAdCount, Util.Gson.toJson(record));
        }
    }

    // ===== 阅读页开屏请求 =====

    /** 保存阅读页开屏请求日期 */
    public static void saveReadScreenSplashReqDate(String date) {
        // The date and the count are kept under two separate keys, and this class never compares
        // the stored date with today for this pair.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readScreenSplashReqDate, date);
    }

    /** 查询阅读页开屏请求日期 */
    public static String getReadScreenSplashReqDate() {
        return YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readScreenSplashReqDate, "");
    }

    /** 保存阅读页开屏请求次数 */
    public static void saveReadScreenSplashReqTime(int count) {
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.readScreenSplashReqTime, count);
    }

    /** 查询阅读页开屏请求次数 */
    public static int getReadScreenSplashReqTime() {
        // Default 0 when never saved.
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.readScreenSplashReqTime, 0);
    }

    // ===== 开屏请求计数（按广告位） =====

    /** 保存今天的开屏请求次数 */
    public static void saveTtSplashReqCount(int siteId, int count) {
        // Each site id gets its own key, and the value is yyyy-MM-dd, an underscore and the count,
        // so count 4 is stored as today's date followed by "_4".
        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, "key_tt_splash_req_count_" + siteId, currDate + "_" + count);
    }

    /** 查询今天的开屏请求次数，数据损坏时重置为 0 */
    public static int getTtSplashReqCount(int siteId) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, "key_tt_splash_req_count_" + siteId, "");
        // The value must contain today's date plus the underscore; a value from any other day
        // reads as 0, and the stored text is left untouched.
        if (!"".equals(cache) && cache.contains(currentDate)) {
            // The count is everything after the date prefix.
            String countText = cache.substring(currentDate.length());
            try {
                return Integer.parseInt(countText);
            } catch (Exception e) {
                e.printStackTrace();
                // A suffix that is not a number is overwritten with 0 for today, so the next read
                // parses cleanly.
                saveTtSplashReqCount(siteId, 0);
                return 0;
            }
        }
        return 0;
    }

    // ===== 结束广告VIP弹窗 =====

    /** 保存结束广告VIP弹窗配置 */
    public static void saveEndAdVipDialog(SwitchFlags dialog) {
        if (dialog != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.endAdVipDialog, Util.Gson.toJson(dialog));
        }
    }

    /** 查询结束广告VIP弹窗配置 */
    public static SwitchFlags getEndAdVipDialog() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.endAdVipDialog, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            // Returned without any date check, unlike the daily records.
            return Util.Gson.fromJson(cache, SwitchFlags.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 过滤快速 =====

    /** 保存过滤快速标志 */
    public static void saveFilterFast(int value) {
        // Only 1 maps to true; 0, 2 or any other value stores false.
        boolean isFast = value == 1;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "拉取到的新配置: " + isFast;
        }
        YYKv.putBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.filterFast, isFast);
    }

    /** 查询过滤快速标志 */
    public static boolean isFilterFast() {
        // Default false when never saved.
        return YYKv.getBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.filterFast, false);
    }

    // ===== 屏幕点击记录 =====

    /** 保存屏幕点击记录 */
    public static void saveScreenTouchInfo(ScreenTouchInfo info) {
        if (info != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenTouchInfo, Util.Gson.toJson(info));
        }
    }

    /** 查询屏幕点击记录（不限日期） */
    public static ScreenTouchInfo getScreenTouchInfo() {
        // Returns the stored record whatever its date; getScreenTouchInfoToday reads the same key
        // and adds the daily check.
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenTouchInfo, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            return Util.Gson.fromJson(cache, ScreenTouchInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 查询今日屏幕点击记录 */
    public static ScreenTouchInfo getScreenTouchInfoToday() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenTouchInfo, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            ScreenTouchInfo info = Util.Gson.fromJson(cache, ScreenTouchInfo.class);
            String currentDate = YYUtils.getSimpleDate();
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 挖宝点击记录 =====

    /** 保存挖宝点击记录 */
    public static void saveWabaoTouchInfoNew(FullScreenClickInfo info) {
        // Uses wabaoTouchInfoNew, not the wabaoTouchInfo key that saveWabaoTouchCount writes.
        if (info != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.wabaoTouchInfoNew, Util.Gson.toJson(info));
        }
    }

    /** 查询今日挖宝点击记录 */
    public static FullScreenClickInfo getWabaoTouchInfoNew() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.wabaoTouchInfoNew, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            FullScreenClickInfo info = Util.Gson.fromJson(cache, FullScreenClickInfo.class);
            String currentDate = YYUtils.getSimpleDate();
            if (info != null && currentDate.equals(info.date)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 挖宝点击计数 =====

    /** 保存挖宝点击计数 */
    public static void saveWabaoTouchCount(int count) {
        // Stored as the getSimpleDate text, an underscore and the count, under wabaoTouchInfo.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.wabaoTouchInfo, YYUtils.getSimpleDate() + "_" + count);
    }

    // ===== 奖励提示点击记录 =====

    /** 保存奖励提示点击记录 */
    public static void saveRewardTipTouchInfo(ClickInfo info) {
        if (info != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTipTouchInfo, Util.Gson.toJson(info));
        }
    }

    /** 查询今日奖励提示点击记录 */
    public static ClickInfo getRewardTipTouchInfo() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTipTouchInfo, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            ClickInfo info = Util.Gson.fromJson(cache, ClickInfo.class);
            String currentDate = YYUtils.getSimpleDate();
            // ClickInfo carries its date in simpleDate, so that field is the one compared with
            // today.
            if (info != null && currentDate.equals(info.simpleDate)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 新版奖励点击 =====

    /** 保存新版奖励点击记录 */
    public static void saveRewardTouchInfoNew(CountConfig info) {
        if (info != null) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTouchInfoNew, Util.Gson.toJson(info));
        }
    }

    /** 查询今日新版奖励点击记录 */
    public static CountConfig getRewardTouchInfoNew() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTouchInfoNew, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        try {
            CountConfig info = Util.Gson.fromJson(cache, CountConfig.class);
            String currentDate = YYUtils.getSimpleDate();
            // CountConfig's key field is compared with today's date, so the record counts as
            // today's only when key holds the getSimpleDate text.
            if (info != null && currentDate.equals(info.key)) {
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ===== 奖励点击计数 =====

    /** 保存奖励点击计数 */
    public static void saveRewardTouchCount(int count) {
        // Same date_count text format as saveWabaoTouchCount; getRewardTouchCount reads it back.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTouchInfo, YYUtils.getSimpleDate() + "_" + count);
    }

    /** 查询今日奖励点击计数 */
    public static int getRewardTouchCount() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardTouchInfo, "");
        if (cache.equals("")) {
            return 0;
        }
        // Unlike the yyyy-MM-dd counters, the prefix here comes from getSimpleDate, matching what
        // saveRewardTouchCount writes.
        String currentDate = YYUtils.getSimpleDate() + "_";
        if (!cache.contains(currentDate)) {
            return 0;
        }
        // The suffix after the date and underscore is parsed with no catch, so text that is not a
        // number throws NumberFormatException to the caller.
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    // ===== 激励视频观看时间 =====

    /** 保存激励视频观看时间（仅在大于已存值时才保存） */
    public static void saveRewardVideoViewTime(long time) {
        // Keeps only the latest time: a value not above the stored one changes nothing and does
        // not call markFreeAd.
        if (time > getRewardVideoViewTime()) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardVideoViewTime, "" + time);
            EndDialogController.getInstance().markFreeAd();
        }
    }

    /** An ad-free time granted as a reward lasts until the given time (the reward view time). */
    public static void setAdFreeExpireTime(long time) {
        // Goes through the same write path, so the expiry can only move later.
        saveRewardVideoViewTime(time);
    }

    /** 查询激励视频观看时间 */
    public static long getRewardVideoViewTime() {
        // Empty reads as 0; non-empty text is parsed with Long.parseLong, without a catch.
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.rewardVideoViewTime, "");
        if (TextUtils.isEmpty(cache)) {
            return 0;
        }
        return Long.parseLong(cache);
    }

    // ===== 阅读奖励配置 =====

    /** 保存阅读奖励配置，列表为空时清空 */
    public static void saveRewardConfig(ChapterAdConfig config) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "插屏兜底激励配置: "
                    + ((config != null && config.chapters != null)
                            ? Util.Gson.toJson(config.chapters)
                            : "空");
        }
        // Only a config with a non-empty chapters list is stored; a null config or an empty list
        // writes an empty string, which getRewardConfigList reads as null.
        if (config != null && config.chapters != null && config.chapters.size() > 0) {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readRewardConfig, Util.Gson.toJson(config));
        } else {
            YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readRewardConfig, "");
        }
    }

    /** 查询阅读奖励配置列表 */
    public static List<TimeWindow> getRewardConfigList() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readRewardConfig, null);
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        // Parsed without a catch, so malformed JSON throws to the caller; otherwise
        // config.chapters is returned exactly as parsed.
        ChapterAdConfig config = Util.Gson.fromJson(cache, ChapterAdConfig.class);
        if (config == null)
            return null;
        return config.chapters;
    }

    // ===== 阅读结束推荐配置 =====

    /** 保存阅读结束推荐配置 */
    public static void saveReadEndRecomCfg(SiteChapterConfig configList) {
        // Passed straight to Gson; a null argument serializes to the text null, which
        // getReadEndRecomCfg parses back to null.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readEndRecomdCfg, Util.Gson.toJson(configList));
    }

    /** 查询阅读结束推荐配置 */
    public static SiteChapterConfig getReadEndRecomCfg() {
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.readEndRecomdCfg, "");
        if (TextUtils.isEmpty(cache)) {
            return null;
        }
        // Parsed without a catch.
        return Util.Gson.fromJson(cache, SiteChapterConfig.class);
    }

    // ===== 激励视频观看次数 =====

    /** 递增当天激励视频观看次数 */
    public static void incrementRewardVideoViewTimes(int siteId) {
        // Reads through getRewardViewTimes, so a record from a previous day is already reset to 0
        // before the increment; yesterday's 4 becomes 1 when saved today.
        String timeKey = YYUtils.format(PrefKeys.rewardVideoViewTimesFormat, siteId);
        UserPromptRecord promptConfig = getRewardViewTimes(siteId);
        promptConfig.setTimes(promptConfig.getTimes() + 1);
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, timeKey, Util.Gson.toJson(promptConfig));
    }

    /** 查询当天激励视频观看次数，跨天时重置 */
    public static UserPromptRecord getRewardViewTimes(int siteId) {
        String timeKey = YYUtils.format(PrefKeys.rewardVideoViewTimesFormat, siteId);
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, timeKey, "");
        UserPromptRecord config;
        // The empty default means a missing key builds a fresh record for today with both counters
        // at 0.
        if (cache == null || cache.length() <= 0) {
            config = new UserPromptRecord();
            config.setDate(YYUtils.getSimpleDate());
            config.setTimes(0);
            config.setPromptTimes(0);
        } else {
            config = Util.Gson.fromJson(cache, UserPromptRecord.class);
            String currentDate = YYUtils.getSimpleDate();
            if (config == null) {
                config = new UserPromptRecord();
                config.setDate(currentDate);
                config.setTimes(0);
                config.setPromptTimes(0);
            } else if (!currentDate.equals(config.getDate())) {
                config.setDate(currentDate);
                config.setTimes(0);
                config.setPromptTimes(0);
            }
        }
        return config;
    }

    // ===== 福利插页广告计数 =====

    /** 递增福利插页广告展示次数 */
    public static void incrementWelfareInsertCount() {
        // Reads today's count, which is 0 when the stored value is from another day, then writes
        // count + 1 with today's prefix; a stored count of 2 from today becomes 3.
        int count = getWelfareInsertShowCount();
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.welfareInsertAdShowTime, currentDate + (count + 1));
    }

    /** 查询今日福利插页广告展示次数 */
    private static int getWelfareInsertShowCount() {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.welfareInsertAdShowTime, "");
        if (cache.equals("")) {
            return 0;
        }
        if (!cache.contains(currentDate)) {
            return 0;
        }
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    /** 查询福利插页广告是否达到上限 */
    public static boolean isWelfareInsertAdShowLimit(int limit) {
        // A limit of 0 or below always reports the limit as reached; with limit 3, counts 0 to 2
        // are below it and 3 reaches it.
        return getWelfareInsertShowCount() >= limit;
    }

    // ===== 请求计数 =====

    /** 查询今天的请求次数 */
    public static int getDailyRequestTimes(String dataKey) {
        // The caller's key is hashed with md5, and the value goes through the decode/encode
        // variants instead of the get/put calls used by most of this class.
        String key = YYUtils.md5(dataKey);
        String todayDate = YYUtils.getCurrDate("yyyy-MM-dd");
        String cache = YYKv.decodeStringValueWithID(PrefKeys.kvStoreId, key, "");
        // startsWith anchors the date at the start of the value, and the substring also skips the
        // underscore, so today's date followed by "_5" yields 5.
        if (cache.startsWith(todayDate)) {
            return Integer.parseInt(cache.substring(todayDate.length() + 1));
        }
        return 0;
    }

    /** 保存今天的请求次数（在传入次数上加 1） */
    public static void saveDailyRequestTimes(String dataKey, int reqTime) {
        String key = YYUtils.md5(dataKey);
        String todayDate = YYUtils.getCurrDate("yyyy-MM-dd");
        // Stores one more than reqTime: passing the current count 2 writes 3.
        reqTime++;
        YYKv.encodeStringValueWithID(PrefKeys.kvStoreId, key, todayDate + "_" + reqTime);
    }

    /** 查询 NValid 请求次数（记录开始后 24 小时内有效） */
    public static int getNValidTimes(String dataKey) {
        // The key is "NValid_" plus the md5 of dataKey, read with the decode variant.
        String cache = YYKv.decodeStringValueWithID(PrefKeys.kvStoreId, "NValid_" + YYUtils.md5(dataKey), "");
        if (!TextUtils.isEmpty(cache)) {
            RequestRecord record = Util.Gson.fromJson(cache, RequestRecord.class);
            // startTime is in seconds, so the count is honored only within 86400 s (24 hours) of
            // it; an older record reads as 0 but stays stored.
            if (record != null && System.currentTimeMillis() / 1000L - record.startTime < 86400L) {
                return record.reqTime;
            }
        }
        return 0;
    }

    /** 递增 NValid 请求次数，传入 0 时重新开始计数 */
    public static void saveNValidRecord(String dataKey, int reqTime) {
        String key = "NValid_" + YYUtils.md5(dataKey);
        String cache = YYKv.decodeStringValueWithID(PrefKeys.kvStoreId, key, "");
        RequestRecord record = !TextUtils.isEmpty(cache)
                ? Util.Gson.fromJson(cache, RequestRecord.class)
                : null;
        // A missing or unparseable record starts its window now.
        if (record == null) {
            record = new RequestRecord();
            record.startTime = System.currentTimeMillis() / 1000L;
        }
        // Passing 0 restarts the window now, and the count ends at 1 after the increment; any
        // other value is ignored and the stored count goes up by one, so stored 4 with reqTime 7
        // gives 5.
        if (reqTime == 0) {
            record.startTime = System.currentTimeMillis() / 1000L;
            record.reqTime = 0;
        }
        record.reqTime++;
        YYKv.encodeStringValueWithID(PrefKeys.kvStoreId, key, Util.Gson.toJson(record));
    }

    // ===== 阅读屏幕免费计数 =====

    /** 查询今日阅读屏幕免费计数 */
    public static int getReadScreenFreeCount() {
        // Same yyyy-MM-dd date_count format as the other daily counters; a value from another day
        // reads as 0.
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenFreePrefix, "");
        if (cache.equals("")) {
            return 0;
        }
        if (!cache.contains(currentDate)) {
            return 0;
        }
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    /** 保存阅读屏幕免费计数 */
    public static void saveReadScreenFree(int count) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        // Overwrites with today's date and the given count, replacing any earlier day's value.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.screenFreePrefix, currentDate + count);
    }

    // ===== 阅读横幅免费计数 =====

    /** 查询今日阅读横幅免费计数 */
    public static int getReadBannerFreeCount() {
        // Same rules as the read screen free counter, under the banner key.
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.bannerFreePrefix, "");
        if (cache.equals("")) {
            return 0;
        }
        if (!cache.contains(currentDate)) {
            return 0;
        }
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    /** 保存阅读横幅免费计数 */
    public static void saveReadBannerFree(int count) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.bannerFreePrefix, currentDate + count);
    }

    // ===== 按日计数（通用） =====

    /** 查询今日计数（通用） */
    public static int getDailyCount(final String key) {
        // General form of the daily counters above for any key; saveDailyCount,
        // saveDailyCountForKey and saveDailyTimes all write the format it reads.
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, key, "");
        if (cache.equals("")) {
            return 0;
        }
        if (!cache.contains(currentDate)) {
            return 0;
        }
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    /** 保存今日计数（通用） */
    public static void saveDailyCount(final String key, final int value) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, key, currentDate + value);
    }

    /** 查询今日计数 */
    public static int getDailyCountForKey(final String key) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        String cache = YYKv.getStringValueWithID(PrefKeys.kvStoreId, key, "");
        // Same result as getDailyCount, with the empty and other-day checks merged into one
        // condition.
        if (cache.isEmpty() || !cache.contains(currentDate)) {
            return 0;
        }
        return Integer.parseInt(cache.substring(currentDate.length()));
    }

    /** 保存今日计数 */
    public static void saveDailyCountForKey(final String key, final int value) {
        String currentDate = YYUtils.getCurrDate("yyyy-MM-dd") + "_";
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, key, currentDate + value);
    }

    /** 保存今日次数 */
    public static void saveDailyTimes(final String key, final int times) {
        // Same stored format as saveDailyCount.
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, key, YYUtils.getCurrDate("yyyy-MM-dd") + "_" + times);
    }

    // ===== 时间值判断 =====

    /** 查询已存时间是否晚于当前时间 */
    public static boolean isKeyTimeAfterNow(String key) {
        // Reads the long through getLongTime, as written by saveLongTimeIfNewer; a missing key
        // reads as 0 and returns false.
        long time = getLongTime(key);
        return time > System.currentTimeMillis();
    }

    // ===== 数据迁移 =====

    public static void markMigrationStep1() {
        // These flags are only ever set to true here; nothing in this class clears them.
        YYKv.putBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.migrationDataStep1, true);
    }

    public static void markMigrationStep2() {
        YYKv.putBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.migrationDataStep2, true);
    }

    public static boolean isMigrationStep1Done() {
        // Default false until the matching mark method has run.
        return YYKv.getBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.migrationDataStep1, false);
    }

    public static boolean isMigrationStep2Done() {
        return YYKv.getBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.migrationDataStep2, false);
    }

    // ===== 初始化配置标记 =====

    public static boolean isPrevInitAdConfig() {
        // Uses an inline key that is not listed in PrefKeys; default false.
        return YYKv.getBoolValueWithID(PrefKeys.kvStoreId, "prev_init_ad_config", false);
    }

    public static void savePrevInitAdConfig(final boolean value) {
        YYKv.putBoolValueWithID(PrefKeys.kvStoreId, "prev_init_ad_config", value);
    }

    // ===== Splash ad position =====

    public static int getSplashAdPositionLevel0() {
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.splashAdPositionLevel0, 0);
    }

    public static void saveSplashAdPositionLevel0(final int position) {
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.splashAdPositionLevel0, position);
    }

    // ===== Recommend book background =====

    public static int getRecommendBookBg() {
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.recommendBookBg, 0);
    }

    public static void saveRecommendBookBg(final int index) {
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.recommendBookBg, index);
    }

    // ===== PDD ad switch =====

    public static boolean isAdPddSwitchOn() {
        // Defaults to true, so the switch counts as on until a false value is saved.
        return YYKv.getBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.adPddSwitch, true);
    }

    public static void saveAdPddSwitch(final Boolean pddAdSwitch) {
        YYKv.putBoolValueWithID(PrefKeys.kvStoreId, PrefKeys.adPddSwitch, pddAdSwitch);
    }

    // ===== Ad percents =====

    public static float getMtPercent() {
        // The percentage keys are inline and only read in this class; 0.0 when unset.
        return YYKv.getFloatValueWithID(PrefKeys.kvStoreId, "key_ad_mt_percent", 0.0F);
    }

    public static float getPddPercent() {
        return YYKv.getFloatValueWithID(PrefKeys.kvStoreId, "key_ad_pdd_percent", 0.0F);
    }

    // ===== User-Agent =====

    public static String getAdUserAgent() {
        // Uses the decode/encode variants, as the md5-keyed request counters do.
        return YYKv.decodeStringValueWithID(PrefKeys.kvStoreId, PrefKeys.adUserAgent, "");
    }

    public static void saveAdUserAgent(final String ua) {
        YYKv.encodeStringValueWithID(PrefKeys.kvStoreId, PrefKeys.adUserAgent, ua);
    }

    // ===== Baidu stream =====

    public static String getBaiduStreamUserId() {
        // Empty string when unset.
        return YYKv.getStringValueWithID(PrefKeys.kvStoreId, PrefKeys.baiduStreamCustomUserId, "");
    }

    public static void saveBaiduStreamUserId(final String value) {
        YYKv.putStringValueWithID(PrefKeys.kvStoreId, PrefKeys.baiduStreamCustomUserId, value);
    }

    // ===== MT last request time =====

    public static boolean isMtRequestAllowed() {
        // The stored timestamp acts as the earliest time a request is allowed: the result is true
        // only when now is strictly later, and an unset value of 0 always allows.
        long lastTime = YYKv.getLongValueWithID(PrefKeys.kvStoreId, PrefKeys.mtLastRequestTime, 0);
        return System.currentTimeMillis() > lastTime;
    }

    public static void saveMtLastRequestTime(final long timestamp) {
        YYKv.putLongValueWithID(PrefKeys.kvStoreId, PrefKeys.mtLastRequestTime, timestamp);
    }

    // ===== PDD last request time =====

    public static boolean isPddRequestAllowed() {
        // Same rule as isMtRequestAllowed, applied to the PDD timestamp.
        long lastTime = YYKv.getLongValueWithID(PrefKeys.kvStoreId, PrefKeys.pddLastRequestTime, 0);
        return System.currentTimeMillis() > lastTime;
    }

    public static void savePddLastRequestTime(final long timestamp) {
        YYKv.putLongValueWithID(PrefKeys.kvStoreId, PrefKeys.pddLastRequestTime, timestamp);
    }

    // ===== Hook auto-start =====

    public static int getHookAutoStart() {
        // When the platform config reports debug, the stored setting is ignored and 0 is returned.
        if (AdManager2.getInstance().getPlatformConfig().isDebug())
            return 0;
        return YYKv.getIntValueWithID(PrefKeys.kvStoreId, PrefKeys.hookAutoStartActivity, 0);
    }

    public static void saveHookAutoStart(final int count) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "是否Hook自动启动配置: " + count + " 含义: "
                    + (count == 1 ? "检测到自动启动行为后不阻止自动启动"
                            : count == 2 ? "检测到自动启动行为后阻止自动启动" : "不检测自动启动");
        }
        // The debug text describes 1 as detecting auto-start without blocking it, 2 as detecting
        // and blocking it, and any other value as no detection; the value itself is stored
        // unchanged.
        YYKv.putIntValueWithID(PrefKeys.kvStoreId, PrefKeys.hookAutoStartActivity, count);
    }

    /** Builds a key from the ad content's fields. */
    public static String buildAdContentKey(final AdConfig2 cp) {
        // Combines placeId, siteId and cp with no separator; a null cp argument throws
        // NullPointerException.
        return cp.placeId + cp.siteId + cp.cp;
    }
}
