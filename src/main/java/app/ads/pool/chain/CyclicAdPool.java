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
    /** Placements handed out in this round: each is asked once a round. */
    public int given;

    public CyclicAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        super(siteId, adConfigs, backupAdConfigs);
        for (int i = 0; i < levels.size(); i++) {
            order.addAll(levels.get(i).getItems());
        }
    }

    @Override
    public List<AdContentItem> nextAds(int originId, int siteId) {
        for (int tried = 0; tried < order.size() && given < order.size(); tried++) {
            given++;
            AdContentItem item = order.get(next++ % order.size());
            List<AdContentItem> items = filter(java.util.Collections.singletonList(item), originId);
            if (!items.isEmpty()) {
                return new ArrayList<>(items);
            }
        }
        return new ArrayList<>();
    }

    /** The round is over once every placement was asked. */
    @Override
    public boolean getFinished() {
        return super.getFinished() || given >= order.size();
    }

    @Override
    public void reset() {
        super.reset();
        given = 0;
    }
}
