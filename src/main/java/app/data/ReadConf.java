/*
 * Declares read_conf values: watched movie ids with a cache time, a per-user watch-time map, a
 * device-wide watch total, and the yyyy-MM-dd day those totals belong to. WatchTimeHelper reads
 * that day and starts both totals over when it differs from today.
 */
package app.data;

import java.util.ArrayList;
import java.util.Map;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "read_conf")
public interface ReadConf {

    @ConfigSetter(name = "watch_cache_time")
    void setWatchCacheTime(long watchCacheTime);

    @ConfigSetter(name = "watch_movies")
    void setWatchMovies(ArrayList<Integer> watchMovies);

    @ConfigGetter(name = "watch_cache_time")
    long getWatchCacheTime();

    @ConfigGetter(name = "watch_movies")
    ArrayList<Integer> getWatchMovies();

    @ConfigSetter(name = "user_watch_time")
    void setUserWatchTime(Map<String, Long> user_time);

    @ConfigSetter(name = "last_update_time_date")
    void setLastUpdateTimeDate(String last_update_time_date);

    @ConfigGetter(name = "device_watch_time")
    long getDeviceWatchTime();

    @ConfigSetter(name = "device_watch_time")
    void setDeviceWatchTime(long device_watch_time);

    /**
     * WatchTimeHelper calls equals on this value, so it must be non-null before addWatchTime or
     * getTodayUserWatchTime runs.
     */
    @ConfigGetter(name = "last_update_time_date")
    String getLastUpdateTimeDate();

    /**
     * Keys are user ids from UserInfo2.getUserId; values are summed in whatever unit addWatchTime
     * receives.
     */
    @ConfigGetter(name = "user_watch_time")
    Map<String, Long> getUserWatchTime();


}
