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
import ya.yj.ya.y0.y8_2;

/**
 * Several keys here, such as ivcTouchCfg, isAdClosed, clearAdGdtCfg, appListCfg, secondOrderList,
 * startBookAd, chapterEndAd and buckaCfg, also appear in AdConfig2 with the same types. Renaming
 * one side breaks that match.
 */
public class AppConfig {

    //应用列表配置
    @y8_2(value = "appListCfg")
    public AppListConfig appList;

    //AA上报列表
    @y8_2(value = "aaReportListCfg")
    public List<CpReportItem> aaReportList;

    @y8_2(value = "secondOrderList")
    public List<CpPercent> secondOrderList;

    @y8_2(value = "blockedWordsCfg")
    public BlockedWords blockedWords;

    @y8_2(value = "startBookAd")
    public PopRuleConfig startBookAd;

    @y8_2(value = "chapterEndAd")
    public PopRuleConfig chapterEndAd;

    /**
     * This is an int, not a boolean like isAdClosed, so do not change its type without changing
     * every reader.
     */
    @y8_2(value = "isFilterFast")
    public int isFilterFast;

    @y8_2(value = "ivcTouchCfg")
    public HitRule ivcTouch;

    @y8_2(value = "isAdClosed")
    public boolean isAdClosed;

    // 广点通广告清理配置
    @y8_2(value = "clearAdGdtCfg")
    public ClearAdConfig clearAdGdt;

    //PDD广告开关
    @y8_2(value = "pddAdSwitch")
    public boolean pddAdSwitch;

    @y8_2(value = "hookAutoOpen")
    public int hookAutoOpen;

    //活跃用户标签列表
    @y8_2(value = "activeTagList")
    public List<Integer> activeTagList;

    /**
     * The key buckaCfg is kept as written even though the field uses the shorter name.
     */
    @y8_2(value = "buckaCfg")
    public CountPeriodConfig buckaCfg;

    @y8_2(value = "specialCfg")
    public SpecialConfig specialCfg;

    //是否展示DL弹窗
    @y8_2(value = "isShowDLPopup")
    public int isShowDlPopup = 1;

    //头条是否显示DL弹窗
    @y8_2(value = "touTiaoShowDlPopup")
    public int touTiaoShowDlPopup = 1;

}
