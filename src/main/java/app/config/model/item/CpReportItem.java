/*
 * Gson-bound report entry: identify and cpName strings plus int factors and flags, none validated
 * here.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class CpReportItem {
    @SerializedName(value = "identify")
    public String identify;

    @SerializedName(value = "cpName")
    public String cpName;

    @SerializedName(value = "priceFactor")
    public int priceFactor;

    @SerializedName(value = "samplingRatio")
    public int samplingRatio;

    //是否返回广告位名称
    @SerializedName(value = "returnAdName")
    public int returnAdName;

    //是否返回信息
    @SerializedName(value = "isReturnInfo")
    public int returnInfo;
}
