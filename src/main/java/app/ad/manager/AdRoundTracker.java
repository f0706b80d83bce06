/*
 * Counts request rounds per site per day and remembers, for each position bucket, the toutiao
 * placement with the highest eCPM level seen. The round count is read from AdLocalStore on
 * construction, incremented by startRound after a day-rollover check, and written back after each
 * change. cacheOptimalAds fills the bucket map from waterfall levels. getBestCodeFor maps a config
 * to its bucket and returns the stored placeId or null. The bucket map is never cleared here, so
 * its entries outlive rounds and day changes.
 */
package app.ad.manager;

import android.util.Pair;
import android.util.SparseArray;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.store.AdLocalStore;
import ad.sdk.core.content.AdContentItem;
import app.ads.waterfall.AdLevel;
import app.config2.AdManager2;

public class AdRoundTracker {
    private int loadSeq;
    private long todayEndTime;
    /**
     * Key is the bucket from positionTypeOf; value is the eCPM level paired with the placeId.
     */
    private final SparseArray<Pair<Integer, String>> adPositions = new SparseArray<>();
    private final int siteId;

    public AdRoundTracker(int siteId) {
        this.siteId = siteId;
        // resetIfNewDay compares this value with System.currentTimeMillis() to detect that the day
        // has passed.
        this.todayEndTime = YYUtils.getTodayEndTime();
        this.loadSeq = AdLocalStore.getTtSplashReqCount(siteId);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logE("tt_record", String.format("当前 siteId:%s  到当天结束的毫秒数：%s  当天记录的请求轮数:%s", siteId, todayEndTime, loadSeq));
        }
    }

    /**
     * Configs whose cp is not "toutiao" are ignored.
     */
    private void cacheBestPositions(List<AdContentItem> list) {
        for (AdContentItem item : list) {
            AdConfig2 adContent = item.config;
            if (!"toutiao".equals(adContent.cp)) continue;
            int type = positionTypeOf(adContent);
            if (type < 0) continue;
            Pair<Integer, String> exist = adPositions.get(type);
            if (exist != null) {
                // Replaces only on a strictly higher level, so ties keep the first seen. For
                // levels 3, 5, 5 in that order, the placeId of the first 5 is kept.
                if (exist.first < item.getEcpmLevel()) {
                    adPositions.put(type, new Pair<>(item.getEcpmLevel(), adContent.placeId));
                }
            } else {
                adPositions.put(type, new Pair<>(item.getEcpmLevel(), adContent.placeId));
            }
        }
    }

    /**
     * Maps siteId and adType to a position bucket. siteId is checked before adType, so for
     * example siteId 1 gives 0 whatever its adType is. Anything unmatched falls into 3. No path
     * returns a negative value, so the type < 0 skip never triggers.
     */
    private int positionTypeOf(AdConfig2 adContent) {
        if (adContent.siteId == 667 || adContent.siteId == 81 ||adContent.siteId == 85 ||adContent.siteId == 86) {
            return adContent.adType == 13 ? 10 : 1;
        } else if (adContent.siteId == 1) {
            return 0;
        } else if (adContent.siteId == 51 || adContent.siteId == 57) {
            return 10;
        } else if (adContent.adType == 62) {
            return 4;
        } else if (adContent.adType == 60) {
            return 7;
        } else if (adContent.adType == 61) {
            return 5;
        }
        return 3;
    }

    private void resetIfNewDay() {
        // Triggers only once the current time is past the stored end. The count is reset to 0 and
        // persisted, so the following increment makes the first round of the new day 1.
        if (System.currentTimeMillis() - todayEndTime > 0) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logE("tt_record", "跨天了，重置下数据");
            }
            // 跨天
            this.loadSeq = 0;
            this.todayEndTime = YYUtils.getTodayEndTime();
            saveLoadSeq();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logE("tt_record", String.format("当前 siteId:%s 重置后距当天结束的毫秒数：%s 当天记录的请求轮数: %s", siteId, todayEndTime, loadSeq));
            }
        }
    }

    public int getLoadSeq() {
        return loadSeq;
    }

    /**
     * Returns null for a null config or for a bucket that holds no toutiao entry.
     */
    public String getBestCodeFor(AdConfig2 adContent) {
        if (adContent == null) {
            return null;
        }
        Pair<Integer, String> pos = adPositions.get(positionTypeOf(adContent));
        return pos != null ? pos.second : null;
    }

    public void cacheOptimalAds(List<AdLevel> adLevels) {
        if (adLevels == null || adLevels.isEmpty()) {
            return;
        }
        // Levels are scanned in list order, and a later level overrides a bucket only with a
        // strictly higher eCPM level.
        for (AdLevel level : adLevels) {
            cacheBestPositions(level.getItems());
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logE("tt_record", "匹配到对应类型的最优代码位： " + adPositions.toString());
        }
    }

    public void startRound() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD("tt_record", "一轮开始请求，记录本轮最优代码位");
        }
        // The rollover check must come before the increment, or the first round of a new day would
        // add onto the previous day's count.
        resetIfNewDay();
        loadSeq++;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD("tt_record","请求轮数+1 当前请求轮数 ttLoadSeq ："+loadSeq);
        }
        saveLoadSeq();
    }

    public void saveLoadSeq() {
        AdLocalStore.saveTtSplashReqCount(siteId, loadSeq);
    }
}
