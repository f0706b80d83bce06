package ad.screen.multi.strategy;

import java.util.List;

import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.core.content.AdContentItem;

/**
 * Rules a pool applies to decide ad validity and count limits.
 */
public interface AdPoolStrategy {
    boolean isValidAd(TemplateAdContract tmpAd);

    int countAds(List<TemplateAdContract> list);

    boolean containsAd(TemplateAdContract ad, List<TemplateAdContract> list);

    boolean isCountAvailable(AdContentItem adConfig, int size);

    boolean isHapCountOk(AdContentItem adConfig);
}
