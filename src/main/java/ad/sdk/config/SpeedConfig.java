package ad.sdk.config;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:速度优化参数
 */
public class SpeedConfig {
    /**
     * Speed-config copy of the field with the same name in AdConfig2.
     */
    @JsonField("firstReqTimes")
    public int firstReqTimes;

    //无上报 请求间隔
    @JsonField("noReqInterval")
    public int noReqInterval;

    //无上报 请求最大次数
    @JsonField("noReqTimes")
    public int noReqTimes;

    //连续请求轮询数
    @JsonField("reqIntervalRound")
    public int reqIntervalRound;

    /**
     * Kept as text, as in AdConfig2.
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

}
