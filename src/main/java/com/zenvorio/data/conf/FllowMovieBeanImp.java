/*
 * Keeps a map from string keys to integers under key "user_fllow" of the "fllow_movie_cfg" table.
 * loadMulti rebuilds the map from storage, saveMulti writes it whole, and setFollowedUsers
 * replaces its contents in place.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.Map;

import app.data.FollowMovieConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class FllowMovieBeanImp implements IMultiData, FollowMovieConf {
    @Override
    public boolean isLazy() {
        return true;
    }
    public Map<String,Integer> userFollow = new MultiHashMap<>("fllow_movie_cfg", "user_fllow");

    @Override
    public void loadMulti(boolean canBlur) {
        // A new map is created before refilling, so a map obtained earlier from getFollowedUsers
        // is detached from this object after a load. The empty anonymous subclass passed as the
        // default keeps its Integer type argument visible to reflection through its generic
        // superclass.
        this.userFollow = new MultiHashMap<>("fllow_movie_cfg", "user_fllow");
        this.userFollow.putAll(CacheHelper.INSTANCE.storage().get(
                "fllow_movie_cfg",
                "user_fllow",
                new MultiHashMap<Integer>("fllow_movie_cfg", "user_fllow") {
                }));
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("fllow_movie_cfg", "user_fllow", this.userFollow);
    }

    @Override
    public String tableName() {
        return "fllow_movie_cfg";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public void setFollowedUsers(Map<String, Integer> arr) {
        // Passing the map already held returns early, because clear() would otherwise empty the
        // source before putAll. Passing null leaves the map empty.
        if (arr == this.userFollow)
            return;
        if (arr == null)
            arr = new MultiHashMap<>("fllow_movie_cfg", "user_fllow");
        this.userFollow.clear();
        this.userFollow.putAll(arr);
    }

    @Override
    public Map<String, Integer> getFollowedUsers() {
        return this.userFollow;
    }

}
