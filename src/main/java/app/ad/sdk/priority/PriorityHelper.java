package app.ad.sdk.priority;

import java.util.HashMap;
import java.util.Map;

import ad.callback.AdWrapper;
import ad.sdk.config.AdConfig2;
import app.ad.sdk.core.content.RefreshConfig;

/**
 * The priority the applied site config gives each placement, written onto a pooled ad as its
 * meddle priority before the pool compares ads.
 */
public class PriorityHelper {
    public final Map<String, Integer> priorities = new HashMap<>();

    public void applyConfig(RefreshConfig config) {
        priorities.clear();
        if (config != null) {
            for (AdConfig2 item : config.getAdConfigs()) {
                priorities.put(item.placeId, item.priority);
            }
        }
    }

    public void update(AdWrapper ad) {
        Integer priority = priorities.get(ad.commonParams().getConfigPlaceId());
        if (priority != null) {
            ad.commonParams().setMeddlePriority(priority);
        }
    }
}
