package app.ads.pool.chain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.config.AdConfig2;
import app.ad.prime.AdSlot2;

/**
 * Concurrent mode: every level at once; the best price returned wins. Custom-rendered toutiao
 * requests carry their placement and how many times this pool has asked it ({@link #wrapAd}).
 */
public class OptimizedAdPool extends BaseAdPool {
    public final Map<String, Integer> loadSeqs = new HashMap<>();

    public OptimizedAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        super(siteId, adConfigs, backupAdConfigs);
    }

    @Override
    protected int step() {
        // As many levels as exist, so one nextAds call hands out every level with survivors.
        return levels.size();
    }

    public AdSlot2 wrapAd(AdConfig2 config) {
        // Counts per placeId from 1 (1, 2, 3…); reset() leaves the counts.
        int seq = loadSeqs.merge(config.placeId, 1, Integer::sum);
        return new AdSlot2.AdSlotBuilder().setPlacementId(config.placeId).setLoadSeq(seq).build();
    }

    public AdSlot2 getAppInfo(AdConfig2 config) {
        return wrapAd(config);
    }
}
