package app.ad.style;

import androidx.annotation.NonNull;

import java.util.List;

import ad.group.model.AdGroup;
import ad.nativead.model.template.TemplateAdContract;

/**
 * Callbacks for loading grouped ads: failure, single ads, filtered groups and ready groups.
 */
public interface AdLoadListener {



    void onLoadFailed(int errorCode, String errorMsg);

    void onAdLoaded(TemplateAdContract ad,String adPosition, String adPositionId);

    void onItemsFiltered(List<AdGroup> discardItems);

    /**
     * Receives the kept groups and the first one; filteredItems is never null.
     */
    void onMultiAdLoaded(@NonNull List<AdGroup> filteredItems, AdGroup firstItem);

    void onItemReady(AdGroup ad, String adPositionId);

    void onAdListLoaded(List<TemplateAdContract> list,  String adPosition,  String adPositionId);

}
