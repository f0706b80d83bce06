/*
 * Keeps a failure count that is valid for one day, using a date string the caller passes in and
 * storing it in AdRewardUnlockData.
 */
package app.data;

import app.lib.cache.CacheManager;

public final class AdRewardUnlockHelper {
    /**
     * Returns the stored count when the stored date equals nowDate; otherwise it resets the pair
     * to nowDate and 0 and returns 0. nowDate must be non-null, since equals is called on it.
     */
    public static int getTodayFailTimes(String nowDate) {
        String date = CacheManager.instance.getConfig(AdRewardUnlockData.class).getDate();
        if (nowDate.equals(date)) {
            return CacheManager.instance.getConfig(AdRewardUnlockData.class).getFailTimes();
        }
        resetFailTimesIfNewDay(nowDate);
        return 0;
    }

    /**
     * Writes the count without touching the date, so the count is attributed to whatever date is
     * stored.
     */
    public static void setFailTimes(int failTimes) {
        CacheManager.instance.getConfig(AdRewardUnlockData.class).setFailTimes(failTimes);
    }

    public static void resetFailTimesIfNewDay(String nowDate) {
        String date = CacheManager.instance.getConfig(AdRewardUnlockData.class).getDate();
        if (!nowDate.equals(date)) {
            CacheManager.instance.getConfig(AdRewardUnlockData.class).setDate(nowDate);
            CacheManager.instance.getConfig(AdRewardUnlockData.class).setFailTimes(0);
        }
    }
}
