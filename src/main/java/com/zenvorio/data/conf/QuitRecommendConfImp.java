/*
 * Tracks a list of integer ids, a dialog-shown flag, a cache time and a show date in the
 * "quit_recommend_conf" table. loadMulti rebuilds the list and reads the three scalars, saveMulti
 * writes all four keys, and the scalar setters each write their key at once. setWatchMovies
 * instead replaces the list contents in place and makes no storage call itself, so only saveMulti
 * here writes the list.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiArrayList;

import java.util.ArrayList;

import app.data.QuitRecommendConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class QuitRecommendConfImp implements IMultiData, QuitRecommendConf {

    @Override
    public boolean isLazy() {
        return true;
    }

    public ArrayList<Integer> watchMovies = new MultiArrayList<>("quit_recommend_conf", "watch_movies");
    public boolean isDialogShown = false;
    public long watchCacheTime = 0L;
    public String quitShowDate = "";

    @Override
    public void loadMulti(boolean canBlur) {
        // Reassigning the field detaches any list returned earlier by getWatchMovies. The
        // anonymous subclass default keeps its Integer type argument readable through its generic
        // superclass.
        this.watchMovies = new MultiArrayList<>("quit_recommend_conf", "watch_movies");
        this.watchMovies.addAll(CacheHelper.INSTANCE.storage().get(
                "quit_recommend_conf",
                "watch_movies",
                new MultiArrayList<Integer>("quit_recommend_conf", "watch_movies") {
                }));
        this.isDialogShown = CacheHelper.INSTANCE.storage().get("quit_recommend_conf", "is_dialog_shown", this.isDialogShown);
        this.watchCacheTime = CacheHelper.INSTANCE.storage().get("quit_recommend_conf", "watch_cache_time", this.watchCacheTime);
        this.quitShowDate = CacheHelper.INSTANCE.storage().get("quit_recommend_conf", "quit_show_date", this.quitShowDate == null ? "" : this.quitShowDate);
    }

    @Override
    public void saveMulti() {
        // Reads through getWatchMovies instead of the field. Both return the same list here.
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "watch_movies", getWatchMovies());
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "is_dialog_shown", this.isDialogShown);
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "watch_cache_time", this.watchCacheTime);
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "quit_show_date", this.quitShowDate);
    }

    @Override
    public String tableName() {
        return "quit_recommend_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public void setWatchCacheTime(long time) {
        this.watchCacheTime = time;
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "watch_cache_time", this.watchCacheTime);
    }

    @Override
    public void setWatchMovies(ArrayList<Integer> arr) {
        // Same-reference input returns early, because clear() would otherwise empty the source
        // before addAll. null empties the list. Example: a current list [1,2] with arr [5] becomes
        // [5].
        if (arr == watchMovies)
            return;
        if (arr == null)
            arr = new MultiArrayList<>("quit_recommend_conf", "watch_movies");
        this.watchMovies.clear();
        this.watchMovies.addAll(arr);
    }

    @Override
    public long getWatchCacheTime() {
        return this.watchCacheTime;
    }

    @Override
    public ArrayList<Integer> getWatchMovies() {
        return this.watchMovies;
    }

    @Override
    public void setQuitShowDate(String date) {
        // Only the identical reference skips the write. null becomes empty string before it is
        // stored.
        if (date == this.quitShowDate) {
            return;
        }
        if (date == null)
            date = "";
        this.quitShowDate = date;
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "quit_show_date", date);
    }

    @Override
    public void setDialogShown(boolean shown) {
        this.isDialogShown = shown;
        CacheHelper.INSTANCE.storage().put("quit_recommend_conf", "is_dialog_shown", this.isDialogShown);
    }

    @Override
    public String getQuitShowDate() {
        return this.quitShowDate;
    }

    @Override
    public boolean isDialogShown() {
        return this.isDialogShown;
    }
}
