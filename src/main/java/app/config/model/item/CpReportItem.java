package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * One report entry per identify value. The two flags at the end are ints, not booleans.
 */
public class CpReportItem {
    @y8_2(value = "identify")
    public String identify;

    @y8_2(value = "cpName")
    public String cpName;

    @y8_2(value = "priceFactor")
    public int priceFactor;

    /**
     * An int ratio. Its scale is not fixed in this class.
     */
    @y8_2(value = "samplingRatio")
    public int samplingRatio;

    //是否返回广告位名称
    @y8_2(value = "returnAdName")
    public int returnAdName;

    //是否返回信息
    @y8_2(value = "isReturnInfo")
    public int returnInfo;
}
