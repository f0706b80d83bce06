package ad.screen.multi.strategy;

import androidx.annotation.NonNull;

import java.util.List;

import app.config.model.item.SiteRule;
import app.ad.sdk.core.content.RefreshConfig;
import app.ad.manager.AdSelector;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.style.AdLoadListener;
import ad.group.model.AdGroup;

/**
 * Selection and grouping hooks for multi-ad banners; BannerAdUtils holds matching static
 * implementations that take this helper as an argument.
 */
public interface BannerAdHelper extends AdSelector<TemplateAdContract>, AdLoadListener {
    String BANNER_TAG = "ReadBannerAdSupport";

    /**
     * Returns a refresh time in seconds; the static version uses the config value when the given
     * time is below 5.
     */
    int computeRefreshTime(int adRefreshTime, RefreshConfig bannerRefreshTime, int useSiteId);

    List<TemplateAdContract> filterByTime(List<TemplateAdContract> filterAdList,
                                          SiteRule siteRule);

    /**
     * The static pickHigherEcpm returns afterAd when the eCPM sums are equal.
     */
    AdGroup mergeGroup(@NonNull AdGroup preAd, @NonNull AdGroup afterAd);

    TemplateAdContract getFirstAd(List<TemplateAdContract> bannerTemplateCache,
                                  List<TemplateAdContract> requestAdList);

    List<TemplateAdContract> buildGroups(List<TemplateAdContract> adGroup, SiteRule siteRule,
                                         RefreshConfig bannerRefreshTime,
                                         int useSiteId, int adCountLimit);

    AdGroup pickPriorityGroup(List<TemplateAdContract> filterAdList);

    AdGroup pickPrimaryGroup(List<TemplateAdContract> filterAdList);

    int getSlotRefreshTime(TemplateAdContract response,
                           RefreshConfig bannerRefreshTime, int useSiteId);
}
