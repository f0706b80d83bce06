package app.ads.pool.chain;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;

/**
 * Rotation mode: one placement per step in level then price order, starting over after the last,
 * so each round asks the next placement in turn.
 */
public class CyclicAdPool extends BaseAdPool {
    public final List<AdContentItem> order = new ArrayList<>();
    public int next;
    /** Placements handed out in this round: once each has been asked, the round is over. */
    public int handed;

    public CyclicAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        super(siteId, adConfigs, backupAdConfigs);
        for (int i = 0; i < levels.size(); i++) {
            order.addAll(levels.get(i).getItems());
        }
    }

    @Override
    public List<AdContentItem> nextAds(int originId, int siteId) {
        while (handed < order.size()) {
            handed++;
            AdContentItem item = order.get(next++ % order.size());
            List<AdContentItem> items = filter(java.util.Collections.singletonList(item), originId);
            if (!items.isEmpty()) {
                return new ArrayList<>(items);
            }
        }
        return new ArrayList<>();
    }

    @Override
    public boolean getFinished() {
        return super.getFinished() || handed >= order.size();
    }

    @Override
    public void reset() {
        super.reset();
        handed = 0;
    }
}
