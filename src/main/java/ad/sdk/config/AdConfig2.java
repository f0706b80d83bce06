/*
 * Holds one ad slot's settings as Gson maps them from the JSON keys named in each SerializedName,
 * with most switches stored as ints. The public no-arg constructor lets Gson keep field
 * initializers such as reqCount = 1 when a key is absent. A few helpers turn raw values into
 * decisions: getTimeMinutes converts seconds to minutes with a fallback, getEcpmLevel forces a
 * maximum for one cp value, and the priority checks compare priority against 0 and the fixed
 * topPriority.
 */
package ad.sdk.config;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:广告配置
 */
public class AdConfig2 {

    @SerializedName("cpWeight")
    public int cpWeight;


    @SerializedName("isInitKS")
    public int isInitKS;


    @SerializedName("adType")
    public int adType;

    //只读，1为只读生效
    @SerializedName("readOnly")
    public int readOnly;

    //下载弹窗
    @SerializedName("showDlPopup")
    public int showDlPopup;

    @Deprecated
    @SerializedName("type")
    public int type;

    /**
     * Callers reading through getEcpmLevel see this value only when cp is not "democp".
     */
    @SerializedName("ecpmLevel")
    public int ecpmLevel;

    @Deprecated
    @SerializedName("sizeType")
    public int sizeType;

    @Deprecated
    @SerializedName("videoType")
    public int videoType;


    //暂停时间
    @SerializedName("pauseTime")
    public int pauseTime;

    //倒计时
    @SerializedName("showCountdown")
    public int showCountdown;

    @Deprecated
    @SerializedName("bannerType")
    public int bannerType;


    @Deprecated
    @SerializedName("showPendant")
    public int showPendant;

    /**
     * Compared against "democp" in getEcpmLevel; a null cp is fine there because equals is called
     * on the literal.
     */
    @SerializedName("cp")
    public String cp;

    //app的key
    @SerializedName("appKey")
    public String appKey;

    //广告id
    @SerializedName("placeId")
    public String placeId;

    @SerializedName("siteId")
    public int siteId;

    //预留字段配置key-value值
    @SerializedName("extra")
    public Map<String,String> extra;

    //是否是多级广告
    @SerializedName("isMultiLevel")
    public int isMultiLevel;

    //广告比例宽
    @SerializedName("width")
    public int width;

    //广告比例高
    @SerializedName("height")
    public int height;

    //广告优先级
    @SerializedName("priority")
    public int priority;

    //翻转开关
    @SerializedName("flipSwitch")
    public int flipSwitch;

    @SerializedName("flipSwitchV")
    public int flipSwitchV;


    /**
     * Has no SerializedName, so it is not a config key; isTopPriority compares priority against
     * this fixed 333, so a configured priority of 333 marks the top slot.
     */
    public final int topPriority = 333;

    //显示时间（秒）
    @SerializedName("time")
    public int time;

    //位置
    @SerializedName("position")
    public int position;

    //是否可关闭
    @SerializedName("canClosed")
    public int canClosed;

    /**
     * Stays 1 when the JSON omits the key, because Gson builds the object through the no-arg
     * constructor, which runs this initializer; an explicit 0 in the JSON still overrides it.
     */
    @SerializedName("reqCount")
    public int reqCount = 1;

    /**
     * The same key also exists in SpeedConfig, reachable through speedRep, so this value can
     * arrive at either level.
     */
    @SerializedName("firstReqTimes")
    public int firstReqTimes;

    //速度优化配置
    @SerializedName("speedRep")
    public SpeedConfig speedRep;

    /**
     * Kept as a string, unlike the other timing fields; nothing in this class parses it.
     */
    @SerializedName("noEffectTime")
    public String noEffectTime;

    //csj错误码 请求次数
    @SerializedName("csjErrorReqTimes")
    public int csjErrorReqTimes;

    //gdt低价次数
    @SerializedName("gdtUnderPriceTimes")
    public int gdtUnderPriceTimes;

    //gdt熔断后再次请求时间
    @SerializedName("gdtFusingAgainTimes")
    public int gdtFusingAgainTimes;

    //无上报 每次请求时间间隔
    @SerializedName("noReqAgainTime")
    public int noReqAgainTime;

    //无上报 请求最大次数
    @SerializedName("noReqTimes")
    public int noReqTimes;

    //无上报 请求间隔
    @SerializedName("noReqInterval")
    public int noReqInterval;
    //连续请求轮询时间
    @SerializedName("reqIntervalTime")
    public int reqIntervalTime;

    //连续请求轮询数
    @SerializedName("reqIntervalRound")
    public int reqIntervalRound;

    @SerializedName("sensitivity")
    public int sensitivity;

    //请求次数
    @SerializedName("reqTimes")
    public int reqTimes;

    @SerializedName("trueLove")
    public int trueLove;

    //点击率
    @SerializedName("clickRate")
    public int clickRate;

    @SerializedName("touchLevel")
    public int touchLevel;

    @SerializedName("love")
    public int love;

    @Deprecated
    @SerializedName("ownerId")
    public String ownerId;

    //广告请求超时时间
    @SerializedName("loadTimeout")
    public int loadTimeout;

    @Deprecated
    @SerializedName("intervalTime")
    public int intervalTime;

    //竞价模式
    @SerializedName("mode")
    public int mode;

    @SerializedName("biddingDuration")
    public String biddingDuration;

    @SerializedName("style")
    public String style;

    @SerializedName("transparent")
    public int transparent;

    @SerializedName("triggerMode")
    public int triggerMode;

    @SerializedName("biddingUpper")
    public int biddingUpper;

    public AdConfig2() {
    }


    /**
     * Uses integer division on time, given in seconds, and falls back to 20 when the result is not
     * positive: time 150 gives 2, time 45 gives 0 and so 20, and an unset or negative time also
     * gives 20.
     */
    public int getTimeMinutes() {
        int val = time / 60;
        return val > 0 ? val : 20;
    }


    public String getPlaceId() {
        return placeId;
    }

    public int getEcpmLevel() {
        // Integer.MAX_VALUE puts this cp above any configured ecpm level.
        if ("democp".equals(cp))
            return Integer.MAX_VALUE;

        return ecpmLevel;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isTopPriority() {
        return priority == topPriority;
    }

    /**
     * Priority 0 is also the int default when the key is missing, so an absent priority counts as
     * no priority.
     */
    public boolean isNoPriority() {
        return priority == 0;
    }

    /**
     * Only the value 1 means read-only; 0, 2 or any other value gives false.
     */
    public boolean isReadOnly() {
        return readOnly == 1;
    }
}
