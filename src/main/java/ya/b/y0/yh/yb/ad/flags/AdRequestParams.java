/*
 * Holds three public string fields for one ad request, each null until assigned.
 */
package ya.b.y0.yh.yb.ad.flags;

public class AdRequestParams {
    /** 广告位置*/
    public String adPlace;

    /** 广告项ID*/
    public String adSlotId;

    /** 广告来源名称 */
    public String adSource;
}
