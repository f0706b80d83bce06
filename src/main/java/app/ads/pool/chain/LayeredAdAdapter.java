package app.ads.pool.chain;

import java.util.List;

import ad.sdk.config.AdConfig2;

/**
 * Reduced requests ("6666" mode): the pool's layer count of levels per step.
 */
public class LayeredAdAdapter extends BaseAdPool {
    public final int layerCount;

    public LayeredAdAdapter(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs, int layerCount) {
        super(siteId, adConfigs, backupAdConfigs);
        this.layerCount = layerCount;
    }

    @Override
    protected int step() {
        // A layerCount of 0 or less makes nextAds hand out nothing.
        return layerCount;
    }
}
