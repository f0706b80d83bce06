/*
 * Gson-bound app-level configuration, filled by JSON key through @SerializedName, with no logic of
 * its own. It shares several keys and item types with AdConfig2, such as appListCfg,
 * secondOrderList, startBookAd, chapterEndAd, ivcTouchCfg, isAdClosed, clearAdGdtCfg and buckaCfg.
 */
package app.config.model;

import java.util.List;

import app.ad.config2.HitRule;
import app.config.model.item.AppListConfig;
import app.config.model.item.BlockedWords;
import app.config.model.item.ClearAdConfig;
import app.config.model.item.CountPeriodConfig;
import app.config.model.item.CpPercent;
import app.config.model.item.CpReportItem;
import app.config.model.item.PopRuleConfig;
import app.config.model.item.SpecialConfig;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    //应用列表配置
    @SerializedName(value = "appListCfg")
    public AppListConfig appList;

    //AA上报列表
    @SerializedName(value = "aaReportListCfg")
    public List<CpReportItem> aaReportList;

    @SerializedName(value = "secondOrderList")
    public List<CpPercent> secondOrderList;

    @SerializedName(value = "blockedWordsCfg")
    public BlockedWords blockedWords;

    @SerializedName(value = "startBookAd")
    public PopRuleConfig startBookAd;

    @SerializedName(value = "chapterEndAd")
    public PopRuleConfig chapterEndAd;

    @SerializedName(value = "isFilterFast")
    public int isFilterFast;

    /**
     * JSON key ivcTouchCfg binds to ivcTouch; the string, not the field name, must match the JSON.
     */
    @SerializedName(value = "ivcTouchCfg")
    public HitRule ivcTouch;

    @SerializedName(value = "isAdClosed")
    public boolean isAdClosed;

    // 广点通广告清理配置
    @SerializedName(value = "clearAdGdtCfg")
    public ClearAdConfig clearAdGdt;

    //PDD广告开关
    @SerializedName(value = "pddAdSwitch")
    public boolean pddAdSwitch;

    @SerializedName(value = "hookAutoOpen")
    public int hookAutoOpen;

    //活跃用户标签列表
    @SerializedName(value = "activeTagList")
    public List<Integer> activeTagList;

    @SerializedName(value = "buckaCfg")
    public CountPeriodConfig buckaCfg;

    @SerializedName(value = "specialCfg")
    public SpecialConfig specialCfg;

    //是否展示DL弹窗
    @SerializedName(value = "isShowDLPopup")
    public int isShowDlPopup = 1;

    //头条是否显示DL弹窗
    @SerializedName(value = "touTiaoShowDlPopup")
    public int touTiaoShowDlPopup = 1;

}
