/*
 * Keeps per-day counters for app entries and video exits, a last interstitial show time, and the
 * day of the last BiSupply login, all as fields of one config object fetched through CacheManager.
 * Each static helper fetches that object again and compares its stored date with today's
 * yyyy-MM-dd string. Depending on that check, it adds one to the counter, restarts it at 1, or
 * reports 0 when the stored day is not today. The readers todayEnterCount and todayExitVideoCount
 * never write, so an older count stays stored until the next record call replaces it. Each Config
 * annotation key matches its field's Gson serialized name.
 */
package app.data;

import android.text.TextUtils;

import com.zenvorio.common.Util;
import app.lib.cache.CacheManager;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

@ConfigClass(lazy = true, name = "app_save_count_conf")
public class AdPopConfig {
    /**
     * Today's entry count, meaningful only while recordEnterCountDate equals today's date string.
     */
    @SerializedName(value = "enter_app_ad_pop_count")public int enterAppAdPopCount;
    /**
     * Day of the entry count in yyyy-MM-dd form; null or empty until the first recordAppEnter
     * call.
     */
    @SerializedName(value = "record_enter_count_date")public String recordEnterCountDate;
    @SerializedName(value = "exit_video_ad_pop_count")public int exitVideoAdPopCount;
    @SerializedName(value = "record_exit_video_date")public String recordExitVideoDate;
    /**
     * Only its getter and setter touch it here; no method in this class resets it daily.
     */
    @SerializedName(value = "last_insert_ad_show_time")public long lastInsertAdShowTime;
    /**
     * The yyyy-MM-dd day of the last markBiSupplyLoginToday call, null before the first one.
     */
    @SerializedName(value = "lastBiSupplyLoginDate") public String lastBiSupplyLoginDate;
    // Counts are kept per day: a new day starts the count again at 1.
    public static void recordAppEnter() {
        // The count is read before the date check so the same-day branch can add one to it; on a
        // new day this value is ignored.
        int enterCount = CacheManager.instance.getConfig(AdPopConfig.class).getEnterAppAdPopCount();
        String yyyyMMdd = Util.Time.formatNow("yyyy-MM-dd");
        String recordEnterCountDate = CacheManager.instance.getConfig(AdPopConfig.class).getRecordEnterCountDate();
        // Example: the stored date equals today and the count is 3, so it becomes 4; the stored
        // date is empty or an earlier day, so the count becomes 1 and the date moves to today.
        if (!TextUtils.isEmpty(recordEnterCountDate) && recordEnterCountDate.equals(yyyyMMdd)) {
            CacheManager.instance.getConfig(AdPopConfig.class).setEnterAppAdPopCount(enterCount + 1);
        } else {
            // Both count and date are written so that later calls on the same day take the
            // increment branch.
            CacheManager.instance.getConfig(AdPopConfig.class).setEnterAppAdPopCount(1);
            CacheManager.instance.getConfig(AdPopConfig.class).setRecordEnterCountDate(yyyyMMdd);
        }
    }

    /**
     * Returns 0 when no date is stored or the stored date is not today, without resetting the
     * stored count.
     */
    public static int todayEnterCount() {
        String recordEnterCountDate = CacheManager.instance.getConfig(AdPopConfig.class).getRecordEnterCountDate();
        int adPopCount = 0;
        if (!TextUtils.isEmpty(recordEnterCountDate) && recordEnterCountDate.equals(Util.Time.formatNow("yyyy-MM-dd"))) {
            adPopCount = CacheManager.instance.getConfig(AdPopConfig.class).getEnterAppAdPopCount();
        }
        return adPopCount;
    }

    /**
     * Same daily scheme as recordAppEnter, applied to the exit-video count and its own date.
     */
    public static void recordExitVideo() {
        int exitVideoCount = CacheManager.instance.getConfig(AdPopConfig.class).getExitVideoAdPopCount();
        String yyyyMMdd = Util.Time.formatNow("yyyy-MM-dd");
        String recordExitVideoDate = CacheManager.instance.getConfig(AdPopConfig.class).getRecordExitVideoDate();
        if (!TextUtils.isEmpty(recordExitVideoDate) && recordExitVideoDate.equals(yyyyMMdd)) {
            CacheManager.instance.getConfig(AdPopConfig.class).setExitVideoAdPopCount(exitVideoCount + 1);
        } else {
            CacheManager.instance.getConfig(AdPopConfig.class).setExitVideoAdPopCount(1);
            CacheManager.instance.getConfig(AdPopConfig.class).setRecordExitVideoDate(yyyyMMdd);
        }
    }

    /**
     * Mirrors todayEnterCount for the exit-video count: 0 unless the stored exit-video date is
     * today.
     */
    public static int todayExitVideoCount() {
        String recordExitVideoDate = CacheManager.instance.getConfig(AdPopConfig.class).getRecordExitVideoDate();
        int exitVideoCount = 0;
        if (!TextUtils.isEmpty(recordExitVideoDate) && recordExitVideoDate.equals(Util.Time.formatNow("yyyy-MM-dd"))) {
            exitVideoCount = CacheManager.instance.getConfig(AdPopConfig.class).getExitVideoAdPopCount();
        }
        return exitVideoCount;
    }

    /**
     * True when the stored date is null, empty or any other day; String.equals returns false for a
     * null argument, so a first run counts as stale.
     */
    public static boolean isBiSupplyLoginStale() {
        String lastBiSupplyLoginDate = CacheManager.instance.getConfig(AdPopConfig.class).getLastBiSupplyLoginDate();
        String today = Util.Time.formatNow("yyyy-MM-dd");
        return !today.equals(lastBiSupplyLoginDate);
    }

    /**
     * Pairs with isBiSupplyLoginStale, which returns false after this call until the date changes.
     */
    public static void markBiSupplyLoginToday() {
        String today = Util.Time.formatNow("yyyy-MM-dd");
        CacheManager.instance.getConfig(AdPopConfig.class).setLastBiSupplyLoginDate(today);
    }

    @ConfigGetter(name = "enter_app_ad_pop_count")
    public int getEnterAppAdPopCount() {
        return enterAppAdPopCount;
    }

    @ConfigSetter(name = "enter_app_ad_pop_count")
    public void setEnterAppAdPopCount(int enterAppAdPopCount) {
        this.enterAppAdPopCount = enterAppAdPopCount;
    }

    @ConfigGetter(name = "record_enter_count_date")
    public String getRecordEnterCountDate() {
        return recordEnterCountDate;
    }

    @ConfigSetter(name = "record_enter_count_date")
    public void setRecordEnterCountDate(String recordEnterCountDate) {
        this.recordEnterCountDate = recordEnterCountDate;
    }

    @ConfigGetter(name = "exit_video_ad_pop_count")
    public int getExitVideoAdPopCount() {
        return exitVideoAdPopCount;
    }

    @ConfigSetter(name = "exit_video_ad_pop_count")
    public void setExitVideoAdPopCount(int exitVideoAdPopCount) {
        this.exitVideoAdPopCount = exitVideoAdPopCount;
    }

    @ConfigGetter(name = "record_exit_video_date")
    public String getRecordExitVideoDate() {
        return recordExitVideoDate;
    }

    @ConfigSetter(name = "record_exit_video_date")
    public void setRecordExitVideoDate(String recordExitVideoDate) {
        this.recordExitVideoDate = recordExitVideoDate;
    }

    @ConfigGetter(name = "last_insert_ad_show_time")
    public long getLastInsertAdShowTime() {
        return lastInsertAdShowTime;
    }

    @ConfigSetter(name = "last_insert_ad_show_time")
    public void setLastInsertAdShowTime(long last_insert_ad_show_time) {
        lastInsertAdShowTime = last_insert_ad_show_time;
    }

    @ConfigGetter(name = "lastBiSupplyLoginDate")
    public String getLastBiSupplyLoginDate() {
        return lastBiSupplyLoginDate;
    }

    @ConfigSetter(name = "lastBiSupplyLoginDate")
    public void setLastBiSupplyLoginDate(String lastBiSupplyLoginDate) {
        this.lastBiSupplyLoginDate = lastBiSupplyLoginDate;
    }
}
