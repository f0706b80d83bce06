/*
 * Decides when a pop ad may show during video viewing. Daily counts live in a cached
 * VideoHoverBean, reset whenever its date is not today, while showCount and adShown stay in
 * memory. recordVideo feeds the watch count, canShowPop applies the PopRuleConfig limits and
 * latches adShown on approval, and onAdDisplayed, onAdClosed, resetAdShown and setAdConfig advance
 * or clear that state.
 */
package app.ad.reader.popup;

import com.evveza.common.YYUtils;

import app.config2.AdManager2;
import app.config.model.item.PopRuleConfig;
import app.data.VideoHoverBean;
import app.lib.cache.CacheManager;

public class VideoPopAdController {
    public final String TAG = "VideoPopAdControl";
    /**
     * While null, canShowPop always refuses, and canFitAd and getConfigVideoId treat the
     * configured values as 0.
     */
    public PopRuleConfig adConfig;
    /**
     * Counts closes since the last display and is kept only in memory; canShowPop refuses once it
     * reaches a nonzero adConfig.count.
     */
    public int showCount = 0;
    /**
     * Latch set when canShowPop approves; further approvals are refused until a display, a close,
     * a reset or a new config clears it.
     */
    public boolean adShown;

    /**
     * On a date change the record is reset and read again, so the caller gets the freshly reset
     * bean.
     */
    private VideoHoverBean getWatchRecord() {
        CacheManager cacheManager = CacheManager.INSTANCE;
        VideoHoverBean bean = cacheManager.get(VideoHoverBean.class);
        String today = YYUtils.getSimpleDate();
        String saveDate = bean.getDate();
        if (!today.equals(saveDate)) {
            resetDailyRecord(today);
            bean = cacheManager.get(VideoHoverBean.class);
        }
        return bean;
    }

    private void resetDailyRecord(String todayDate) {
        // 重置每日记录
        showCount = 0;
        CacheManager cacheManager = CacheManager.INSTANCE;
        VideoHoverBean bean = cacheManager.get(VideoHoverBean.class);
        bean.setDate(todayDate);
        bean.setLastWatchCount(0);
        bean.setCount(0);
        bean.setFirstAct(false);
        bean.setWatchCount(0);
        bean.setLastWatchVideoId(0);
        cacheManager.put(VideoHoverBean.class, bean);
    }

    /**
     * 记录一个视频被播放
     * 播放视频数量
     */
    public void recordVideo(int videoId) {
        VideoHoverBean bean = getWatchRecord();
        // Only a change of id counts: ids A, A, B add 2 to the watch count, while A, B, A add 3.
        if (bean.getLastWatchVideoId() != videoId) {
            int load = bean.getWatchCount() + 1;
            bean.setWatchCount(load);
            bean.setLastWatchVideoId(videoId);
            CacheManager.INSTANCE.put(VideoHoverBean.class, bean);
        }
    }

    /**
     * 配置的非首次间隔
     */
    public int getConfigVideoId() {
        if (adConfig != null) {
            return adConfig.nonFirstReadTime;
        } else {
            return 0;
        }
    }

    public boolean canFitAd(int siteId, int ecpm) {
        String log = "isCanFitAd siteId: " + siteId +
                " ecpm: " + ecpm +
                " minEcpm: " + (adConfig != null ? adConfig.ecpm : 0);
        // Only sites 91 and 93 have a price floor: with adConfig.ecpm 50, an ecpm of 40 fails
        // there but passes on any other site.
        if (siteId == 91 || siteId == 93) {
            int minEcpm = adConfig != null ? adConfig.ecpm : 0;
            return ecpm >= minEcpm;
        }
        return true;
    }

    // 判断是否能显示悬浮广告
    public boolean canShowPop() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug() && adConfig != null && adConfig.timeLimit != 0) {
            String log = "首次间隔: " + adConfig.firstReadTime +
                    " 非首次间隔: " + adConfig.nonFirstReadTime +
                    " 最低广告价格: " + adConfig.ecpm;
        }
        if (adConfig == null || adConfig.timeLimit == 0) {
            return false;
        }
        // 重置统计
        String today = YYUtils.getSimpleDate();
        String saveDate = CacheManager.INSTANCE.get(VideoHoverBean.class).getDate();
        if (!today.equals(saveDate)) {
            showCount = 0;
            resetDailyRecord(today);
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "连续不满足次数: " + showCount +
                    " 配置次数: " + adConfig.count;
        }
        // 1. 检查连续不满足次数
        if (showCount < adConfig.count || adConfig.count == 0) {
            if (adShown) {
                return false;
            }
        } else {
            return false;
        }
        // 2. 观看视频次数限制
        VideoHoverBean bean = getWatchRecord();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "检测是否能请求广告，开始倒计时判断: " +
                    " 当前次数: " + bean.getCount() +
                    " 配置次数: " + adConfig.timeLimit +
                    " lastWatchCount: " + bean.getLastWatchCount() +
                    " watchCount: " + bean.getWatchCount() +
                    " isFirstAct: " + bean.isFirstAct();
        }
        // A timeLimit of -1 allows any number of displays per day; otherwise, e.g. timeLimit 2
        // with two displays today refuses.
        if (bean.getCount() < adConfig.timeLimit || adConfig.timeLimit == -1) {
            if (!bean.isFirstAct()) {
                // Before the first display, negative thresholds count as 0 and the watch count
                // must reach firstReadTime: with firstReadTime 3, two videos refuse and a third
                // passes.
                int firstReadTime = (adConfig.firstReadTime <= 0) ? 0 : adConfig.firstReadTime;
                if (bean.getWatchCount() < firstReadTime) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String log = "观看视频次数: " + bean.getWatchCount() +
                                " 未达到首次次数: " + adConfig.firstReadTime;
                    }
                    return false;
                }
            } else {
                int nonFirstReadTime = adConfig.nonFirstReadTime <= 0 ? 0 : adConfig.nonFirstReadTime;
                // After a display, only videos since that display count: lastWatchCount 3,
                // watchCount 7 and nonFirstReadTime 5 give 4, so it refuses.
                if (bean.getWatchCount() - bean.getLastWatchCount() < nonFirstReadTime) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String log = "未达到观看视频间隔: " + (bean.getWatchCount() - bean.getLastWatchCount()) + "次 配置间隔: " + adConfig.nonFirstReadTime;
                    }
                    return false;
                }
            }
        } else {
            return false;
        }
        adShown = true;
        return true;
    }

    // 广告展示回调
    public void onAdDisplayed() {
        // Records the display: it bumps today's count, makes the current watch count the baseline
        // for the next interval and switches to the non-first rule.
        showCount = 0;
        VideoHoverBean bean = getWatchRecord();
        bean.setCount(bean.getCount() + 1);
        bean.setLastWatchCount(bean.getWatchCount());
        bean.setFirstAct(true);
        CacheManager.INSTANCE.put(VideoHoverBean.class, bean);
        adShown = false;
    }

    // 广告关闭回调
    public void onAdClosed() {
        showCount++;
        adShown = false;
    }

    public void resetAdShown() {
        adShown = false;
    }

    /** A pop that failed to load no longer holds the next one back. */
    public void release() {
        resetAdShown();
    }

    // 配置更新
    public void setAdConfig(PopRuleConfig bean) {
        // Resets only the in-memory counters; the cached daily record keeps its counts.
        this.adConfig = bean;
        this.showCount = 0;
        this.adShown = false;
    }
}
