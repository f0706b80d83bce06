/*
 * Decides when a reading-page tip offering ad-free or VIP time for watching a video is shown, and
 * builds its texts from the style config held by RewardCache. shouldShowRewardTip gates on config,
 * today's count, read-time thresholds, a per-page memo that resets on chapter change, and the
 * interval since the last recorded read time. checkDailyReset and recordTipShown keep lastDate and
 * the stored flag in step so the show event is reported once a day. A giftDuration of -1 means
 * time until midnight, or two hours from 22:00 on.
 */
package app.cache.ad;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import app.ad.video.config.VideoMisCfg;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.store.AdLocalStore;
import app.reward.cache.AdRewardCache;
import app.task.UserPromptRecord;
import app.lib.cache.CacheManager;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.zenvorio.common.Util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 沉浸广告管理
 */

public class RewardTipManager {
    public static RewardTipManager instance = new RewardTipManager();

    // 上次记录已经展示过提示时间
    private String lastDate;
    //当前时
    private int currentHour;
    //上次的章节id
    private int lastChapterId;
    //当前位置是否弹出过,弹过不再弹，换章状态重置
    @SuppressLint("UseSparseArrays")
    public SparseArray<Boolean> shownPositions = new SparseArray<>();
    private RewardTipManager() {

    }

    public static RewardTipManager getInstance() {
        return instance;
    }

    /**
     * Below 60 it gives minutes, e.g. "45分钟"; from 60 on it gives hours with one decimal, e.g. 90
     * gives "1.5小时" and 120 gives "2.0小时".
     */
    private String formatFreeTime() {
        int freeTime = getAdFreeMinutes();
        if(freeTime < 60){
            return freeTime + "分钟";
        }
        float freeTimeF = (freeTime / 60f);
        DecimalFormat df = new DecimalFormat("#.0");
        if(AdManager2.getInstance().getPlatformConfig().isDebug()){
            String message = "getFreeTime: " + df.format(freeTimeF);
        }
        return df.format(freeTimeF) + "小时";
    }

    /**
     * 检测沉浸式提示
     */
    public void checkRewardTip() {
        // 首先判断上次展示沉浸式时间距离今天是否为0
        if (checkDailyReset()) {
            // A true result means today is already recorded, or the date is empty, so this path
            // records at most once a day.
            return;
        }

        VideoMisCfg misCfg = RewardCache.getInstance().getStyleCfg();
        if (misCfg == null) {
            YYLog.logD("RewardTip", "配置为空: ");
            return;
        }

        // Converted to seconds because the AdSdk.getCoinBalance() value is compared in seconds: 5
        // minutes gives 300.
        int firstExposeTime = misCfg.firstExposeTime * 60;//分钟换成秒
        YYLog.logD("RewardTip", "首次触发阅读时长: " + firstExposeTime + "秒"
                + " 当天阅读时长：" + AdSdk.getCoinBalance() + "秒");

        // A zero threshold records at once; with 300 needed, a balance of 200 leaves it
        // unrecorded.
        if (firstExposeTime != 0 && AdSdk.getCoinBalance() < firstExposeTime) {
            YYLog.logD("RewardTip", "checkRewardTip：当前未满足");
        } else {
            YYLog.logD("RewardTip", "checkRewardTip：首次满足");
            recordTipShown();
        }

    }

    public int minutesUntilEndOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        long diff = calendar.getTimeInMillis() - System.currentTimeMillis();
        // At 22:30:00 the gap to 23:59:59 is 89 minutes 59 seconds, which truncates to 89, and the
        // added 1 gives 90.
        return (int) (diff / (60 * 1000)) + 1;
    }

    public int getFreeAdMinutes() {
        int freeTime = getAdFreeMinutes();
        // The hour comes from currentHour, which stays 0 until updateCurrentHour is called, so -1
        // then counts as before 22.
        if(freeTime == -1){
            if (currentHour < 22) {
                freeTime = minutesUntilEndOfDay();
            } else {
                freeTime = 120;
            }
        }
        return freeTime;
    }

    public int getAdFreeMinutes() {
        VideoMisCfg misCfg = RewardCache.getInstance().getStyleCfg();
        if (misCfg == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return 0;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "获取免广告时长 " + misCfg.giftDuration + "分钟";
        }
        return misCfg.giftDuration;
    }

    public String getRewardTipText() {
        VideoMisCfg misCfg = RewardCache.getInstance().getStyleCfg();
        if (misCfg == null) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            return "";
        }

        String rewardTip = misCfg.copyWriting;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "getRewardTip rewardTip: " + rewardTip;
        }
        int freeTime = getAdFreeMinutes();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // This uses the live hour, not currentHour: from 22:00 the text offers a fixed two hours.
        if (freeTime == -1 && hour >= 22) {
            if (isVip()) {
                return "看视频免2小时vip会员";
            } else {
                return "看视频免2小时广告";
            }
        } else {
            if (TextUtils.isEmpty(rewardTip)) {
                return "看视频免" + (freeTime == -1 ? minutesUntilEndOfDay() : freeTime) + "分钟广告";
            } else {
                return rewardTip;
            }
        }
    }

    public String getWatchSuccessText() {
        int freeTime = getAdFreeMinutes();
        if(freeTime == -1) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 22) {
                if (isVip()) {
                    return "观看成功，获得2小时vip特权";
                } else {
                    return "观看成功，2小时内阅读页免广告";
                }
            } else {
                if(isVip()){
                    return "观看成功，获得当天vip特权";
                }else{
                    return "观看成功，当天阅读页免广告";
                }
            }
        }

        String freeTimeStr = formatFreeTime();
        if (isVip()) {
            return "观看成功，获得" + freeTimeStr + "vip特权";
        } else {
            return "观看成功，" + freeTimeStr + "内阅读页免广告";
        }
    }

    public String getRewardType() {
        if (RewardTipManager.getInstance().isVip()) {
            return "2";
        } else {
            return "1";
        }
    }

    /**
     * 判断时间
     */
    public boolean checkDailyReset() {
        // Returns false only when today's date differs from lastDate and the store says the tip
        // was not met today; a stored hit just updates lastDate and returns true.
        String currentDate = YYUtils.getSimpleDate();
        if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDate)) {
            if (AdLocalStore.isReadPageScreenTipMeetToday()) {
                lastDate = currentDate;
            } else {
                return false;
            }
        }
        return true;
    }

    public boolean shouldShowRewardTip(int chapterId,int currPagePosition) {
        // Positions remembered for the previous chapter are dropped; lastChapterId starts at 0.
        if (chapterId != lastChapterId) {//换章存储置false
            shownPositions.clear();
        }
        lastChapterId = chapterId;

        VideoMisCfg misCfg = RewardCache.getInstance().getStyleCfg();
        if (misCfg == null) {
            YYLog.logD("RewardTip", "获取文字链是否满足条件,配置为空,不展示");
            return false;
        }
        // && binds before ||, so -1 passes, any other duration at or below 0 fails, and a
        // dailyCount at or below 0 always fails.
        if (misCfg.giftDuration != -1 && misCfg.giftDuration <= 0 || misCfg.dailyCount <= 0) {
            YYLog.logD("RewardTip", "未配置广告时长或者每日次数，广告时长：" + misCfg.giftDuration + " 每日次数：" + misCfg.dailyCount);
            return false;
        }

        int firstExposeTime = misCfg.firstExposeTime * 60;//分钟换成秒
        UserPromptRecord promptRecord = AdLocalStore.getRewardViewTimes(64);
        int todayReadTime = AdSdk.getCoinBalance();

        YYLog.logD("RewardTip", "首次触发阅读时长: " + firstExposeTime
                + " 当天阅读时长：" + todayReadTime
                + " 总次数：" + misCfg.dailyCount + " 当日次数：" + promptRecord.getTimes());

        if (promptRecord.getTimes() >= misCfg.dailyCount) {
            YYLog.logD("RewardTip", "超过每日次数限制，总次数：" + misCfg.dailyCount + " 当日次数：" + promptRecord.getTimes());
            return false;
        }

        if (firstExposeTime > 0 && todayReadTime < firstExposeTime) {
            YYLog.logD("RewardTip", "当日阅读时长小于配置的首次曝光时长，不展示");
            return false;
        }

        // A position already shown in this chapter returns true again without the interval check
        // or new records.
        if(shownPositions.get(currPagePosition) != null && shownPositions.get(currPagePosition)){
            return true;
        }

        String currDate = YYUtils.getCurrDate("yyyy-MM-dd");
        boolean recorded = CacheManager.instance.getCache(AdRewardCache.class).isRecorded();
        // The flag is read before it is set, so the first call that finds it unset skips the
        // interval check below.
        if (!recorded) {
            CacheManager.instance.getCache(AdRewardCache.class).setRecorded(true);
        }
        int recordedData = Util.Time.getValueOfCurrentDay( CacheManager.instance.getCache(AdRewardCache.class).getRecordedDate());

        // With neiFlag 10 the gap must be 600 seconds; a recorded 1200 and today's 1500 give 300,
        // so the tip is refused and 300 seconds are reported as missing.
        if (recorded && (todayReadTime - recordedData) < (misCfg.neiFlag * 60)) {
            YYLog.logD("RewardTip", "当日阅读时长间隔不满足，不展示，上次记录的阅读时长：" + recordedData + " 还差" + ((misCfg.neiFlag * 60) - (todayReadTime - recordedData)) + "秒");
            return false;
        }

        if (!checkDailyReset()) {
            recordTipShown();
        }

        // Stored as the date, "_" and today's read time, which the interval check reads back on
        // later calls.
        CacheManager.instance.getCache(AdRewardCache.class).setRecordedDate(currDate + "_" + todayReadTime);
        shownPositions.put(currPagePosition, true);
        return true;
    }

    public boolean isVip() {
        VideoMisCfg misCfg = RewardCache.getInstance().getStyleCfg();
        if (misCfg == null) {
            return false;
        }
        return misCfg.giftType == 2;
    }

    /**
     * Sets lastDate to today, persists the met time and reports the show event, with type "2" for
     * VIP or "1" otherwise.
     */
    public void recordTipShown() {
        lastDate = YYUtils.getSimpleDate();
        AdLocalStore.saveReadPageScreenTipMeetTime();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getRewardType());
        AdSdk.reportEvent("12-62-1", "show", 0, "", params);
    }

    public void updateCurrentHour() {
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
