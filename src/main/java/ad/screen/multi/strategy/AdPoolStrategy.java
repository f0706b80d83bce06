/*
 * Validity and fill rules for an ad pool; isValidAd is the only abstract member, and each default
 * delegates to an AdPoolStrategyHelper static, passing this strategy so overrides of isValidAd or
 * countAds shape the result.
 */
package ad.screen.multi.strategy;

import java.util.List;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.core.content.AdContentItem;

/**
 * Rules a pool applies to decide ad validity and count limits; the defaults are
 * AdPoolStrategyHelper's statics.
 */
public interface AdPoolStrategy {
    boolean isValidAd(TemplateAdContract tmpAd);

    default int countAds(List<TemplateAdContract> list) {
        return AdPoolStrategyHelper.countValidAds(this, list);
    }

    /**
     * True when ad fails isValidAd or the list holds no valid ad, not when the list contains ad.
     */
    default boolean containsAd(TemplateAdContract ad, List<TemplateAdContract> list) {
        return AdPoolStrategyHelper.shouldReplace(this, ad, list);
    }

    default boolean isCountAvailable(AdContentItem adConfig, int size) {
        return AdPoolStrategyHelper.canFill(this, adConfig, size);
    }

    default boolean isHapCountOk(AdContentItem adConfig) {
        return AdPoolStrategyHelper.hasCountLeft(this, adConfig);
    }
}
