/*
 * Declares stored values under quit_recommend_conf: a list of integer ids with a cache time, a
 * date string, and a shown flag. A getter and setter sharing a key name read and write the same
 * stored value.
 */
package app.data;

import java.util.ArrayList;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "quit_recommend_conf")
public interface QuitRecommendConf {


    @ConfigSetter(name = "watch_cache_time")
    void setWatchCacheTime(long watchCacheTime);

    @ConfigSetter(name = "watch_movies")
    void setWatchMovies(ArrayList<Integer> watchMovies);

    @ConfigGetter(name = "watch_cache_time")
    long getWatchCacheTime();

    @ConfigGetter(name = "watch_movies")
    ArrayList<Integer> getWatchMovies();

    @ConfigSetter(name = "quit_show_date")
    void setQuitShowDate(String quit_show_date);

    @ConfigSetter(name = "is_dialog_shown")
    void setDialogShown(boolean is_dialog_shown);

    /**
     * Kept as a plain string; nothing in this interface compares it with today.
     */
    @ConfigGetter(name = "quit_show_date")
    String getQuitShowDate();

    @ConfigGetter(name = "is_dialog_shown")
    boolean isDialogShown();
}
