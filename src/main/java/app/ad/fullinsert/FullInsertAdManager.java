/*
 * Decides whether a full-screen insert ad may be shown for an ad site, and counts those shows per
 * site per day. A remotely fetched TimeLimitConfig, stored by loadConfig, supplies per-slot rules
 * that shouldShowFullInsert checks in turn. checkPrice applies a separate price rule taken from a
 * PopRuleConfig. Both read FullScreenCounter, whose per-site daily records are kept as JSON in
 * key-value storage, and onTouchUp is what increments those records. loadConfig must have
 * succeeded, and setReadChapterCount must be kept current, for the checks to pass.
 */
package app.ad.fullinsert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.ad.api.AdApi;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.zenvorio.common.Util;

import java.util.HashMap;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import app.ad.config2.TimeLimitConfig;
import app.ad.log.AdReporter;
import app.config2.AdManager2;
import app.config.model.item.PopRuleConfig;
import app.base.net.http.callback.AdCallback;
import com.google.gson.annotations.SerializedName;

public class FullInsertAdManager {

    public static final String TAG = "FullInsertAdCache";
    /**
     * Single shared instance, so every caller sees the same rule set and chapter count.
     */
    private static final FullInsertAdManager instance = new FullInsertAdManager();
    /**
     * Null until loadConfig succeeds and set back to null on failure; while null, selectSiteConfig
     * yields null and shouldShowFullInsert returns false.
     */
    private TimeLimitConfig touchConfig;
    /**
     * Read only by the chapter-window check for site 57.
     */
    private int readChapterCount;

    public static FullInsertAdManager getInstance() {
        return instance;
    }


    /**
     * Maps an ad site id to its TimeSlot; site 87 has no slot of its own and picks one by
     * relatedSlotSiteId instead. Any unlisted pair, e.g. site 87 with related site 12, gives null,
     * which callers treat as no permission.
     */
    private TimeLimitConfig.TimeSlot selectSiteConfig(int siteId, int relatedSlotSiteId, TimeLimitConfig adTouchCfg) {
        if (adTouchCfg == null) {
            return null;
        }
        if (siteId == 51) {
            return adTouchCfg.slotOne;
        } else if (siteId == 57) {
            return adTouchCfg.slotThree;
        } else if (siteId == 84) {
            return adTouchCfg.slotTwo;
        } else if (siteId == 87) {
            if (relatedSlotSiteId == 51) {
                return adTouchCfg.slotSix;
            } else if (relatedSlotSiteId == 57) {
                return adTouchCfg.slotFive;
            } else if (relatedSlotSiteId == 84) {
                return adTouchCfg.slotFour;
            }
        }
        return null;
    }

    /**
     * Reports the ad, then records one show against its site's daily counter; in this code it is
     * the only caller that increments the counts read by shouldShowFullInsert and checkPrice.
     */
    public void onTouchUp(AdWrapper adSource) {
        AdReporter.reportAdReward(adSource);
        int siteId = adSource.commonParams().getExtra().siteId;
        String cp = adSource.commonParams().getCp();
        String msg = "TouchUp 记录全屏点击，广告位：" + siteId + " 广告商: " + cp;
        FullScreenCounter.recordShow(siteId, cp);
    }

    /**
     * Static setter used from the anonymous callback in loadConfig; it returns the stored bean
     * unchanged.
     */
    public static TimeLimitConfig setTouchConfig(FullInsertAdManager fullInsertAdManager, TimeLimitConfig bean) {
        fullInsertAdManager.touchConfig = bean;
        return bean;
    }

    /**
     * Runs its checks in order and returns false at the first one that fails: a slot exists, the
     * daily counter is under the slot's times, the read-time window holds, for site 57 the chapter
     * window holds, and finally popTime allows today.
     */
    public boolean shouldShowFullInsert(AdWrapper adSource) {
        int siteId = adSource.commonParams().getExtra().siteId;
        String cp = adSource.commonParams().getCp();
        TimeLimitConfig.TimeSlot timeLimitSlot = selectSiteConfig(siteId, adSource.commonParams().getSlot().relatedSiteId, touchConfig);
        if (timeLimitSlot == null) {
            if (AdManager2.getInstance().getConfig().isDebug()) {
                String msg2 = "没有全屏次数配置，广告位: " + siteId;
            }
            return false;
        }

        if (!FullScreenCounter.isUnderLimit(siteId, cp, timeLimitSlot.times)) {
            if (AdManager2.getInstance().getConfig().isDebug()) {
                String msg2 = "该广告位当日次数已经用完，广告位: " + siteId;
            }
            return false;
        }

        // The value returned by AdSdk.getCoinBalance() is what gets compared with the slot's
        // read-time window in seconds.
        int readSeconds = AdSdk.getCoinBalance();
        String msg = "阅读时长, readTimeStart: " + timeLimitSlot.getReadTimeStartSeconds() + " readTimeEnd: " + timeLimitSlot.getReadTimeEndSeconds() + " 当天阅读时间: " + readSeconds;
        int readTimeStart = timeLimitSlot.getReadTimeStartSeconds();
        int readTimeEnd = timeLimitSlot.getReadTimeEndSeconds();
        // A negative start or a zero end disables the slot; a positive end closes the window on
        // both sides and a negative end leaves it open above. With start 600 and end 1800, 900
        // passes and 2000 fails; with end -1, anything from 600 up passes.
        if (readTimeStart < 0 || readTimeEnd == 0) {
            return false;
        }
        boolean effect = false;
        if (readTimeEnd > 0) {
            if (readSeconds >= readTimeStart && readSeconds <= readTimeEnd) {
                effect = true;
            }
        } else if (readSeconds >= readTimeStart) {
            effect = true;
        }

        if (!effect) {
            return false;
        }

        if (siteId == 57) {
            String msg31 = "当前阅读章节数量: " + readChapterCount + " 起始章节数: " + timeLimitSlot.readChapterStart + " 结束章节数: " + timeLimitSlot.readChapterEnd;
            YYLog.logD(TAG, msg31);
            // The chapter window is exclusive at the bottom and inclusive at the top: end 0
            // disables it, the count must exceed start, and a positive end caps it. With start 3
            // and end 10, counts 3 and 11 fail while 4 through 10 pass; a negative end drops the
            // cap.
            if (timeLimitSlot.readChapterEnd == 0) {
                return false;
            }
            if (readChapterCount <= timeLimitSlot.readChapterStart) {
                return false;
            }
            if (timeLimitSlot.readChapterEnd > 0 && readChapterCount > timeLimitSlot.readChapterEnd) {
                return false;
            }
        }

        String msg4 = "配置popTime: " + timeLimitSlot.popTime;
        if (timeLimitSlot.popTime == 1) { // 首日
            // The per-site key holds the date of the first pass. It is written when empty or equal
            // to today, so the slot keeps passing for that whole day and stops from the next date
            // onward.
            String key = "insert_ad_first_boot_time_" + siteId;
            String firstInstallTime = YYKv.getStringValueWithID("yyad_kv_id", key, "");
            String currentTime = YYUtils.getSimpleDate();
            String msg5 = "是首次安装，记录首次启动时间: " + firstInstallTime + " 当前时间: " + currentTime;
            if (TextUtils.isEmpty(firstInstallTime) || firstInstallTime.equals(currentTime)) {
                YYKv.putStringValueWithID("yyad_kv_id", key, YYUtils.getSimpleDate());
                return true;
            } else {
                String msg6 = "不满足首次安装条件，安装日期为：" + firstInstallTime;
            }
        } else if (timeLimitSlot.popTime == 2) { // 每日
            return true;
        }

        // Reached for popTime 1 on a later date than the stored one, and for any popTime other
        // than 1 or 2.
        return false;
    }

    /**
     * Shares the same per-site daily counter as shouldShowFullInsert but uses pop80Times as the
     * limit, then requires the ad's real eCPM to reach pop80Ecpm. A negative pop80Ecpm rejects
     * outright; with a threshold of 50, an eCPM of 50 passes and 49 fails.
     */
    public boolean checkPrice(AdWrapper adSource, PopRuleConfig configBean) {
        int siteId = adSource.commonParams().getExtra().siteId;
        String cp = adSource.commonParams().getCp();
        if (configBean == null) {
            return false;
        }
        if (!FullScreenCounter.isUnderLimit(siteId, cp, configBean.pop80Times)) {
            if (AdManager2.getInstance().getConfig().isDebug()) {
                String msg2 = "该广告位当日次数已经用完，广告位: " + siteId;
            }
            return false;
        }

        String msg = "配置最低价格: " + configBean.pop80Ecpm + " 广告价格: " + adSource.commonParams().getRealEcpm();
        if (configBean.pop80Ecpm < 0) {
            return false;
        }
        return adSource.commonParams().getRealEcpm() >= configBean.pop80Ecpm;
    }

    public void loadConfig() {
        // Asynchronous: touchConfig keeps its previous value until a callback runs, and a failure
        // clears it so every full-insert check fails instead of using stale rules.
        AdApi.fetchTouchAdConfigAlt(new AdCallback<TimeLimitConfig>() {
            @Override
            public void onFailure(int err, String msg) {
                setTouchConfig(FullInsertAdManager.this, null);
            }

            @Override
            public void onSuccess(TimeLimitConfig bean) {
                setTouchConfig(FullInsertAdManager.this, bean);
                if (AdManager2.getInstance().getConfig().isDebug()) {
                    String msg = "获取配置: " + new Gson().toJson(bean);
                }
            }
        });

    }

    /**
     * Only site 57's chapter window reads this value.
     */
    public void setReadChapterCount(int chapterCount) {
        this.readChapterCount = chapterCount;
    }

    /**
     * Per-site daily counters as persisted; the single-letter SerializedName keys are the stored
     * JSON field names, so renaming them would orphan existing records.
     */
    public static final class DailyRecord {
        @SerializedName("s")
        public String date = "";
        /**
         * Total shows today for the site, across all advertisers.
         */
        @SerializedName("t")
        public int count = 0;
        /**
         * Per-advertiser counts; recordShow writes only one advertiser string here.
         */
        @SerializedName("c")
        public Map<String, Integer> countByCp = new HashMap();

        private DailyRecord() {
        }
    }

    /**
     * Stores one DailyRecord per ad site under PREFIX plus the site id; a record rolls over to a
     * new day when it is loaded, not through any scheduled reset.
     */
    public static final class FullScreenCounter {
        private static final String PREFIX = "key_insert_full_data_";

        private FullScreenCounter() {
        }

        private static String buildKey(int adSite) {
            return PREFIX + adSite;
        }

        /**
         * Returns today's record, or a fresh empty one when nothing parses to a record or the
         * stored date is not today; a fresh record is not persisted until saveRecord runs.
         */
        private static DailyRecord loadRecord(int adSite) {
            String today = YYUtils.getSimpleDate();
            String storedJson = YYKv.getStringValueWithID("yyad_kv_id", buildKey(adSite), "");
            DailyRecord record = Util.Gson.fromJson(storedJson, DailyRecord.class);
            if (record == null || !today.equals(record.date)) {
                record = new DailyRecord();
                record.date = today;
            }
            return record;
        }

        /**
         * Read-modify-write without locking: increments the total and, for one specific
         * advertiser, that advertiser's own count, then writes the whole record back.
         */
        public static void recordShow(int adSite, String cp) {
            DailyRecord record = loadRecord(adSite);
            record.count++;
            if ("guangdiantong".equals(cp)) {
                Integer cpCount = record.countByCp.get(cp);
                if (cpCount == null) {
                    cpCount = 1;
                } else {
                    cpCount++;
                }
                record.countByCp.put(cp, cpCount);
            }
            saveRecord(adSite, record);
        }

        public static boolean isUnderLimit(int adSite, String cp, int limit) {
            DailyRecord record = loadRecord(adSite);
            // That advertiser is capped at one show per site per day, whatever limit is.
            if ("guangdiantong".equals(cp)) {
                Integer cpCount = record.countByCp.get(cp);
                String msg = "GDT当天全屏次数: " + cpCount + " 广告商: " + cp;
                if (cpCount != null && cpCount > 0) {
                    return false;
                }
            }
            String msg = "当天全屏次数: " + record.count + " 限制总次数: " + limit + " 广告商: " + cp;
            // A negative limit means unlimited and zero blocks; otherwise the total must stay
            // below limit, so with limit 3 totals 0, 1 and 2 pass and 3 fails.
            if (limit < 0) return true;
            if (limit == 0) return false;
            return record.count < limit;
        }

        private static void saveRecord(int adSite, DailyRecord record) {
            String json = Util.Gson.toJson(record);
            YYKv.putStringValueWithID("yyad_kv_id", buildKey(adSite), json);
        }
    }
}
