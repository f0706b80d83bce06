package app.ads.pool.chain;

import java.util.List;

import ad.sdk.config.AdConfig2;

/**
 * Layered requests (the splash site's first load): one priority level per round step, the next
 * level only when the one before brought nothing good enough.
 */
public class PriorityAdPool extends BaseAdPool {
    /**
     * Keeps the base step of one level per nextAds call.
     */
    public PriorityAdPool(int siteId, List<AdConfig2> adConfigs, List<AdConfig2> backupAdConfigs) {
        super(siteId, adConfigs, backupAdConfigs);
    }
}
