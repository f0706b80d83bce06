/*
 * Singleton tally of time spent in the background during playback. setPlaying turns counting on or
 * off, accumulatePause adds each gap while counting is on, reset clears both, and getPauseTime
 * returns the total in milliseconds.
 */
package app.cache.ad;

import app.config2.AdManager2;

/**
 * 记录播放期间切到后台的累计暂停时长
 */
public class VipFreeState {
    public static VipFreeState instance = new VipFreeState();

    private VipFreeState() {

    }

    public static VipFreeState getInstance() {
        return instance;
    }

    private long pauseTime;
    private boolean isPlaying;

    public void reset() {
        isPlaying = false;
        pauseTime = 0;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    /**
     * Gaps are ignored unless setPlaying(true) was called. For example, backgrounded at 100000 and
     * resumed at 105000 adds 5000 ms, or 8000 ms when a splash is shown.
     */
    public void accumulatePause(long timeOfBackground, boolean isShowSplash) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "timeOfBackground: " + timeOfBackground +
                    " needSplash：" + isShowSplash;
        }
        if (!isPlaying) {
            return;
        }

        if (isShowSplash) {
            // 展示开屏时额外加上 3 秒
            pauseTime += System.currentTimeMillis() - timeOfBackground + 3*1000L ;
        } else {
            pauseTime += System.currentTimeMillis() - timeOfBackground ;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "pauseTime: " + pauseTime ;
        }
    }

    public void setPlaying(boolean playing) {
        this.isPlaying = playing;
    }
}
