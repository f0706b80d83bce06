/*
 * Supplies the step hooks that selectMultiAd calls in a fixed order: filterAds, then one of
 * buildFullGroup, buildGroupFromMap or buildDefaultGroup, then findVerticalAd, adjustGroupLayout
 * or rearrangeForPortrait as the group needs. An implementer overrides one default to change one
 * step, and selectAds remains the single entry point.
 */
package ad.screen.multi.strategy;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.List;

import app.ad.manager.AdSelector;
import ad.nativead.model.template.TemplateAdContract;
import app.config.model.item.SiteRule;
import app.ad.style.AdLoadListener;
import ad.group.model.AdGroup;

/**
 * Strategy hooks that MultiAdHelper calls while building a multi-ad group; TAG matches the tag
 * string passed in the helper's log calls. The default bodies are MultiAdHelper's statics (one
 * per hook, taking the provider first).
 */
public interface MultiAdProvider extends AdSelector<TemplateAdContract>, AdLoadListener {

    String TAG = "ReadScreenMultiAd";

    /**
     * position reaches selectMultiAd as mode and ends up in every returned ad's extra position.
     */
    default List<TemplateAdContract> selectAds(List<TemplateAdContract> ads, SiteRule config,
                                       TemplateAdContract preselectedAd, int position) {
        return MultiAdHelper.selectMultiAd(this, ads, config, preselectedAd, position);
    }

    default void filterAds(List<TemplateAdContract> sourceAds, List<TemplateAdContract> result,
                   LinkedHashMap<String, List<TemplateAdContract>> cpGroups,
                   TemplateAdContract preselectedAd, SiteRule config) {
        MultiAdHelper.groupAdsByCp(this, sourceAds, result, cpGroups, preselectedAd, config);
    }

    default AdGroup buildFullGroup(@NonNull List<TemplateAdContract> sortedAds) {
        return MultiAdHelper.buildFourOrSixGroup(this, sortedAds);
    }

    /**
     * strictMode is passed on as the helper's allowRelax flag. When it is true, the three-ad mixed
     * groups and the single-cp groups are not built.
     */
    default AdGroup buildGroupFromMap(@NonNull LinkedHashMap<String, List<TemplateAdContract>> cpGroups, boolean strictMode) {
        return MultiAdHelper.buildForceFitGroups(this, cpGroups, strictMode);
    }

    default AdGroup buildDefaultGroup(@NonNull List<TemplateAdContract> sortedAds) {
        return MultiAdHelper.buildThreeOrTwoGroup(this, sortedAds);
    }

    /**
     * isVertical carries whether the layout is 406, and isVerticalAd tells the sort whether the
     * group already has a vertical ad.
     */
    default void adjustGroupLayout(@NonNull List<TemplateAdContract> ads, boolean isVertical, boolean isVerticalAd) {
        MultiAdHelper.sortByPriority(this, ads, isVertical, isVerticalAd);
    }

    default TemplateAdContract findVerticalAd(@NonNull List<TemplateAdContract> ads) {
        return MultiAdHelper.prepareAds(this, ads);
    }

    default void rearrangeForPortrait(@NonNull List<TemplateAdContract> ads) {
        MultiAdHelper.sortByVerticalAndEcpm(this, ads);
    }
}
