/*
 * Persisted per-day ad counters driven by AdDailyCounter. The date entry holds the yyyy-MM-dd day
 * the other entries belong to, reward_count holds the reward total, cpCountMaps holds show counts
 * keyed "site_cp", and cpTimeMaps holds watch seconds keyed by site alone.
 */
package app.ad.cache;

import java.util.HashMap;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_touch_cache", lazy = true)
public interface AdTouchCache {
    @ConfigGetter(name = "reward_count")
    int getRewardCount();

    @ConfigSetter(name = "reward_count")
    void setRewardCount(int dataInt);

    @ConfigGetter(name = "cpCountMaps")
    HashMap<String, Integer> getCpCountMaps();

    @ConfigSetter(name = "cpCountMaps")
    void setCpCountMaps(HashMap<String, Integer> maps);

    @ConfigGetter(name = "cpTimeMaps")
    HashMap<String, Long> getCpTimeMaps();

    @ConfigSetter(name = "cpTimeMaps")
    void setCpTimeMaps(HashMap<String, Long> maps);

    @ConfigGetter(name = "date")
    String getDate();

    @ConfigSetter(name = "date")
    void setDate(String date);
}
