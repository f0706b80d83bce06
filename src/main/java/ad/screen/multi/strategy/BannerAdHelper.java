/*
 * Declares each banner multi-ad step as an overridable default method that forwards to the
 * matching static routine in BannerAdUtils, passing this helper in. Because those routines call
 * back through the helper (fetchBannerAds calls filterByTime, pickPrimaryGroup, pickPriorityGroup
 * and getSlotRefreshTime), any override an implementer supplies is used throughout a selection.
 * The callbacks the routines invoke come from AdSelector and AdLoadListener, such as onAdLoaded,
 * onItemReady and sortByEcpmLatest.
 */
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
 * implementations that take this helper as an argument, and they are the default bodies here.
 */
public interface BannerAdHelper extends AdSelector<TemplateAdContract>, AdLoadListener {
    /**
     * Passed as the last argument to the onAdLoaded and onAdListLoaded callbacks in BannerAdUtils;
     * pickBestGroup and pickBestBidding pass the same text as a literal, so changing this value
     * alone leaves those calls on the old text.
     */
    String BANNER_TAG = "ReadBannerAdSupport";

    default int computeRefreshTime(int adRefreshTime, RefreshConfig bannerRefreshTime, int useSiteId) {
        return BannerAdUtils.getRefreshTime(this, adRefreshTime, bannerRefreshTime, useSiteId);
    }

    default List<TemplateAdContract> filterByTime(List<TemplateAdContract> filterAdList,
                                          SiteRule siteRule) {
        return BannerAdUtils.filterAds(this, filterAdList, siteRule);
    }

    /**
     * BannerAdUtils passes the new complete group as preAd and the current best as afterAd, so
     * with this default body a tie keeps the current best.
     */
    default AdGroup mergeGroup(@NonNull AdGroup preAd, @NonNull AdGroup afterAd) {
        return BannerAdUtils.pickHigherEcpm(this, preAd, afterAd);
    }

    default TemplateAdContract getFirstAd(List<TemplateAdContract> bannerTemplateCache,
                                  List<TemplateAdContract> requestAdList) {
        return BannerAdUtils.getFirstBanner(this, bannerTemplateCache, requestAdList);
    }

    default List<TemplateAdContract> buildGroups(List<TemplateAdContract> adGroup, SiteRule siteRule,
                                         RefreshConfig bannerRefreshTime,
                                         int useSiteId, int adCountLimit) {
        return BannerAdUtils.fetchBannerAds(this, adGroup, siteRule, bannerRefreshTime, useSiteId, adCountLimit);
    }

    default AdGroup pickPriorityGroup(List<TemplateAdContract> filterAdList) {
        return BannerAdUtils.pickBestBidding(this, filterAdList);
    }

    default AdGroup pickPrimaryGroup(List<TemplateAdContract> filterAdList) {
        return BannerAdUtils.pickBestGroup(this, filterAdList);
    }

    default int getSlotRefreshTime(TemplateAdContract response,
                           RefreshConfig bannerRefreshTime, int useSiteId) {
        return BannerAdUtils.getRefreshInterval(this, response, bannerRefreshTime, useSiteId);
    }
}
