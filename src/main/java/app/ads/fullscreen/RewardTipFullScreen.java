/*
 * Gates a full-screen reward video in two steps. tryPreload starts a reward ad load through
 * AdRewardController while the pool's top eCPM is below the configured price, and
 * canShowFullScreen later decides whether to show it and counts consecutive below-price checks.
 * Both steps apply the same count cap and reading-time rules to a ClickInfo record held in
 * AdLocalStore, which recordClick updates. The preloading, belowFloorCount and floorStopped fields
 * live on the shared INSTANCE, so they carry over between calls for as long as the process runs.
 */
package app.ads.fullscreen;

import android.app.Activity;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;
import app.cache.ad.AdRewardController;
import app.cache.ad.RewardCache;
import ad.store.AdLocalStore;
import app.config2.AdManager2;
import app.config2.VipFreeAdConfig;
import app.ad.video.config.VideoMisCfg;

public class RewardTipFullScreen {
    private static final String TAG = "RewardTipFullScreen";
    private static final RewardTipFullScreen INSTANCE = new RewardTipFullScreen();
    public static RewardTipFullScreen getInstance() {
        return INSTANCE;
    }
    //连续低于配置底价的次数；达到配置的次数n（n>0）后，本次冷启不再走文字链全屏逻辑
    public int belowFloorCount;
    /**
     * Set by canShowFullScreen once belowFloorCount reaches a positive nPrice; nothing in this
     * class clears it, so both gates stay shut afterwards.
     */
    public boolean floorStopped;
    /**
     * True from a started preload until the next canShowFullScreen call, and it blocks repeat
     * preloads in that window.
     */
    public boolean preloading;
    /**
     * Returns the stored record, or a zeroed new one, and stamps simpleDate with the current
     * YYUtils date on every load so that the next save carries it.
     */
    private ClickInfo getClickInfo(){
        ClickInfo clickInfo = AdLocalStore.getRewardTipTouchInfo();
        if(clickInfo == null){
            clickInfo = new ClickInfo();
        }
        clickInfo.simpleDate = YYUtils.getSimpleDate();
        return clickInfo;
    }

    public void tryPreload(Activity activity) {
        YYLog.logD(TAG, "===================开始预加载判断======================");
        // vip期间不进行预加载
        if(AdSdk.isReady() && VipFreeAdConfig.getInstance().isFreeAd()){
            YYLog.logD(TAG, "vip期间不进行预加载");
            return;
        }
        if (floorStopped) {
            YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
            return;
        }
        if (preloading) {
            YYLog.logD(TAG, "本轮加载过");
            return;
        }
        ClickInfo clickInfo = getClickInfo();
        VideoMisCfg cfg = RewardCache.getInstance().getStyleCfg();
        if (cfg == null) {
            YYLog.logD(TAG, "isRewardTipFullScreen: 没有文字链配置");
            return;
        }
        YYLog.logD(TAG, "文字链配置 总次数：" + cfg.misCount + " 首次全屏时间：" + cfg.firstMisReadTime + " 非首次全屏时间：" + cfg.noFirstMisInterval + " ecpm:" + cfg.ecpm + " 连续不满足次数：" + cfg.nPrice + " 当前连续不满足次数：" + belowFloorCount);
        YYLog.logD(TAG, "配置全屏次数：" + cfg.misCount + " 当前全屏次数：" + clickInfo.clickCount);
        // misCount caps the recorded clicks: misCount 3 with clickCount 3 stops here, and misCount
        // 0 always stops.
        if (clickInfo.clickCount >= cfg.misCount) {
            YYLog.logD(TAG, "超过全屏次数");
            return;
        }

        int lastClickTime = clickInfo.clickTime;
        int readTime = AdSdk.getReadTime();
        // Reading time elapsed since the last click, because clickTime holds the AdSdk read time
        // that recordClick captured.
        int timeJ = readTime - lastClickTime;

        YYLog.logD(TAG, "当日阅读时长：" + readTime + " 首次阅读时长：" + cfg.firstMisReadTime*60);
        // Config values are multiplied by 60 before the comparison: firstMisReadTime 5 needs a
        // readTime of at least 300.
        if (readTime < cfg.firstMisReadTime*60) {
            YYLog.logD(TAG, "不满足首次阅读时长");
            return;
        }

        if(AdManager2.getInstance().getPlatformConfig().isDebug()){
            String msg = "上次点击时间: " + lastClickTime + " 当日阅读时长: " + readTime + " 时间间隔: " + timeJ + " 配置的时间间隔: " + cfg.noFirstMisInterval*60;
        }

        // A clickTime of 0 means no click is recorded, so the interval rule applies only after the
        // first click. Example: clickTime 600, readTime 800 and noFirstMisInterval 5 give 200 <
        // 300, so the method returns.
        if (lastClickTime != 0) {
            if (timeJ < cfg.noFirstMisInterval*60) {
                YYLog.logD(TAG, "不满足时间间隔");
                return;
            }
        }
        YYLog.logD(TAG, "当前池子最高价：" + AdRewardController.getInstance().getTopEcpm() + " 配置价格：" + cfg.ecpm);
        // Preloads only while the pool has no ad at the configured price; canShowFullScreen
        // requires the opposite, a top eCPM at or above it.
        if (AdRewardController.getInstance().getTopEcpm() >= cfg.ecpm) {
            YYLog.logD(TAG, "池子最高价大于配置价格，不进行预加载");
            return;
        }
        YYLog.logD(TAG, "满足激励视频预加载,开始预加载");
        // Set before the load call so that repeated tryPreload calls return early until
        // canShowFullScreen clears the flag.
        preloading = true;
        AdRewardController.getInstance().showAdWithLoadState(activity,
                64, 0,0, RewardCallback.INSTANCE);
    }

    public boolean canShowFullScreen() {
        YYLog.logD(TAG, "===================开始全屏判断======================");
        if (floorStopped) {
            YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
            return false;
        }
        // Cleared before the remaining checks, so that every outcome of this call, pass or fail,
        // lets the next tryPreload run.
        preloading = false;
        ClickInfo clickInfo = getClickInfo();
        VideoMisCfg cfg = RewardCache.getInstance().getStyleCfg();
        if (cfg == null) {
            YYLog.logD(TAG, "isRewardTipFull      Screen: 没有文字链配置");
            return false;
        }

        YYLog.logD(TAG, "文字链配置 总次数：" + cfg.misCount + " 首次全屏时间：" + cfg.firstMisReadTime + " 非首次全屏时间：" + cfg.noFirstMisInterval + " ecpm:" + cfg.ecpm + " 连续不满足次数：" + cfg.nPrice + " 当前连续不满足次数：" + belowFloorCount);
        YYLog.logD(TAG, "配置全屏次数：" + cfg.misCount + " 当前全屏次数：" + clickInfo.clickCount);
        if (clickInfo.clickCount >= cfg.misCount) {
            YYLog.logD(TAG, "超过全屏次数");
            return false;
        }

        int lastClickTime = clickInfo.clickTime;
        int readTime = AdSdk.getReadTime();
        int timeJ = readTime - lastClickTime;

        YYLog.logD(TAG, "当日阅读时长：" + readTime + " 首次阅读时长：" + cfg.firstMisReadTime*60);
        if (readTime < cfg.firstMisReadTime*60) {
            YYLog.logD(TAG, "不满足首次阅读时长");
            return false;
        }

        if(AdManager2.getInstance().getPlatformConfig().isDebug()){
            String msg = "上次点击时间: " + lastClickTime + " 当日阅读时长: " + readTime + " 时间间隔: " + timeJ + " 配置的时间间隔: " + cfg.noFirstMisInterval*60;
        }

        if (lastClickTime != 0) {
            if (timeJ < cfg.noFirstMisInterval*60) {
                YYLog.logD(TAG, "不满足时间间隔");
                return false;
            }
        }
        YYLog.logD(TAG, "当前池子最高价：" + AdRewardController.getInstance().getTopEcpm() + " 配置价格：" + cfg.ecpm);

        // Example with ecpm 100 and nPrice 3: three consecutive checks whose top eCPM is below 100
        // set floorStopped. A passing check resets the streak, earlier returns leave it unchanged,
        // and an nPrice of 0 never stops.
        if (AdRewardController.getInstance().getTopEcpm() < cfg.ecpm) {
            belowFloorCount++;
            YYLog.logD(TAG, "池子最高价小于配置价格，当前连续不满足次数" + belowFloorCount);
            if (cfg.nPrice>0 && belowFloorCount >= cfg.nPrice) {
                YYLog.logD(TAG, "连续n次小于底价，本次冷启不走文字链全屏逻辑");
                floorStopped = true;
                return false;
            }
            return false;
        }else{
            YYLog.logD(TAG, "满足全屏");
            belowFloorCount = 0;
        }

        return true;
    }

    /**
     * Stamps the current read time and increments the count, which feeds the cap and interval
     * checks of both gates.
     */
    public void recordClick() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        ClickInfo clickInfo = getClickInfo();
        clickInfo.clickTime = AdSdk.getReadTime();
        clickInfo.clickCount++;
        saveClickInfo(clickInfo);
    }

    public void saveClickInfo(ClickInfo clickInfoBean) {
        AdLocalStore.saveRewardTipTouchInfo(clickInfoBean);
        if(AdManager2.getInstance().getPlatformConfig().isDebug()){
            String msg = "看视频文字链全屏数据保存:"+new Gson().toJson(clickInfoBean);
        }
    }

    public static void init(){

    }

}
