/*
 * Keeps a per-day count of plays in the VideoPlayConf store, holding the count together with the
 * yyyy-MM-dd date it belongs to. recordPlay and getEffectivePlayCount both compare today's
 * formatted date with the stored one, so a count left from an earlier day is treated as starting
 * over. resetPlayCount clears only the count. No state is kept in this class; every call reads and
 * writes through CacheManager.instance.
 */
package app.data;

import coroutine.task.Logger;
import com.zenvorio.common.Util;
import app.lib.cache.CacheManager;

/**
 * 视频播放计数器
 */
public final class PlayCounter {
    /**
     * 记录一次播放行为
     */
    public static void recordPlay() {
        CacheManager cacheManager = CacheManager.instance;
        // The stored date can be null on first use; now.equals(null) is false, so the first play
        // starts a fresh count.
        String last = cacheManager.get(VideoPlayConf.class).getEffectiveDate();
        String now = Util.DateUtil.formatNow("yyyy-MM-dd");
        // Whole-string comparison: any change of day restarts at 1 and records today; on the same
        // day a stored 3 becomes 4.
        if (!now.equals(last)) {
            cacheManager.get(VideoPlayConf.class).setEffectiveCount(1);
            cacheManager.get(VideoPlayConf.class).setEffectiveDate(now);
        } else {
            int count = cacheManager.get(VideoPlayConf.class).getEffectiveCount();
            cacheManager.get(VideoPlayConf.class).setEffectiveCount(count + 1);
        }
        // Reads the count back from the store, so the log shows the value just written.
        Logger.info("EffectivePlayCount", "当前有效播放次数=" + cacheManager.get(VideoPlayConf.class).getEffectiveCount());
    }

    /**
     * 获取当前有效播放次数
     */
    public static int getEffectivePlayCount() {
        CacheManager cacheManager = CacheManager.instance;
        String last = cacheManager.get(VideoPlayConf.class).getEffectiveDate();
        String now = Util.DateUtil.formatNow("yyyy-MM-dd");
        // Only zeroes the count and leaves the old date, so this repeats until recordPlay writes
        // today's date and starts at 1.
        if (!now.equals(last)) cacheManager.get(VideoPlayConf.class).setEffectiveCount(0);
        return cacheManager.get(VideoPlayConf.class).getEffectiveCount();
    }

    /**
     * 重置播放次数
     */
    public static void resetPlayCount() {
        CacheManager cacheManager = CacheManager.instance;
        // The stored date is kept, so a later recordPlay on the same day continues from 0 to 1.
        cacheManager.get(VideoPlayConf.class).setEffectiveCount(0);
    }
}
