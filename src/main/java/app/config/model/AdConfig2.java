/*
 * Plain data holder that Gson fills from an ad configuration JSON object, with no methods or
 * checks of its own. Each @SerializedName string is the JSON key, and the Java field name may
 * differ, as with clearAdGdtCfg landing in clearAdGdt. Keys missing from the JSON leave primitives
 * at 0 or false and objects and lists at null, so readers must null-check before use. Several keys
 * and item types here also appear in AppConfig.
 */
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
import com.google.gson.annotations.SerializedName;

public class AdConfig2 {
    @SerializedName(value = "delayTimeFactor")
    public int delayTimeFactor;

    /**
     * Filled from the nested TimerConfig shape declared at the bottom of this class.
     */
    @SerializedName(value = "ivCfg")
    public TimerConfig ivCfg;


    @SerializedName(value = "touchCfg")
    public AdStrategyConfig touchCfg;

    /**
     * The JSON key keeps a Cfg suffix that the field name drops; renaming the Java field is
     * harmless, but changing the string stops existing JSON from binding.
     */
    @SerializedName(value = "ivcTouchCfg")
    public HitRule ivcTouch;

    /**
     * Reads false when the key is absent, so missing config means ads are not closed.
     */
    @SerializedName(value = "isAdClosed")
    public boolean isAdClosed;

    // 广点通广告清理配置
    @SerializedName(value = "clearAdGdtCfg")
    public ClearAdConfig clearAdGdt;

    @SerializedName(value = "cmifs")
    public int cmifs;
    //是否显示取消广告按钮
    @SerializedName(value = "isShowCancelAdsBtn")
    public int isShowCancelAdsBtn;

    @SerializedName(value = "pdfcCfg")
    public SlideConfig pdfcCfg;

    @SerializedName(value = "trafficCfg")
    public SwitchConfig trafficCfg;

    /**
     * Shape comes from the imported bean class, not from the item package used by the other
     * fields.
     */
    @SerializedName(value = "popCfg")
    public AppPopAdBean popCfg;

    @SerializedName(value = "dynamicReqCfg")
    public DynamicRequest dynamicReq;

    //应用列表配置
    @SerializedName(value = "appListCfg")
    public AppListConfig appList;

    /**
     * Each entry pairs a cp string with a float percent; null when the key is absent, an empty
     * list for an empty JSON array.
     */
    @SerializedName(value = "secondOrderList")
    public List<CpPercent> secondOrderList;

    @SerializedName(value = "videoTextCfgList")
    public List<VideoMisCfg> videoTextCfgList;

    @SerializedName(value = "videoBannerCfgList")
    public List<VideoBannerCfg> videoBannerCfgList;

    @SerializedName(value = "videoOverlayCfgList")
    public List<VideoOverlayCfg> videoOverlayCfgList;

    @SerializedName(value = "videoChapterCfgList")
    public List<VideoChapterCfg> videoChapterCfgList;

    /**
     * A single object, unlike the neighbouring video fields, which are lists.
     */
    @SerializedName(value = "videoOverlayOneCfg")
    public VideoOverlayOneCfg videoOverlayOneCfg;


    @SerializedName(value = "rtlList")
    public List<VideoTacticCfg> rtlList;

    /**
     * Same JSON key and element type as ChapterAdConfig.chapters.
     */
    @SerializedName(value = "adChapter")
    public List<TimeWindow> adChapter;

    /**
     * These PopRuleConfig slots share one rule shape; each reads only the keys present in its own
     * JSON object and leaves the rest at 0.
     */
    @SerializedName(value = "startBookAd")
    public PopRuleConfig startBookAd;

    @SerializedName(value = "chapterEndAd")
    public PopRuleConfig chapterEndAd;

    @SerializedName(value = "chapterHoverCfg")
    public PopRuleConfig chapterHoverCfg;

    @SerializedName(value = "readChapterPopCfg")
    public PopRuleConfig readChapterPopCfg;

    @SerializedName(value = "commerceAdCfg")
    public CommerceAd commerceAd;

    @SerializedName(value = "videoUpDownAdCfg")
    public PopRuleConfig videoUpDownAdCfg;

    @SerializedName(value = "multiCfg")
    public List<SiteRule> multiCfg;

    @SerializedName(value = "buckaCfg")
    public CountPeriodConfig buckaCfg;

    //宝箱广告
    @SerializedName(value = "treasureBoxCfg")
    public TreasureBoxConfig treasureBoxCfg;

    /**
     * Static nested, so Gson can build it without an enclosing AdConfig2; its three ints default
     * to 0 when absent.
     */
    public static class TimerConfig{

        //倒计时时长
        @SerializedName(value = "timer")
        public int timer;
        //曝光次数
        @SerializedName(value = "exposureCount")
        public int exposureCount;
        //奖励时间
        @SerializedName(value = "rewardTime")
        public int rewardTime;

    }
}
