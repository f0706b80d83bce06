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
 * string passed in the helper's log calls.
 */
public interface MultiAdProvider extends AdSelector<TemplateAdContract>, AdLoadListener {

    String TAG = "ReadScreenMultiAd";

    List<TemplateAdContract> selectAds(List<TemplateAdContract> ads, SiteRule config,
                                       TemplateAdContract preselectedAd, int position);

    /**
     * Implementations fill result and cpGroups from sourceAds, and both are expected to hold the
     * same ads.
     */
    void filterAds(List<TemplateAdContract> sourceAds, List<TemplateAdContract> result,
                   LinkedHashMap<String, List<TemplateAdContract>> cpGroups,
                   TemplateAdContract preselectedAd, SiteRule config);

    AdGroup buildFullGroup(@NonNull List<TemplateAdContract> sortedAds);

    /**
     * strictMode is given config.isExposureFull() by the helper.
     */
    AdGroup buildGroupFromMap(@NonNull LinkedHashMap<String, List<TemplateAdContract>> cpGroups, boolean strictMode);

    AdGroup buildDefaultGroup(@NonNull List<TemplateAdContract> sortedAds);

    /**
     * isVertical is given true when the group layout is 406.
     */
    void adjustGroupLayout(@NonNull List<TemplateAdContract> ads, boolean isVertical, boolean isVerticalAd);

    TemplateAdContract findVerticalAd(@NonNull List<TemplateAdContract> ads);

    void rearrangeForPortrait(@NonNull List<TemplateAdContract> ads);
}
