/*
 * Tracks ad touch state in the "ad_touch_cache" table: a date string, a reward count and two
 * string-keyed maps, one of Integer counts and one of Long times. loadMulti rebuilds both maps
 * from their stored copies, and saveMulti writes each map whole under its own key. The date and
 * reward-count setters write their key at once. The map setters only replace the contents of the
 * existing map objects.
 */
package com.zenvorio.data.conf.ad;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.HashMap;

import app.ad.cache.AdTouchCache;
import common.store.core.JsonUtil;
import app.support.storage.StorageManager;

public  final  class AdTouchCacheImp implements IMultiData, AdTouchCache {

    public  String date = "";

    public  HashMap<String, Integer> cpCountMaps = new MultiHashMap<Integer>("ad_touch_cache", "cpCountMaps");

    public  HashMap<String, Long> cpTimeMaps = new MultiHashMap<Long>("ad_touch_cache", "cpTimeMaps");

    public  int rewardCount = 0;

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "ad_touch_cache";
    }

    @Override
    public void loadMulti(boolean b) {
        date = StorageManager.INSTANCE.getStore().get("ad_touch_cache", "date", date == null ? "" : date);

        // the anonymous subclasses keep the map's generic type available at runtime
        cpCountMaps = new MultiHashMap<Integer>("ad_touch_cache", "cpCountMaps");
        // A fresh map is assigned just before each putAll, so entries held before the reload are
        // dropped and only what the store returns remains.
        cpCountMaps.putAll(StorageManager.INSTANCE.getStore().get("ad_touch_cache", "cpCountMaps", new MultiHashMap<Integer>("ad_touch_cache", "cpCountMaps"){}));

        cpTimeMaps = new MultiHashMap<Long>("ad_touch_cache", "cpTimeMaps");
        cpTimeMaps.putAll(StorageManager.INSTANCE.getStore().get("ad_touch_cache", "cpTimeMaps", new MultiHashMap<Long>("ad_touch_cache", "cpTimeMaps"){}));

        rewardCount = StorageManager.INSTANCE.getStore().get("ad_touch_cache", "reward_count", rewardCount);
    }

    @Override
    public void saveMulti() {
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "date", date);
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "cpCountMaps", cpCountMaps);
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "cpTimeMaps", cpTimeMaps);
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "reward_count", rewardCount);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public void setDate(String s) {
        if (s == this.date) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.date = s;
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "date", s);
    }

    @Override
    public HashMap<String, Long> getCpTimeMaps() {
        return cpTimeMaps;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public HashMap<String, Integer> getCpCountMaps() {
        return cpCountMaps;
    }

    @Override
    public void setCpTimeMaps(HashMap<String, Long> s) {
        // The early return when the argument is this same map matters: without it, clear() would
        // empty the argument too and putAll would then copy nothing.
        if (s == this.cpTimeMaps) {
            return;
        }
        if (s == null) {
            s = new MultiHashMap<Long>("ad_touch_cache", "cpTimeMaps");
        }
        // The contents are replaced in place rather than by assigning the field, so a map already
        // handed out by getCpTimeMaps sees the new entries.
        this.cpTimeMaps.clear();
        this.cpTimeMaps.putAll(s);
    }

    @Override
    public void setRewardCount(int i) {
        // The count is written to the store on every call, even if it is unchanged.
        this.rewardCount = i;
        StorageManager.INSTANCE.getStore().put("ad_touch_cache", "reward_count", i);
    }

    @Override
    public int getRewardCount() {
        return rewardCount;
    }

    @Override
    public void setCpCountMaps(HashMap<String, Integer> s) {
        // As in setCpTimeMaps, this identity check keeps clear() from wiping the argument when it
        // is this map.
        if (s == this.cpCountMaps) {
            return;
        }
        if (s == null) {
            s = new MultiHashMap<Integer>("ad_touch_cache", "cpCountMaps");
        }
        this.cpCountMaps.clear();
        this.cpCountMaps.putAll(s);
    }
}
