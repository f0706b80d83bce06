/*
 * Holds per-key watch times, a list of integer ids, a last-update date, a device watch time and a
 * cache time in the "read_conf" table. loadMulti rebuilds both collections and reads the three
 * scalars, saveMulti writes all five keys, and the scalar setters write their own key at once. The
 * two collection setters only replace contents in place and make no storage call, so within this
 * class the collections reach storage through saveMulti.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiArrayList;
import com.lrz.multi.MultiHashMap;

import java.util.ArrayList;
import java.util.Map;

import app.data.ReadConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class ReadConfImp implements IMultiData, ReadConf {
    @Override
    public boolean isLazy() {
        return false;
    }
    /**
     * Maps string keys to long values. loadMulti replaces this instance with a new one on every
     * load.
     */
    public Map<String,Long> userWatchTime = new MultiHashMap<>("read_conf", "user_watch_time");
    public ArrayList<Integer> watchMovies = new MultiArrayList<>("read_conf", "watch_movies");
    public String lastUpdateTimeDate = "";
    public long deviceWatchTime = 0L;
    public long watchCacheTime = 0L;

    @Override
    public void loadMulti(boolean canBlur) {
        // Both collections are rebuilt as new objects, so references taken from getUserWatchTime
        // or getWatchMovies before a load stop tracking this object. The empty anonymous
        // subclasses passed as defaults keep their Long and Integer type arguments readable
        // through reflection.
        this.userWatchTime = new MultiHashMap<>("read_conf", "user_watch_time");
        this.userWatchTime.putAll(CacheHelper.INSTANCE.storage().get(
                "read_conf",
                "user_watch_time",
                new MultiHashMap<Long>("read_conf", "user_watch_time") {
                }));
        this.watchMovies = new MultiArrayList<>("read_conf", "watch_movies");
        this.watchMovies.addAll(CacheHelper.INSTANCE.storage().get(
                "read_conf",
                "watch_movies",
                new MultiArrayList<Integer>("read_conf", "watch_movies") {
                }));
        this.lastUpdateTimeDate = CacheHelper.INSTANCE.storage().get("read_conf", "last_update_time_date", this.lastUpdateTimeDate == null ? "" : this.lastUpdateTimeDate);
        this.deviceWatchTime = CacheHelper.INSTANCE.storage().get("read_conf", "device_watch_time", this.deviceWatchTime);
        this.watchCacheTime = CacheHelper.INSTANCE.storage().get("read_conf", "watch_cache_time", this.watchCacheTime);
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("read_conf", "user_watch_time", this.userWatchTime);
        CacheHelper.INSTANCE.storage().put("read_conf", "watch_movies", this.watchMovies);
        CacheHelper.INSTANCE.storage().put("read_conf", "last_update_time_date", this.lastUpdateTimeDate);
        CacheHelper.INSTANCE.storage().put("read_conf", "device_watch_time", this.deviceWatchTime);
        CacheHelper.INSTANCE.storage().put("read_conf", "watch_cache_time", this.watchCacheTime);
    }

    @Override
    public String tableName() {
        return "read_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public void setWatchCacheTime(long time) {
        this.watchCacheTime = time;
        CacheHelper.INSTANCE.storage().put("read_conf", "watch_cache_time", this.watchCacheTime);
    }

    @Override
    public void setWatchMovies(ArrayList<Integer> arr) {
        // Returns early for the same list, because clear() would otherwise empty the source before
        // addAll. null leaves the list empty.
        if (arr == watchMovies)
            return;
        if (arr == null)
            arr = new MultiArrayList<>("read_conf", "watch_movies");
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
    public void setUserWatchTime(Map<String, Long> arr) {
        // Same guard as setWatchMovies: the same map returns early and null clears. Example: a
        // current map {a=5} with arr {b=7} leaves {b=7}, so key a is gone.
        if (arr == this.userWatchTime)
            return;
        if (arr == null)
            arr = new MultiHashMap<>("read_conf", "user_watch_time");
        this.userWatchTime.clear();
        this.userWatchTime.putAll(arr);
    }

    @Override
    public void setLastUpdateTimeDate(String date) {
        // Skips the write only for the identical reference. null is stored as empty string.
        if (date == this.lastUpdateTimeDate) {
            return;
        }
        if (date == null)
            date = "";
        this.lastUpdateTimeDate = date;
        CacheHelper.INSTANCE.storage().put("read_conf", "last_update_time_date", date);
    }

    @Override
    public long getDeviceWatchTime() {
        return this.deviceWatchTime;
    }

    @Override
    public void setDeviceWatchTime(long time) {
        // Overwrites the stored total rather than adding to it. A caller that accumulates must
        // read getDeviceWatchTime first.
        this.deviceWatchTime = time;
        CacheHelper.INSTANCE.storage().put("read_conf", "device_watch_time", this.deviceWatchTime);
    }

    @Override
    public String getLastUpdateTimeDate() {
        return this.lastUpdateTimeDate;
    }

    @Override
    public Map<String, Long> getUserWatchTime() {
        return this.userWatchTime;
    }
}
