/*
 * Adds up watch time per day in ReadConf, both per user, keyed by the id from UserInfo2, and for
 * the whole device, and reports the current user's total for today. A stored last-update date
 * marks which day the totals belong to. When it differs from today, each total is replaced by the
 * new amount instead of being added to.
 */
package app.data;

import com.zenvorio.common.Util;
import java.util.Map;
import app.lib.cache.CacheManager;

public final class WatchTimeHelper {
    // Adds to today's per-user and per-device watch time, starting over on a new day.
    public static void addWatchTime(long time) {
        Map<String, Long> map = CacheManager.instance.getConfig(ReadConf.class).getUserWatchTime();
        String date = CacheManager.instance.getConfig(ReadConf.class).getLastUpdateTimeDate();
        boolean isEqual = date.equals(Util.Time.formatNow("yyyy-MM-dd"));
        if (isEqual) {
            // A null map skips the per-user part, while the device total below is still updated.
            if (map != null) {
                String uid = CacheManager.instance.getConfig(UserInfo2.class).getUserId();
                // Example: the map holds 300 for this uid and time is 60, so 360 is stored; with
                // no entry, 0 plus 60 gives 60.
                Long userWatchTime = map.get(uid);
                if (userWatchTime == null) {
                    userWatchTime = 0L;
                }
                userWatchTime = userWatchTime + time;
                map.put(uid, userWatchTime);
            }
            long deviceWatchTime = CacheManager.instance.getConfig(ReadConf.class).getDeviceWatchTime();
            deviceWatchTime = deviceWatchTime + time;
            CacheManager.instance.getConfig(ReadConf.class).setDeviceWatchTime(deviceWatchTime);
        } else {
            if (map != null) {
                String uid = CacheManager.instance.getConfig(UserInfo2.class).getUserId();
                // On a new day all users' older entries are dropped before the current user's
                // entry is stored.
                map.clear();
                map.put(uid, time);
            }
            // The device total restarts at this call's time instead of adding to the older day's
            // total.
            CacheManager.instance.getConfig(ReadConf.class).setDeviceWatchTime(time);
        }
        // Written on both branches, so later calls today take the adding path.
        CacheManager.instance.getConfig(ReadConf.class).setLastUpdateTimeDate(Util.Time.formatNow("yyyy-MM-dd"));
    }

    public static long getTodayUserWatchTime() {
        // Returns 0 when the stored date is not today, the map is null, or the current user has no
        // entry.
        boolean isEqual = CacheManager.instance.getConfig(ReadConf.class).getLastUpdateTimeDate().equals(Util.Time.formatNow("yyyy-MM-dd"));
        if (isEqual) {
            String uid = CacheManager.instance.getConfig(UserInfo2.class).getUserId();
            Map<String, Long> map = CacheManager.instance.getConfig(ReadConf.class).getUserWatchTime();
            if (map != null) {
                Long watchTime = map.get(uid);
                if (watchTime != null) {
                    return watchTime;
                }
            }
        }
        return 0L;
    }
}
