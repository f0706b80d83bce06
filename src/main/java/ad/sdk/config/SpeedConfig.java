/*
 * Speed tuning values that AdConfig2 holds as speedRep, mapped by Gson. Every key here also exists
 * as a top-level AdConfig2 field with the same name, so a config can carry each value in either
 * place.
 */
package ad.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:速度优化参数
 */
public class SpeedConfig {
    @SerializedName("firstReqTimes")
    public int firstReqTimes;

    //无上报 请求间隔
    @SerializedName("noReqInterval")
    public int noReqInterval;

    //无上报 请求最大次数
    @SerializedName("noReqTimes")
    public int noReqTimes;

    //连续请求轮询数
    @SerializedName("reqIntervalRound")
    public int reqIntervalRound;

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

}
