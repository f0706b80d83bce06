package ya.b.y0.yi.fullscreen;

import com.google.gson.Gson;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import app.config2.AdManager2;
import app.config.model.item.TreasureBoxConfig;
import ad.sdk.AdSdk;
import ad.store.AdLocalStore;

public class FullScreenAdController {
    private static final FullScreenAdController instance = new FullScreenAdController();
    private TreasureBoxConfig touchCfg;

    public static FullScreenAdController getInstance() {
        return instance;
    }

    /**
     * Always restamps the date with today before returning. The stored count is not reset here.
     */
    private FullScreenClickInfo getDailyRecord() {
        FullScreenClickInfo clickInfo = AdLocalStore.getWabaoTouchInfoNew();
        if (clickInfo == null) {
            clickInfo = new FullScreenClickInfo();
        }
        clickInfo.date = YYUtils.getSimpleDate();

        return clickInfo;
    }

    /**
     * Stores the current getCoinBalance reading as lastClickTime. canShow uses it as the starting
     * point for the interval check.
     */
    public void recordView() {
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
        }
        FullScreenClickInfo clickInfo = getDailyRecord();
        clickInfo.lastClickTime = AdSdk.getCoinBalance();
        clickInfo.count ++;
        saveRecord(clickInfo);
    }

    /**
     * Checks run in order: daily limit, first read threshold, interval since the last view, then
     * eCPM. The first failing check returns false.
     */
    public boolean canShow(int maxEcpm) {
        if (touchCfg == null) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            }
            return false;
        }
        FullScreenClickInfo clickInfo = getDailyRecord();
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "当日次数：" + clickInfo.count + " 配置次数：" + touchCfg.timeLimit;
        }
        if (clickInfo.count >= touchCfg.timeLimit) {
            YYLog.logD("WaBaoFullScreen", "超过全屏次数");
            return false;
        }

        int lastClickTime = clickInfo.lastClickTime;
        int readTime = AdSdk.getCoinBalance();
        int diffTime = readTime - lastClickTime;
        YYLog.logD("WaBaoFullScreen", "当日阅读时长：" + readTime + " 首次阅读时长：" + (touchCfg.firstReadTime * 60));


        // Configured minutes are multiplied by 60, so a firstReadTime of 5 becomes 300 in
        // getCoinBalance units.
        if(readTime < touchCfg.firstReadTime * 60) {
            YYLog.logD("WaBaoFullScreen", "不满足首次阅读时长");
            return false;
        }
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "上次点击时间: " + lastClickTime + " 当日阅读时长: " + readTime + " 时间间隔: " + diffTime + " 配置的时间间隔: " + (touchCfg.nonFirstReadTime*60);
        }
        // A lastClickTime of 0 means no view has been recorded yet, so the interval check is
        // skipped.
        if(lastClickTime != 0 && diffTime < touchCfg.nonFirstReadTime*60) {
            YYLog.logD("WaBaoFullScreen", "不满足时间间隔");
            return false;
        }

        if (maxEcpm >= touchCfg.ecpm) {
            if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String msg = "排价格大于服务器配置价格，排序价格: " + maxEcpm + " 配置价格: " + touchCfg.ecpm;
            }
            return true;
        } else {
            return false;
        }
    }


    public void saveRecord(FullScreenClickInfo clickInfoBean) {
        AdLocalStore.saveWabaoTouchInfoNew(clickInfoBean);
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "挖包全屏数据保存:" + (new Gson().toJson(clickInfoBean));
        }
    }


    public void setTouchCfg(TreasureBoxConfig touchCfg) {
        this.touchCfg = touchCfg;
        if(AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "获取挖宝全屏配置:" + (new Gson().toJson(touchCfg));
        }
    }
}
