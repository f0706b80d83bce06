package app.movie;

/**
 * 作用：累计观看时长
 */
public class WatchTimer {
    /**
     * 累计的观看时长
     */
    private static long totalWatchTime;

    /**
     * 添加观看时长
     * 作用：将新的观看时长累加到总时长中
     * @param watchTime 新增的观看时长
     */
    public static void addWatchTime(long watchTime) {
        // Static and unsynchronized. The unit is whatever callers pass in, and overflow is not
        // checked.
        totalWatchTime += watchTime;
    }

    /**
     * 重置观看时长
     * 作用：将总观看时长重置为0
     */
    public static void resetWatchTime() {
        totalWatchTime = 0;
    }

    /**
     * 获取总观看时长
     * @return 总观看时长
     */
    public static long getWatchTime() {
        return totalWatchTime;
    }
}
