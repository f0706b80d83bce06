/*
 * Holds site-level ad settings mapped by Gson, grouping the per-ad AdConfig2 lists with refresh
 * ranges, the nested PoolConfig and display switches. Lists and nested objects stay null when
 * their keys are absent. Int fields with initializers (mode, retryCount, showWithChapter and the
 * two deprecated failure fields) keep those defaults, because Gson creates the object through the
 * implicit no-arg constructor. The getters return the stored list references directly, and
 * isSplashSwitchOn turns the splashSwitch code into a boolean.
 */
package ad.sdk.config;

import java.util.HashMap;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:站点配置
 */
public class SiteConfig {

    //竞价模式
    @SerializedName("mode")
    public int mode = 1;

    /**
     * Each element is mapped as a full AdConfig2, so that class's own defaults, such as reqCount =
     * 1, apply to every entry.
     */
    @SerializedName("adContentList")
    public List<AdConfig2> adContentList;

    @SerializedName("defaultAdContentList")
    public List<AdConfig2> defaultAdContentList;

    //重试次数
    @SerializedName("retryCount")
    public int retryCount = 3;

    @SerializedName("times")
    public int times;

    //竞价时间
    @SerializedName("biddingTime")
    public int biddingTime;

    //超时
    @SerializedName("timeout")
    public int timeout;

    //开屏开关
    @SerializedName("splashSwitch")
    public int splashSwitch;

    //翻转开关
   @Deprecated
    @SerializedName("flipSwitch")
    public int flipSwitch;


    //渲染方式
    @Deprecated
    @SerializedName("way")
    public int way;

    @Deprecated
    @SerializedName("timeoutDesc")
    public String timeoutDesc;

    @Deprecated
    @SerializedName("waitTime")
    public int waitTime;

    @Deprecated
    @SerializedName("couldFullTouch")
    public int couldFullTouch;

    @Deprecated
    @SerializedName("isMultiLevel")
    public int isMultiLevel;


    @SerializedName("tabPositionList")
    public List<Integer> tabPositionList;

    @SerializedName("siteCfgId")
    public int siteCfgId;

    @SerializedName("reportAdPool")
    public boolean reportAdPool;

    @SerializedName("firstShowPage")
    public int firstShowPage;

    //banner时间刷新列表
    @SerializedName("bannerTimeRefreshList")
    public List<ValueRange> bannerTimeRefreshList;

    @SerializedName("ecpm")
    public int ecpm;

    //banner刷新时长（秒）
    @SerializedName("refreshTime")
    public int refreshTime;

    //站点广告数量
    @SerializedName("siteSize")
    public int siteSize;
    //banner刷新百分比区间
    @SerializedName("bannerRefreshList")
    public List<PercentRange> bannerRefreshList;

    @SerializedName("touchJump")
    public int touchJump;

    //支持章节插屏
    @SerializedName("chapterHover")
    public int chapterHover;

    //插屏章节区间
    @SerializedName("chapterIntervalList")
    public List<PercentRange> chapterIntervalList;

    //是否与章节广告同屏展示
    @SerializedName("showWithChapter")
    public int showWithChapter = 1;

    //失败阈值
    @Deprecated
    @SerializedName("failThreshold")
    public int failThreshold = 2;


    //失败信息失效时间
    @Deprecated
    @SerializedName("failExpires")
    public int failExpires = 600;

    //不喜欢按钮显示时间
    @SerializedName("dislikeTime")
    public int dislikeTime;

    //是否显示不喜欢按钮
    @SerializedName("showDislike")
    public int showDislike;


    //是否上报素材信息
    @SerializedName("enableMatNotify")
    public int enableMatNotify;

    //需要上报素材信息的siteId
    @Deprecated
    @SerializedName("matNotifySiteIds")
    public String matNotifySiteIds;


    //广告位占位符
    @SerializedName("displayFlag")
    public int displayFlag;

    //按钮样式
    @SerializedName("buttonStyle")
    public int buttonStyle;


    //广告位置
    @SerializedName("adPosition")
    public int adPosition;

    @SerializedName("rtlSwitch")
    public int rtlSwitch;

    //一次关闭
    @SerializedName("oneClose")
    public int oneClose;

    @SerializedName("clickRewardReadTime")
    public int clickRewardReadTime;

    //点击激励间隔
    @SerializedName("clickRewardInterval")
    public int clickRewardInterval;

    //点击激励次数
    @SerializedName("clickRewardTimes")
    public int clickRewardTimes;

    @SerializedName("bannerCas")
    public int bannerCas;

    @SerializedName("poolSwitch")
    public int poolSwitch;

    /**
     * Stays null when the JSON has no poolConfig object, so readers need a null check before
     * reading its caps.
     */
    @SerializedName("poolConfig")
    public PoolConfig poolConfig;

    //API广告点击用浏览器打开，1为开启
    @SerializedName("apiOpenBrowser")
    public int apiOpenBrowser;

    //广告池中广告的缓存时长（分钟）
    @SerializedName("cacheDuration")
    public int cacheDuration;

    //额外配置
    @SerializedName("extra2")
    public HashMap<String,String> extra2;


    public List<PercentRange> getBannerRefreshList() {
        return bannerRefreshList;
    }

    /**
     * Codes 1 and 3 both switch splash on; 0, 2 and any other value count as off, so a missing
     * key, which leaves 0, keeps it off.
     */
    public boolean isSplashSwitchOn(){
        return splashSwitch == 1 || splashSwitch == 3;
    }

    public List<PercentRange> getChapterIntervalList() {
        return chapterIntervalList;
    }
}
