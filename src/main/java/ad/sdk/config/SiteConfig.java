package ad.sdk.config;

import java.util.HashMap;
import java.util.List;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:站点配置
 */
public class SiteConfig {

    //竞价模式
    @JsonField("mode")
    public int mode = 1;

    /**
     * Main ad entries for the site.
     */
    @JsonField("adContentList")
    public List<AdConfig2> adContentList;

    /**
     * Separate default list; when it is used is decided by the caller.
     */
    @JsonField("defaultAdContentList")
    public List<AdConfig2> defaultAdContentList;

    //重试次数
    @JsonField("retryCount")
    public int retryCount = 3;

    /**
     * Integer count read from the config.
     */
    @JsonField("times")
    public int times;

    //竞价时间
    @JsonField("biddingTime")
    public int biddingTime;

    //超时
    @JsonField("timeout")
    public int timeout;

    //开屏开关
    @JsonField("splashSwitch")
    public int splashSwitch;

    //翻转开关
   @Deprecated
    @JsonField("flipSwitch")
    public int flipSwitch;


    //渲染方式
    @Deprecated
    @JsonField("way")
    public int way;

    @Deprecated
    @JsonField("timeoutDesc")
    public String timeoutDesc;

    @Deprecated
    @JsonField("waitTime")
    public int waitTime;

    @Deprecated
    @JsonField("couldFullTouch")
    public int couldFullTouch;

    @Deprecated
    @JsonField("isMultiLevel")
    public int isMultiLevel;


    /**
     * Tab positions given as integers.
     */
    @JsonField("tabPositionList")
    public List<Integer> tabPositionList;

    /**
     * Id of this site config.
     */
    @JsonField("siteCfgId")
    public int siteCfgId;

    /**
     * Parsed as a boolean, unlike most switches here, which are ints.
     */
    @JsonField("reportAdPool")
    public boolean reportAdPool;

    /**
     * Integer page index read from the config.
     */
    @JsonField("firstShowPage")
    public int firstShowPage;

    //banner时间刷新列表
    @JsonField("bannerTimeRefreshList")
    public List<ValueRange> bannerTimeRefreshList;

    /**
     * Integer ecpm value at site level.
     */
    @JsonField("ecpm")
    public int ecpm;
    //banner刷新百分比区间
    @JsonField("bannerRefreshList")
    public List<PercentRange> bannerRefreshList;

    /**
     * Integer switch read from the config.
     */
    @JsonField("touchJump")
    public int touchJump;

    //支持章节插屏
    @JsonField("chapterHover")
    public int chapterHover;

    //插屏章节区间
    @JsonField("chapterIntervalList")
    public List<PercentRange> chapterIntervalList;

    //是否与章节广告同屏展示
    @JsonField("showWithChapter")
    public int showWithChapter = 1;

    //失败阈值
    @Deprecated
    @JsonField("failThreshold")
    public int failThreshold = 2;


    //失败信息失效时间
    @Deprecated
    @JsonField("failExpires")
    public int failExpires = 600;

    //不喜欢按钮显示时间
    @JsonField("dislikeTime")
    public int dislikeTime;

    //是否显示不喜欢按钮
    @JsonField("showDislike")
    public int showDislike;


    //是否上报素材信息
    @JsonField("enableMatNotify")
    public int enableMatNotify;

    //需要上报素材信息的siteId
    @Deprecated
    @JsonField("matNotifySiteIds")
    public String matNotifySiteIds;


    //广告位占位符
    @JsonField("displayFlag")
    public int displayFlag;

    //按钮样式
    @JsonField("buttonStyle")
    public int buttonStyle;


    //广告位置
    @JsonField("adPosition")
    public int adPosition;

    /**
     * Integer switch read from the config.
     */
    @JsonField("rtlSwitch")
    public int rtlSwitch;

    //一次关闭
    @JsonField("oneClose")
    public int oneClose;

    /**
     * Integer time value used with the click reward fields.
     */
    @JsonField("clickRewardReadTime")
    public int clickRewardReadTime;

    //点击激励间隔
    @JsonField("clickRewardInterval")
    public int clickRewardInterval;

    //点击激励次数
    @JsonField("clickRewardTimes")
    public int clickRewardTimes;

    /**
     * Integer banner value read from the config.
     */
    @JsonField("bannerCas")
    public int bannerCas;

    /**
     * Integer switch; the pool settings themselves are in poolConfig.
     */
    @JsonField("poolSwitch")
    public int poolSwitch;

    /**
     * May be null when the JSON leaves it out.
     */
    @JsonField("poolConfig")
    public PoolConfig poolConfig;

    //额外配置
    @JsonField("extra2")
    public HashMap<String,String> extra2;


    /**
     * Returns the stored list as is, which may be null.
     */
    public List<PercentRange> getBannerRefreshList() {
        return bannerRefreshList;
    }

    /**
     * Values 1 and 3 both count as on; 0, 2 and everything else count as off.
     */
    public boolean isSplashSwitchOn(){
        return splashSwitch == 1 || splashSwitch == 3;
    }

    /**
     * Returns the stored list as is, which may be null.
     */
    public List<PercentRange> getChapterIntervalList() {
        return chapterIntervalList;
    }
}
