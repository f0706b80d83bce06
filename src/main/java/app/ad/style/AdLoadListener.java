package app.ad.style;

import androidx.annotation.NonNull;

import java.util.List;

import ad.group.model.AdGroup;
import ad.nativead.model.template.TemplateAdContract;

/**
 * Callbacks for loading grouped ads: failure, single ads, filtered groups and ready groups.
 * Their default bodies are the ones AdLogHelper holds (one static per callback, taking the
 * listener first).
 */
public interface AdLoadListener {



    default void onLoadFailed(int errorCode, String errorMsg) {
        AdLogHelper.logIgnoredTag(this, errorCode, errorMsg);
    }

    default void onAdLoaded(TemplateAdContract ad,String adPosition, String adPositionId) {
        AdLogHelper.logAdDetail(this, ad, adPosition, adPositionId);
    }

    default void onItemsFiltered(List<AdGroup> discardItems) {
        AdLogHelper.sortByPriority(this, discardItems);
    }

    /**
     * Receives the kept groups and the first one; filteredItems is never null.
     */
    default void onMultiAdLoaded(@NonNull List<AdGroup> filteredItems, AdGroup firstItem) {
        AdLogHelper.addIfComplete(this, filteredItems, firstItem);
    }

    default void onItemReady(AdGroup ad, String adPositionId) {
        AdLogHelper.logMultiStyleAds(this, ad, adPositionId);
    }

    default void onAdListLoaded(List<TemplateAdContract> list,  String adPosition,  String adPositionId) {
        AdLogHelper.logAdList(this, list, adPosition, adPositionId);
    }

}
