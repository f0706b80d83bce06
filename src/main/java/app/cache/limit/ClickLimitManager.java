/*
 * Caps how many times the same ad material may be clicked in one day. updateConfig loads the limit
 * type and limits from an AdStrategyConfig, increaseCount adds one click to the material's
 * counter, and isLimited compares that counter with the applicable limit. The limit type also
 * chooses whether material id, advertiser material key or title key identifies the material.
 * Counts live only in memory and are cleared when isLimited sees a new date or when the limit type
 * changes.
 */
package app.cache.limit;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.Map;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.config2.AdStrategyConfig;
import app.ad.track.DateUtils;
import app.config2.AdManager2;

public class ClickLimitManager {
    private static final ClickLimitManager instance = new ClickLimitManager();
    /**
     * Also selects which key clickCounts uses; updateLimitType clears clickCounts when this
     * changes because the existing keys would then mean something else.
     */
    public int limitType = 0;
    /**
     * Per-advertiser limits; for types above 2 they are the fallback when a placement has no limit
     * of its own.
     */
    public Map<String, Integer> countByCp = new HashMap();
    /**
     * Per-advertiser, per-placement overrides; not filled when limitType is 2.
     */
    public Map<String, HashMap<String, Integer>> countByCpAndPlace = new HashMap();
    /**
     * Limit applied to every ad when limitType is 1.
     */
    public int fixedLimit;
    /**
     * Clicks per material key for currentDate; never persisted.
     */
    public Map<String, Integer> clickCounts = new HashMap();
    public String currentDate = DateUtils.getToday();

    private void resetCache() {
        String msg = "resetCache";
        YYLog.logD("CheckFullScreen", msg);
        this.clickCounts.clear();
    }

    /**
     * Moves currentDate forward and clears the counts the first time a different date is seen.
     */
    private void checkDate() {
        String dataNow = DateUtils.getToday();
        String msg = "dataNow: " + dataNow + " simpleData:" + this.currentDate;
        if (!dataNow.equals(this.currentDate)) {
            this.currentDate = dataNow;
            resetCache();
        }
    }

    private void updateLimitType(int limitType) {
        if (this.limitType == limitType) {
            return;
        }
        String msg = "次数限制类型检测，之前次数限制类型: " + this.limitType + " 当前次数限制类型: " + limitType;
        resetCache();
        this.limitType = limitType;
    }

    public static ClickLimitManager getInstance() {
        return instance;
    }

    /**
     * Starts from the advertiser's limit and, for types above 2, lets a placement-specific value
     * override it. With countByCp {a=3} and placement limits {a={p1=5}}, ad a at p1 gets 5 and at
     * p2 gets 3; an unknown advertiser gets 0, which callers treat as no cap.
     */
    private int getLimit(String cp, String requestPlaceId) {
        if (AdManager2.getInstance().getConfig().isDebug()) {
            String msg = "同素材次数限制类型: " + this.limitType;
        }
        // 0: 不限制 1: 固定次数 2: 按广告商 其他: 按广告商和代码位
        if (this.limitType == 0) {
            return 0;
        }
        if (this.limitType == 1) {
            return this.fixedLimit;
        }
        int limit = 0;
        Integer topLimit = this.countByCp.get(cp);
        if (topLimit != null) {
            limit = topLimit;
        }
        if (this.limitType == 2) {
            return limit;
        }
        HashMap<String, Integer> placeLimits = this.countByCpAndPlace.get(cp);
        if (placeLimits != null) {
            Integer integer = placeLimits.get(requestPlaceId);
            if (integer != null) {
                limit = integer;
            }
        }
        return limit;
    }

    public void increaseCount(TemplateAdContract adSource) {
        int limit;
        YYLog.logD("CheckFullScreen", "进入增加次数方法");
        int totalLimit = getLimit(adSource.commonParams().getCp(), adSource.commonParams().getRequestPlaceId());
        // A zero or negative limit means no cap, so nothing is counted.
        if (totalLimit <= 0) {
            YYLog.logD("CheckFullScreen", "没有配置，不增加次数");
            return;
        }
        // The key must match the one isLimited computes for the same limitType, or clicks would be
        // counted under a key that is never checked.
        String materialKey = adSource.commonParams().getExtra().materialId;
        if (this.limitType == 2) {
            materialKey = adSource.commonParams().getExtra().cpMaterialKey;
        } else if (this.limitType == 1) {
            materialKey = adSource.commonParams().getExtra().titleKey;
        }
        // The first click on a key stores 1, and each later one adds 1.
        Integer curCount = this.clickCounts.get(materialKey);
        if (curCount != null) {
            limit = 1 + curCount;
        } else {
            limit = 1;
        }
        if (AdManager2.getInstance().getConfig().isDebug()) {
            String adTitle = "";
            String adDesc = "";
            if (adSource instanceof NativeAd2) {
                adTitle = ((NativeAd2) adSource).getTitle();
                adDesc = ((NativeAd2) adSource).getDesc();
            }
            String msg2 = "增加次数，当前次数：" + limit + " 素材id：" + materialKey + " 广告商：" + adSource.commonParams().getCp() + " 标题: " + adTitle + " 描述: " + adDesc + " 总次数: " + totalLimit + " 当前次数: " + limit;
        }
        this.clickCounts.put(materialKey, Integer.valueOf(limit));
        if (AdManager2.getInstance().getConfig().isDebug()) {
            String msg3 = "clickMap: " + new Gson().toJson(this.clickCounts);
        }
    }

    public boolean isLimited(TemplateAdContract adSource) {
        // The date check comes first so that yesterday's counts do not block today's ads.
        checkDate();
        int adLimit = getLimit(adSource.commonParams().getCp(), adSource.commonParams().getRequestPlaceId());
        if (AdManager2.getInstance().getConfig().isDebug()) {
            String materialKey = adSource.commonParams().getExtra().materialId;
            if (this.limitType == 2) {
                materialKey = adSource.commonParams().getExtra().cpMaterialKey;
            } else if (this.limitType == 1) {
                materialKey = adSource.commonParams().getExtra().titleKey;
            }
            String adTitle = "";
            String adDesc = "";
            if (adSource instanceof NativeAd2) {
                adTitle = ((NativeAd2) adSource).getTitle();
                adDesc = ((NativeAd2) adSource).getDesc();
            }
            String msg = "判断是否因为点击被限制，广告商: " + adSource.commonParams().getCp() + " 实际请求代码位: " + adSource.commonParams().getRequestPlaceId() + " 标题: " + adTitle + " 描述: " + adDesc + " 总次数: " + adLimit + " 当前次数: " + this.clickCounts.get(materialKey) + " 素材id：" + adSource.commonParams().getExtra().materialId;
        }
        if (adLimit <= 0) {
            return false;
        }
        String materialKey2 = adSource.commonParams().getExtra().materialId;
        if (this.limitType == 2) {
            materialKey2 = adSource.commonParams().getExtra().cpMaterialKey;
        } else if (this.limitType == 1) {
            materialKey2 = adSource.commonParams().getExtra().titleKey;
        }
        // A material with no recorded click is never limited; with a limit of 2 it is blocked from
        // its second recorded click on.
        Integer clickCount = this.clickCounts.get(materialKey2);
        if (clickCount == null) {
            return false;
        }
        return clickCount.intValue() >= adLimit;
    }

    /**
     * Clears the old limits first, so a null config or null cpConfigs leaves every limit at 0 and
     * nothing blocked, while limitType stays as it was.
     */
    public void updateConfig(AdStrategyConfig adTouchCfg) {
        this.countByCp.clear();
        this.countByCpAndPlace.clear();
        this.fixedLimit = 0;
        if (adTouchCfg == null || adTouchCfg.cpConfigs == null) {
            return;
        }
        updateLimitType(adTouchCfg.limitTimesType);
        this.fixedLimit = adTouchCfg.titleLimitCount;
        for (AdStrategyConfig.CpConfig cpConfig : adTouchCfg.cpConfigs) {
            String cp = cpConfig.cpId;
            this.countByCp.put(cp, Integer.valueOf(cpConfig.limitTimes));
            // Skipped for type 2, because getLimit returns before reading placement limits for
            // that type.
            if (this.limitType != 2 && cpConfig.placeLimits != null) {
                HashMap<String, Integer> placeLimits = new HashMap<>();
                for (AdStrategyConfig.PlaceLimit placeLimit : cpConfig.placeLimits) {
                    placeLimits.put(placeLimit.placeId, Integer.valueOf(placeLimit.count));
                }
                this.countByCpAndPlace.put(cp, placeLimits);
            }
        }
    }
}
