/*
 * Static bodies for AdPoolStrategy's defaults: counting valid ads, deciding whether a newly added
 * ad should be replaced, and checking fill capacity from the content config. Calls go back through
 * the strategy, so a subclass's isValidAd and countAds decide the answers.
 */
package ad.screen.multi.strategy;

import java.util.List;

import ad.callback.AdInfo;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.core.content.AdContentItem;

public final class AdPoolStrategyHelper {

    public static boolean canFill(AdPoolStrategy strategy, AdContentItem config, int poolSize) {
        // Goes through the overridable isHapCountOk, then requires at least one pooled ad; a pool
        // size of 0 gives false.
        return strategy.isHapCountOk(config) && poolSize >= 1;
    }

    public static boolean hasCountLeft(AdPoolStrategy strategy, AdContentItem config) {
        // The result depends only on the config having a next level; the strategy argument is not
        // read.
        return config.hasNextLevel();
    }

    /**
     * 统计有效广告数量
     *
     * @param strategy 策略
     * @param ads      广告列表
     * @return 有效广告数量
     */
    public static int countValidAds(AdPoolStrategy strategy, List<TemplateAdContract> ads) {
        int validCount = 0;
        // A null list counts as 0; entries, nulls included, are each passed to isValidAd.
        if (ads != null) {
            for (TemplateAdContract ad : ads) {
                if (strategy.isValidAd(ad)) {
                    validCount++;
                }
            }
        }
        return validCount;
    }

    /**
     * 判断是否是可用的广告，广告是否打开
     */
    public static boolean isAdUsable(AdPoolStrategy strategy, TemplateAdContract ad) {
        if (ad == null) {
            return false;
        }
        // A non-null ad is usable exactly when its slot's content item is enabled.
        AdInfo defaultAdCommon = ad.commonParams();
        // 广告是否打开
        return defaultAdCommon.getSlot().adContentItem.isEnabled();
    }

    /**
     * 判断当前加入的广告是否需要替换
     *
     * @param strategy      策略
     * @param matchedAd     当前加入的广告
     * @param cachedAdList  缓存列表
     * @return true: 需要替换
     */
    public static boolean shouldReplace(AdPoolStrategy strategy, TemplateAdContract matchedAd, List<TemplateAdContract> cachedAdList) {
        // Example: a valid matchedAd with a cache of two ads that both fail isValidAd counts 0 <
        // 1, so it returns true.
        return !strategy.isValidAd(matchedAd) || strategy.countAds(cachedAdList)  < 1;
    }
}
