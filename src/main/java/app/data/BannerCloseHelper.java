/*
 * Counts banner closes per day against the closeToVip limit in BannerConf, storing the day next to
 * the count and zeroing the count when a new day is seen.
 */
package app.data;

import com.zenvorio.common.Util;
import app.lib.cache.CacheManager;

public final class BannerCloseHelper {
    /**
     * Adds one with no date check; the count belongs to the stored date until isCloseLimitReached
     * or resetBannerDateIfChanged moves it forward.
     */
    public static void increaseCloseCount() {
        int closeCount = CacheManager.instance.getConfig(BannerConf.class).getCloseCount();
        CacheManager.instance.getConfig(BannerConf.class).setCloseCount(closeCount + 1);
    }

    /**
     * Does nothing when nowDate already matches the stored date, so repeated calls on the same day
     * keep the count.
     */
    public static void resetBannerDateIfChanged(String nowDate) {
        String date = CacheManager.instance.getConfig(BannerConf.class).getDate();
        if (!nowDate.equals(date)) {
            CacheManager.instance.getConfig(BannerConf.class).setDate(nowDate);
            CacheManager.instance.getConfig(BannerConf.class).setCloseCount(0);
        }
    }

    // True once today's close count equals the configured limit; a new day resets the count.
    public static boolean isCloseLimitReached() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String date = CacheManager.instance.getConfig(BannerConf.class).getDate();

        if (nowDate.equals(date)) {
            int closeCount = CacheManager.instance.getConfig(BannerConf.class).getCloseCount();
            int closeToVip = CacheManager.instance.getConfig(BannerConf.class).getCloseToVip();
            // Example: with closeToVip at its default of 100, this returns true at 100 closes
            // today and false at 99.
            return closeCount == closeToVip;
        }

        // A different or missing stored date zeroes the count and stores today before false is
        // returned.
        resetBannerDateIfChanged(nowDate);
        return false;
    }
}
