/*
 * Tracks today's ad activity in the AdTouchCache instance from CacheManager: a reward total, show
 * counts keyed "site_cp", and the watch time in seconds at each site's latest show. Writers first
 * compare today's yyyy-MM-dd string with the stored date. On a mismatch they call resetDaily and
 * store the new date before counting, so stale days are wiped lazily. Readers return 0 when the
 * dates differ and leave the stored data untouched.
 */
package app.ad.cache;

import com.zenvorio.common.Util;

import app.data.WatchTimeHelper;
import app.lib.cache.CacheManager;

public final class AdDailyCounter {
    public static void countReward() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        // counters only hold today's values; a new date clears them first
        if (!nowDate.equals(oldDate)) {
            AdDailyCounter.resetDaily();
            CacheManager.INSTANCE.get(AdTouchCache.class).setDate(nowDate);

        }
        long count = CacheManager.INSTANCE.get(AdTouchCache.class).getRewardCount();
        // The int reward count is read into a long, so it is cast back before adding one; a stored
        // 4 becomes 5.
        CacheManager.INSTANCE.get(AdTouchCache.class).setRewardCount((int) count + 1);
    }

    public static void resetDaily() {
        // Blanking the date makes every reader return 0 until a writer stores today's date again.
        CacheManager.INSTANCE.get(AdTouchCache.class).setDate("");
        CacheManager.INSTANCE.get(AdTouchCache.class).setRewardCount(0);
        // The maps returned by the getters are cleared in place; no setter is called for them.
        CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().clear();
        CacheManager.INSTANCE.get(AdTouchCache.class).getCpTimeMaps().clear();
    }

    public static void recordCpShow(int adSite, String cp) {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        if (!nowDate.equals(oldDate)) {
            AdDailyCounter.resetDaily();
            CacheManager.INSTANCE.get(AdTouchCache.class).setDate(nowDate);

        }
        Integer timesObj = CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().get(adSite + "_" + cp);
        // A missing key counts as 0, so site 3 with cp "x" stores 1 under "3_x" on its first show
        // today.
        int times = timesObj == null ? 0 : timesObj;
        CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().put(adSite + "_" + cp, times + 1);
        // watch time is stored in seconds, keyed by ad site only
        CacheManager.INSTANCE.get(AdTouchCache.class).getCpTimeMaps().put(adSite + "", WatchTimeHelper.getTodayUserWatchTime() / 1000);
    }

    /**
     * Counts from another day read as 0; the stale map is left for the next writer to clear.
     */
    public static int getCpShowCount(int adSite, String cp) {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        if (nowDate.equals(oldDate)) {
            Integer timesObj = CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().get(adSite + "_" + cp);
            return timesObj == null ? 0 : timesObj;
        }
        return 0;
    }

    /**
     * Reads the per-site seconds written by the latest recordCpShow for adSite today, or 0 on
     * another day or when no entry exists.
     */
    public static long getLastShowTime(int adSite, String cp) {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        if (nowDate.equals(oldDate)) {
            Long timeObj = CacheManager.INSTANCE.get(AdTouchCache.class).getCpTimeMaps().get(adSite + "");
            return timeObj == null ? 0 : timeObj;
        }
        return 0;
    }

    public static long getTodayRewardCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        if (nowDate.equals(oldDate)) {
            return CacheManager.INSTANCE.get(AdTouchCache.class).getRewardCount();
        }
        return 0;
    }

    /**
     * Sums the entries in the count map whose key belongs to the given ad site, across all cps.
     */
    public static int getSiteShowTotal(int adSite) {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdTouchCache.class).getDate();
        int total = 0;
        if (nowDate.equals(oldDate)) {
            for (String key : CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().keySet()) {
                Integer val = CacheManager.INSTANCE.get(AdTouchCache.class).getCpCountMaps().get(key);
                // The trailing underscore keeps sites apart: for site 1, key "12_x" fails the test
                // while "1_x" is summed.
                if (val != null && key.startsWith(adSite + "_")) {
                    total += val;
                }
            }
        }
        return total;
    }
}
