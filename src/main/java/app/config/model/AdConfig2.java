package app.config.model;

import com.evveza.scene.bean.inner.AppPopAdBean;

import java.util.List;

import app.ad.config2.AdStrategyConfig;
import app.ad.config2.HitRule;
import app.ad.video.config.VideoBannerCfg;
import app.ad.video.config.VideoChapterCfg;
import app.ad.video.config.VideoMisCfg;
import app.ad.video.config.VideoOverlayCfg;
import app.ad.video.config.VideoOverlayOneCfg;
import app.ad.video.config.VideoTacticCfg;
import app.config.model.item.AppListConfig;
import app.config.model.item.ClearAdConfig;
import app.config.model.item.CommerceAd;
import app.config.model.item.CountPeriodConfig;
import app.config.model.item.CpPercent;
import app.config.model.item.DynamicRequest;
import app.config.model.item.PopRuleConfig;
import app.config.model.item.SiteRule;
import app.config.model.item.SlideConfig;
import app.config.model.item.SwitchConfig;
import app.config.model.item.TimeWindow;
import app.config.model.item.TreasureBoxConfig;
import ya.yj.ya.y0.y8_2;

/**
 * The ad settings model. Fields whose Java name differs from the key, such as ivcTouch,
 * clearAdGdt, dynamicReq, appList and commerceAd, are bound by the key string, so only the key
 * must stay stable.
 */
public class AdConfig2 {
    @y8_2(value = "delayTimeFactor")
    public int delayTimeFactor;

    @y8_2(value = "ivCfg")
    public TimerConfig ivCfg;


    @y8_2(value = "touchCfg")
    public AdStrategyConfig touchCfg;

    @y8_2(value = "ivcTouchCfg")
    public HitRule ivcTouch;

    @y8_2(value = "isAdClosed")
    public boolean isAdClosed;

    // 广点通广告清理配置
    @y8_2(value = "clearAdGdtCfg")
    public ClearAdConfig clearAdGdt;

    /**
     * The key cmifs is short and has no explanation here, so keep it exactly as it is.
     */
    @y8_2(value = "cmifs")
    public int cmifs;
    //是否显示取消广告按钮
    @y8_2(value = "isShowCancelAdsBtn")
    public int isShowCancelAdsBtn;

    @y8_2(value = "pdfcCfg")
    public SlideConfig pdfcCfg;

    @y8_2(value = "trafficCfg")
    public SwitchConfig trafficCfg;

    /**
     * This type comes from another package, so changes to its shape are made outside this model.
     */
    @y8_2(value = "popCfg")
    public AppPopAdBean popCfg;

    @y8_2(value = "dynamicReqCfg")
    public DynamicRequest dynamicReq;

    //应用列表配置
    @y8_2(value = "appListCfg")
    public AppListConfig appList;

    @y8_2(value = "secondOrderList")
    public List<CpPercent> secondOrderList;

    @y8_2(value = "videoTextCfgList")
    public List<VideoMisCfg> videoTextCfgList;

    @y8_2(value = "videoBannerCfgList")
    public List<VideoBannerCfg> videoBannerCfgList;

    @y8_2(value = "videoOverlayCfgList")
    public List<VideoOverlayCfg> videoOverlayCfgList;

    @y8_2(value = "videoChapterCfgList")
    public List<VideoChapterCfg> videoChapterCfgList;

    @y8_2(value = "videoOverlayOneCfg")
    public VideoOverlayOneCfg videoOverlayOneCfg;


    @y8_2(value = "rtlList")
    public List<VideoTacticCfg> rtlList;

    /**
     * This list of time windows uses the same adChapter key that ChapterAdConfig reads.
     */
    @y8_2(value = "adChapter")
    public List<TimeWindow> adChapter;

    /**
     * This field and the three after it share PopRuleConfig, so each one carries every
     * PopRuleConfig field even if only some are used.
     */
    @y8_2(value = "startBookAd")
    public PopRuleConfig startBookAd;

    @y8_2(value = "chapterEndAd")
    public PopRuleConfig chapterEndAd;

    @y8_2(value = "chapterHoverCfg")
    public PopRuleConfig chapterHoverCfg;

    @y8_2(value = "readChapterPopCfg")
    public PopRuleConfig readChapterPopCfg;

    @y8_2(value = "commerceAdCfg")
    public CommerceAd commerceAd;

    @y8_2(value = "videoUpDownAdCfg")
    public PopRuleConfig videoUpDownAdCfg;

    @y8_2(value = "multiCfg")
    public List<SiteRule> multiCfg;

    @y8_2(value = "buckaCfg")
    public CountPeriodConfig buckaCfg;

    //宝箱广告
    @y8_2(value = "treasureBoxCfg")
    public TreasureBoxConfig treasureBoxCfg;

    /**
     * Nested so it can only be reached as AdConfig2.TimerConfig. All three values are ints that
     * default to 0.
     */
    public static class TimerConfig{

        //倒计时时长
        @y8_2(value = "timer")
        public int timer;
        //曝光次数
        @y8_2(value = "exposureCount")
        public int exposureCount;
        //奖励时间
        @y8_2(value = "rewardTime")
        public int rewardTime;

    }
}
