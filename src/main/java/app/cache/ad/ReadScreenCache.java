/*
 * Tracks how many reading-screen inserts were shown today, caching the count in memory per day
 * string and persisting it through AdLocalStore. recordInsert stores the incremented count with
 * today's date; getDailyInsertCount reloads from the store only when its cached date differs from
 * today's.
 */
package app.cache.ad;

import android.text.TextUtils;

import com.evveza.common.YYUtils;

import ad.store.AdLocalStore;
import app.config2.AdManager2;
import app.model.ad.InsertPageRecord;

/**
 * 控制阅读界面插屏
 */
public class ReadScreenCache {
    private final static String TAG = "ReadScreenCache";
    public static ReadScreenCache instance = new ReadScreenCache();

    /**
     * Day string the in-memory count belongs to; null until getDailyInsertCount first loads, and
     * recordInsert leaves it unchanged.
     */
    public String date;
    public int dailyInsertCount;

    private ReadScreenCache() {

    }

    public static ReadScreenCache getInstance() {
        return instance;
    }

    // 记录插页数量
    public void recordInsert() {
        // Increments the stored count rather than the in-memory one, so the result holds even if
        // getDailyInsertCount was never called.
        dailyInsertCount = (AdLocalStore.getScreenAdCount() + 1);
        InsertPageRecord record = new InsertPageRecord();
        String dateStr = YYUtils.getSimpleDate();
        record.date = dateStr;
        record.count = dailyInsertCount;
        AdLocalStore.saveScreenAdCount(record);
        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            String message = "插页次数增加，当日插页次数: " + dailyInsertCount;
        }
    }

    public int getDailyInsertCount() {
        String dateStr = YYUtils.getSimpleDate();
        if (!TextUtils.isEmpty(date) && date.equals(dateStr)) {
            return dailyInsertCount;
        }
        // Either nothing is cached yet or the day has changed, so the count is reloaded from the
        // store and today's date is remembered.
        dailyInsertCount = AdLocalStore.getScreenAdCount();
        date = dateStr;
        if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
            String message = "当日插页次数: " + dailyInsertCount;
        }
        return dailyInsertCount;
    }

}
