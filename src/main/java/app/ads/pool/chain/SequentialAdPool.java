package app.ads.pool.chain;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

/**
 * Priority mode: one placement per step, in level then price order.
 */
public class SequentialAdPool extends BaseAdPool {
    /** The next item inside the current level. */
    public int index;

    public SequentialAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        super(siteId, adConfigs, backupAdConfigs);
    }

    @Override
    public List<AdContentItem> nextAds(int originId, int siteId) {
        List<AdContentItem> result = new ArrayList<>();
        while (result.isEmpty() && !getFinished()) {
            // getFinished is checked first, so cursor is in range here.
            List<AdContentItem> items = levels.get(cursor).getItems();
            if (index < items.size()) {
                // One item at a time; a filtered item leaves result empty and the loop moves on.
                result.addAll(filter(items.subList(index, index + 1), originId));
                index++;
            }
            // Also moves straight past a level with no items.
            if (index >= items.size()) {
                index = 0;
                cursor++;
            }
        }
        return result;
    }

    @Override
    public void reset() {
        super.reset();
        // The base reset does not know about index.
        index = 0;
    }
}
