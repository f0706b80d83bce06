package app.ad.sdk.priority;

import ad.callback.AdWrapper;
import app.ad.sdk.core.content.RefreshConfig;
import app.ads.priority.MeddlePriorityHandler;

/**
 * The meddle priority of the multi-ad pool (site 666): once the site's config is applied, each
 * pooled ad gets its priority from the MeddlePriorityHandler rules before the pool compares ads.
 */
public class PriorityHelper extends MeddlePriorityHandler {
    public RefreshConfig config;

    public void applyConfig(RefreshConfig config) {
        this.config = config;
    }

    public void update(AdWrapper ad) {
        // No priority is applied until applyConfig has given a non-null config. Until then ads
        // pass through unchanged.
        if (config != null) {
            applyMeddlePriority(ad);
        }
    }
}
