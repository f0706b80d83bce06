package ya.b.y0.yi.reward;

import com.google.gson.Gson;
import com.evveza.common.YYUtils;

import java.util.Random;

import app.config2.AdManager2;
import ad.callback.AdWrapper;
import app.click.config.CountConfig;
import app.ad.config2.HitRule;
import ad.store.AdLocalStore;

//激励视频触发次数与命中规则
public class RewardAdController {
    /**
     * Single shared instance. touchCfg stays null until setTouchCfg is called, and every check
     * returns false while it is null.
     */
    private static final RewardAdController instance = new RewardAdController();
    private HitRule touchCfg;

    /**
     * Returns the stored count for cp. It returns 0 when no record is stored, the map is null, or
     * cp has no entry.
     */
    private int getClickCount(String cp) {
        CountConfig countConfig = AdLocalStore.getRewardTouchInfoNew();
        if (countConfig != null) {
            if (countConfig.countMap != null && countConfig.countMap.containsKey(cp)) {
                Integer r = countConfig.countMap.get(cp);
                if (r != null) {
                    return Integer.parseInt(r.toString());
                }
            }
        }
        return 0;
    }

    /**
     * When nothing is stored, returns a new record stamped with today's date. A stored record is
     * returned as is, with its date unchanged.
     */
    private CountConfig getDailyRecord() {
        CountConfig countConfig = AdLocalStore.getRewardTouchInfoNew();
        if (countConfig == null) {
            countConfig = new CountConfig();
            countConfig.key = YYUtils.getSimpleDate();
        }
        return countConfig;
    }

    public static RewardAdController getInstance() {
        return instance;
    }

    /**
     * Gate run before the price and percentage checks. For "guangdiantong", any stored count above
     * 0 blocks it. Otherwise the shared daily count must stay below timeLimit: a limit of 3 allows
     * counts 0, 1 and 2.
     */
    private boolean canShowReward(String cp) {
        if (touchCfg == null) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            }
            return false;
        }

        if("guangdiantong".equals(cp)) {
            int count = getClickCount(cp);
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "当前广点通次数:" + count;
            }
            if (count > 0) {
                if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                }
                return false;
            }
        }

        int dailyCount = AdLocalStore.getRewardTouchCount();
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "当日次数：" + dailyCount + " 配置次数：" + touchCfg.timeLimit;
        }
        if (dailyCount < touchCfg.timeLimit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always increments the shared count. For "guangdiantong" only, it also increments that
     * platform's own entry in the count record.
     */
    public void recordReward(String cp) {
        int dailyCount = AdLocalStore.getRewardTouchCount();
        int currentCount = dailyCount + 1;
        AdLocalStore.saveRewardTouchCount(currentCount);
        if ("guangdiantong".equals(cp)) {
            CountConfig countConfig = getDailyRecord();
            int clickCount = getClickCount(cp);
            clickCount = clickCount + 1;
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "广点通增加次数，当前次数" + clickCount;
            }
            // Relies on counts being non-null in the record returned by getDailyRecord.
            countConfig.countMap.put(cp, clickCount);
            AdLocalStore.saveRewardTouchInfoNew(countConfig);
        }
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "增加激励视频次数，当前次数: " + currentCount;
        }
    }

    /**
     * Shows when the sort eCPM reaches hitLowPrice; otherwise a random roll against hitPercent out
     * of 100 decides.
     */
    public boolean shouldShow(AdWrapper response) {
        boolean show = false;
        if (touchCfg == null) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            }
            return show;
        }

        if(!canShowReward(response.commonParams().getCp())) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            }
            return show;
        }
        int prePrice = response.commonParams().getSortEcpm();
        // A hitLowPrice of 0 or below disables this shortcut, leaving only the random roll.
        if (prePrice >= touchCfg.hitLowPrice && touchCfg.hitLowPrice > 0) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "排价格大于服务器配置价格，排序价格: " + response.commonParams().getSortEcpm() + " 配置价格: " + touchCfg.hitLowPrice;
            }
            return true;
        }
        float percent = touchCfg.hitPercent;
        // nextInt(100) gives 0 to 99. A hitPercent of 30 passes on 30 of the 100 values, 0 never
        // passes, and 100 or more always passes.
        int randomInt = new Random().nextInt(100);
        if (percent > randomInt) {
            show = true;
        }
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "配置百分比：" + percent + " 随机数：" + randomInt + " 是否执行：" + (show) + " 排序价格: " + response.commonParams().getSortEcpm() + " 配置价格: " + touchCfg.hitLowPrice;
        }
        return show;
    }

    public void setTouchCfg(HitRule touchCfg) {
        this.touchCfg = touchCfg;
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "获取配置:" + (new Gson().toJson(touchCfg));
            String debugMsg = "reward setTouchCfg: " + new Gson().toJson(touchCfg);
        }
    }
}
