/*
 * Decides when a rewarded-video banner may appear, requests the ad and grants an ad-free period or
 * a VIP period after it closes. canShow must run first: it reads the level config from RewardCache
 * into currentConfig, which createModel, buildRequest and every callback then use instead of their
 * cfg parameter. Daily counters live in AdRewardCache as date-prefixed records. onShow bumps the
 * show count and stores a baseline for the interval check. onClose bumps the reward count that
 * caps daily rewards, then grants the reward. Each callback reports analytics events through
 * AdSdk.
 */
package app.ad.bannerreward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;
import com.evveza.common.toast.YYToast;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.reward.cache.AdRewardCache;
import app.ad.video.config.VideoBannerCfg;
import app.ad.manager.model.AdModel;
import app.ad.feature.video.manager.model.base.RewardBaseController;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.cache.ad.RewardCache;
import app.reward.rule.AdSkipSettings;
import ad.sdk.core.content.AdContentItem;
import app.ad.prime.AdLayout;
import ad.request.AdRequest2;
import ad.store.AdLocalStore;
import app.ad.track.AdParamBuilder;
import app.lib.cache.CacheManager;
import app.coroutine.task.scheduler.TaskScheduler;
import org.greenrobot.eventbus.EventBus;

public class BannerRewardController extends RewardBaseController<VideoBannerCfg> {
    public static final String TAG = "banner_reward_video";

    /**
     * Event ids passed to AdSdk.reportEvent; firstDayId is sent only alongside the first show of
     * the day.
     */
    public final String firstDayId = "12-65-1";
    public final String clickId = "12-65-2";
    public final String rewardShowId = "12-65-3";
    public final String failShowId = "12-65-4";

    /**
     * Set only by canShow; stays null until canShow runs, and every callback returns early while
     * it is null.
     */
    private VideoBannerCfg currentConfig;

    @Override
    public AdModel<VideoBannerCfg> createModel(int layout) {
        AdModel<VideoBannerCfg> model = super.createModel(layout);
        model.setConfig(currentConfig);
        model.adType = getAdType();
        model.pageCount = 1;
        model.startIndex = 1;
        model.pageSize = 20;
        model.maxCount = 3;
        model.tags = new ArrayList<>();
        // Stamped before pickSlotId so the 22:00 comparison uses the model's creation time rather
        // than the older canShow stamp.
        lastShowMillis = System.currentTimeMillis();
        // The single tag is the slot id, so an empty string is added when no config is cached.
        model.tags.add(pickSlotId(currentConfig));
        return model;
    }


    @Override
    public boolean canShow() {
        // Reloaded on every check, so config changes take effect at the next canShow call.
        currentConfig = RewardCache.getInstance().getLevelCfg();
        YYLog.logE(TAG, currentConfig == null ? "配置为空" : currentConfig.toString());
        if (currentConfig == null) {
            YYLog.logE(TAG, "banner激励视频配置为空，不展示");
            return false;
        }

        if (currentConfig.dailyExposeCount <= 0) {
            YYLog.logE(TAG, "banner激励视频配置完成次数小于或等于0，不展示");
            return false;
        }

        if (TextUtils.isEmpty(currentConfig.banner1) && TextUtils.isEmpty(currentConfig.banner2)) {
            YYLog.logE(TAG, "banner图配置为空，不展示");
            return false;
        }

        // The completed-reward count for today comes from the record that onClose increments, so
        // it caps rewards rather than impressions.
        int currentDay = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getRewardCountRecord());
        YYLog.logD(TAG, "当天已完成次数：" + currentDay + " 后台配置次数：" + currentConfig.dailyExposeCount);
        if (currentDay >= currentConfig.dailyExposeCount) {
            YYLog.logD(TAG, "当天已完成次数大于或等于后台配置次数，不展示！");
            return false;
        }

        // The show count picks the interval tier, and recordSec is the baseline that
        // updateDailyCounters stored at the last show.
        int showCount = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getShowCountRecord());
        int nowSec = AdSdk.getCoinBalance();
        int recordSec = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getLastShowReadSecRecord());
        // the required interval depends on how often the banner was already shown today
        int exposeDuration = currentConfig.getExposeDuration(showCount);
        YYLog.logD(TAG, String.format(Locale.getDefault(), "到当天累计阅读时长：%d秒,上次曝光时记录的累计阅读时长：%d秒，后台配置的间隔时长：%d秒",
                nowSec, recordSec, exposeDuration));
        // The gap is counted in units of AdSdk.getCoinBalance, not wall time: with nowSec 900,
        // recordSec 600 and exposeDuration 300 the gap is 300, which is not below 300, so the
        // check passes.
        int compareSec = nowSec - recordSec;
        if (compareSec < exposeDuration) {
            YYLog.logD(TAG, "当前到上次曝光的时间差为：" + compareSec + "秒" + " 小于后台配置间隔差：" + exposeDuration + "秒");
            return false;
        }

        YYLog.logD(TAG, "满足banner看视频条件，去展示");
        // These stamps are read later by pickSlotId, getRewardMinutes, buildRewardToast and
        // onClick, so they describe the moment the banner was approved.
        lastShowMillis = System.currentTimeMillis();
        lastShowSec = AdSdk.getCoinBalance();
        return true;
    }

    @Override
    public AdRequest2 buildRequest(AdRequest2 request2) {
        // Uses the same before/after 22:00 choice as createModel, so the request and the model's
        // tag normally name the same slot.
        String adId = pickSlotId(currentConfig);
        AdContentItem item = buildContentItem(request2.originId, adId, "lad_banner_reward_20:3",
                currentConfig.refreshTime);

        return new AdRequest2.Builder()
                .setBookId(request2.bookId)
                .setSiteId(request2.siteId)
                .setOriginId(request2.originId)
                .setRequestAdType(63)
                .setForbidEventAnalysis(true)
                .setAdContentItem(item)
                .setLocalOption(new AdLayout.AdLayoutBuilder().setLayout(301)
                        .build()).build();
    }

    // before 22:00 the first banner is used for unlimited gifts, afterwards the second one
    private String pickSlotId(VideoBannerCfg cfg) {
        if (cfg == null) return "";
        if (cfg.isGiftDurationUnlimited()) {
            // With lastShowMillis at 21:59 this returns banner1; at 22:00 or later it returns
            // banner2.
            boolean use1 = lastShowMillis < Util.Time.getCurrentSpecifyTimeMills(22);
            return use1 ? cfg.banner1 : cfg.banner2;
        }
        return cfg.banner1;
    }

    // unlimited gifts last until the end of the day before 22:00, otherwise 120 minutes
    private int getRewardMinutes(VideoBannerCfg cfg) {
        int time = cfg.giftDuration;
        if (cfg.isGiftDurationUnlimited()) {
            boolean useDaily = lastShowMillis < Util.Time.getCurrentSpecifyTimeMills(22);
            // Before 22:00 this is whatever Util.Time.getLastMinutes returns; from 22:00 onward it
            // is a fixed 120 minutes.
            time = useDaily ? Util.Time.getLastMinutes() : 120;
        }
        return time;
    }

    private String buildRewardToast(VideoBannerCfg cfg) {
        if (cfg == null) return "";
        // Gift type two grants VIP time; any other type grants ad-free reading time, matching the
        // branch in grantReward.
        if (cfg.isGiftTypeTwo()) {
            if (cfg.isGiftDurationUnlimited()) {
                boolean useDaily = lastShowMillis < Util.Time.getCurrentSpecifyTimeMills(22);
                return useDaily ? "观看成功，获得当天vip特权" : "观看成功，获得2小时vip特权";
            }
            int time = cfg.giftDuration;
            return String.format("观看成功，获得%svip特权", Util.Time.getTimeDesc(time));
        }

        if (cfg.isGiftDurationUnlimited()) {
            boolean useDaily = lastShowMillis < Util.Time.getCurrentSpecifyTimeMills(22);
            return useDaily ? "观看成功，当天阅读页免广告" : "观看成功，2小时内阅读页免广告";
        }
        int time = cfg.giftDuration;
        return String.format("观看成功，%s内阅读页免广告", Util.Time.getTimeDesc(time));
    }

    private void grantReward(VideoBannerCfg cfg) {
        int time = getRewardMinutes(cfg);
        if (cfg.isGiftTypeTwo()) {
            YYLog.logD(TAG, "赠送vip时长：" + time + "分钟");
            Date newDate = new Date();
            // Multiplying by a long literal keeps minutes-to-milliseconds in long arithmetic, so
            // large durations do not overflow int.
            newDate.setTime(System.currentTimeMillis() + (time * 60000L));
            AdSdk.setExpireTime(newDate);
        } else {
            YYLog.logD(TAG, "赠送免广告时长：" + time + "分钟");
            AdLocalStore.setAdFreeExpireTime(System.currentTimeMillis() + (time * 60000L));
        }

        if (AdManager2.getInstance().getAppConfig().isDebug()) {
            YYLog.logE(TAG, "获取激励成功，赠送时长截止时间为：" +
                    Util.Time.millis2String(System.currentTimeMillis() + (time * 60000L)));
        }
        // Other components can learn from this event that the skip state changed; its two flags
        // are passed exactly as shown.
        EventBus.getDefault().post(new AdSkipSettings(false, true));
    }

    // records are stored as "yyyy-MM-dd_value"
    private void updateDailyCounters() {
        // With today's record at 2 this writes "<today>_3", and the read-seconds snapshot becomes
        // the new interval baseline for canShow.
        int currentDay = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getShowCountRecord());
        String now = YYUtils.getCurrDate("yyyy-MM-dd");
        CacheManager.INSTANCE.get(AdRewardCache.class).setShowCountRecord(now + "_" + (currentDay + 1));

        int nowSec = AdSdk.getCoinBalance();
        CacheManager.INSTANCE.get(AdRewardCache.class).setLastShowReadSecRecord(now + "_" + nowSec);
    }

    private void reportEvent(VideoBannerCfg cfg, String type) {
        if (cfg == null) return;
        int currentDay = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getShowCountRecord());
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(cfg.giftType));

        AdSdk.reportEvent(clickId, type, 0, "", map);
        // Because onShow updates the counters before reporting, the first show of the day reads 1
        // here and adds the firstDayId event.
        if (currentDay == 1) {
            AdSdk.reportEvent(firstDayId, type, 0, "", map);
        }
    }

    @Override
    public void onClick(Activity activity, VideoBannerCfg cfg) {
        if (cfg == null) return;
        String channelId = AdParamBuilder.build(
                0, 0, 21, 13, lastShowMillis);
        // lastShowSec is the balance captured in canShow, so it comes from the last approval, not
        // from the moment of the click.
        showVideo(activity, 65, lastShowSec, channelId, cfg);
        reportEvent(cfg, "click");
    }

    @Override
    public void onShow(VideoBannerCfg cfg) {
        if (cfg == null) return;
        // Counters are updated before reporting so that reportEvent sees the incremented show
        // count.
        updateDailyCounters();
        reportEvent(cfg, "show");
    }


    @Override
    public void onRewardResult(boolean success, VideoBannerCfg cfg) {
        if (currentConfig == null) return;
        if (success) {
            // The toast text is built on the calling thread and shown on the main dispatcher; a
            // failed reward only reports failShowId.
            String toast = buildRewardToast(currentConfig);
            TaskScheduler.execute(Dispatcher.MAIN, () ->
                    YYToast.showToast(AdSdk.getContext(), toast, 0, AdSdk.isGdprEnabled()));
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(currentConfig.giftType));
            AdSdk.reportEvent(failShowId, "show", 0, "", map);
        }
    }

    @Override
    public int getLayout() {
        return 301;
    }

    @Override
    public void onError(int code, String message, VideoBannerCfg cfg) {
        if (currentConfig == null) return;
        // The toast is posted through a handler, so it can be shown from whichever thread reports
        // the error.
        YYHandler.getInstance().weakHandler.post(() ->
                YYToast.showToast(AdSdk.getContext(), "休息一下再试", 0, AdSdk.isGdprEnabled()));

        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(currentConfig.giftType));
        AdSdk.reportEvent(failShowId, "show", 0, "", map);
    }


    @Override
    public void onClose(Context context, AdRequest2 request2, VideoBannerCfg cfg) {
        if (currentConfig == null) return;

        // Increments the daily reward count that canShow compares against dailyExposeCount, so
        // closing the video uses up one of today's rewards.
        int currentDay = Util.Time.getValueOfCurrentDay(CacheManager.INSTANCE.get(AdRewardCache.class).getRewardCountRecord());
        String now = YYUtils.getCurrDate("yyyy-MM-dd");
        CacheManager.INSTANCE.get(AdRewardCache.class).setRewardCountRecord(now + "_" + (currentDay + 1));

        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(currentConfig.giftType));
        // The reported minutes come from getRewardMinutes, the same value grantReward applies
        // next, so the event and the grant agree.
        map.put("time", String.valueOf(getRewardMinutes(currentConfig)));
        AdSdk.reportEvent(rewardShowId, "show", 0, "", map);

        grantReward(currentConfig);
    }


}
