package ad.sdk.config;

import java.util.Map;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:广告配置
 */
public class AdConfig2 {

    /**
     * Integer weight for the cp value.
     */
    @JsonField("cpWeight")
    public int cpWeight;


    /**
     * Integer flag read from the config.
     */
    @JsonField("isInitKS")
    public int isInitKS;


    @JsonField("adType")
    public int adType;

    //只读，1为只读生效
    @JsonField("readOnly")
    public int readOnly;

    //下载弹窗
    @JsonField("showDlPopup")
    public int showDlPopup;

    @Deprecated
    @JsonField("type")
    public int type;

    /**
     * Ignored when cp is "democp"; getEcpmLevel then returns Integer.MAX_VALUE.
     */
    @JsonField("ecpmLevel")
    public int ecpmLevel;

    @Deprecated
    @JsonField("sizeType")
    public int sizeType;

    @Deprecated
    @JsonField("videoType")
    public int videoType;


    //暂停时间
    @JsonField("pauseTime")
    public int pauseTime;

    //倒计时
    @JsonField("showCountdown")
    public int showCountdown;

    @Deprecated
    @JsonField("bannerType")
    public int bannerType;


    @Deprecated
    @JsonField("showPendant")
    public int showPendant;

    /**
     * getEcpmLevel compares this with "democp".
     */
    @JsonField("cp")
    public String cp;

    //app的key
    @JsonField("appKey")
    public String appKey;

    //广告id
    @JsonField("placeId")
    public String placeId;

    /**
     * Site id this config belongs to.
     */
    @JsonField("siteId")
    public int siteId;

    //预留字段配置key-value值
    @JsonField("extra")
    public Map<String,String> extra;

    //是否是多级广告
    @JsonField("isMultiLevel")
    public int isMultiLevel;

    //广告比例宽
    @JsonField("width")
    public int width;

    //广告比例高
    @JsonField("height")
    public int height;

    //广告优先级
    @JsonField("priority")
    public int priority;

    //翻转开关
    @JsonField("flipSwitch")
    public int flipSwitch;

    /**
     * A separate flag next to flipSwitch.
     */
    @JsonField("flipSwitchV")
    public int flipSwitchV;


    /**
     * Sentinel priority; isTopPriority is true only when priority equals 333.
     */
    public final int topPriority = 333;

    //显示时间（秒）
    @JsonField("time")
    public int time;

    //是否可关闭
    @JsonField("canClosed")
    public int canClosed;

    /**
     * Defaults to 1 when the JSON leaves it out.
     */
    @JsonField("reqCount")
    public int reqCount = 1;

    @JsonField("firstReqTimes")
    public int firstReqTimes;

    //速度优化配置
    @JsonField("speedRep")
    public SpeedConfig speedRep;

    /**
     * Kept as text and not parsed in this class.
     */
    @JsonField("noEffectTime")
    public String noEffectTime;

    //csj错误码 请求次数
    @JsonField("csjErrorReqTimes")
    public int csjErrorReqTimes;

    //gdt低价次数
    @JsonField("gdtUnderPriceTimes")
    public int gdtUnderPriceTimes;

    //gdt熔断后再次请求时间
    @JsonField("gdtFusingAgainTimes")
    public int gdtFusingAgainTimes;

    //无上报 每次请求时间间隔
    @JsonField("noReqAgainTime")
    public int noReqAgainTime;

    //无上报 请求最大次数
    @JsonField("noReqTimes")
    public int noReqTimes;

    //无上报 请求间隔
    @JsonField("noReqInterval")
    public int noReqInterval;
    //连续请求轮询时间
    @JsonField("reqIntervalTime")
    public int reqIntervalTime;

    //连续请求轮询数
    @JsonField("reqIntervalRound")
    public int reqIntervalRound;

    /**
     * Integer sensitivity value.
     */
    @JsonField("sensitivity")
    public int sensitivity;

    //请求次数
    @JsonField("reqTimes")
    public int reqTimes;

    /**
     * Integer value read from the config.
     */
    @JsonField("trueLove")
    public int trueLove;

    //点击率
    @JsonField("clickRate")
    public int clickRate;

    /**
     * Integer touch level.
     */
    @JsonField("touchLevel")
    public int touchLevel;

    /**
     * Integer value read from the config.
     */
    @JsonField("love")
    public int love;

    @Deprecated
    @JsonField("ownerId")
    public String ownerId;

    //广告请求超时时间
    @JsonField("loadTimeout")
    public int loadTimeout;

    @Deprecated
    @JsonField("intervalTime")
    public int intervalTime;

    //竞价模式
    @JsonField("mode")
    public int mode;

    /**
     * Kept as text, not as a number.
     */
    @JsonField("biddingDuration")
    public String biddingDuration;

    @JsonField("style")
    public String style;

    @JsonField("transparent")
    public int transparent;

    @JsonField("triggerMode")
    public int triggerMode;

    /**
     * Integer upper bound used in bidding.
     */
    @JsonField("biddingUpper")
    public int biddingUpper;

    public AdConfig2() {
    }


    /**
     * Whole minutes from time in seconds, e.g. 150 gives 2. Any result below 1 (time under 60, or
     * negative) falls back to 20.
     */
    public int getTimeMinutes() {
        int val = time / 60;
        return val > 0 ? val : 20;
    }


    public String getPlaceId() {
        return placeId;
    }

    /**
     * The "democp" cp always ranks highest by ecpm.
     */
    public int getEcpmLevel() {
        if ("democp".equals(cp))
            return Integer.MAX_VALUE;

        return ecpmLevel;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * True only for the sentinel 333, not for high priorities in general.
     */
    public boolean isTopPriority() {
        return priority == topPriority;
    }

    /**
     * Zero is treated as having no priority set.
     */
    public boolean isNoPriority() {
        return priority == 0;
    }

    /**
     * Only the value 1 counts as read-only; any other value does not.
     */
    public boolean isReadOnly() {
        return readOnly == 1;
    }
}
