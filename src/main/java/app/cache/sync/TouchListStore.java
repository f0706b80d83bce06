/*
 * Static helpers that persist a daily placement-order list in the cached PlaceSortConfig as a date
 * stamp, an MD5 of the config id that produced the list, and the list as JSON. checkDateExpired
 * detects a new day and hands the reset to the SyncCallback. syncByMd5 replaces the callback's
 * list only when the hash of the config id changes.
 */
package app.cache.sync;

import android.text.TextUtils;

import com.evveza.common.YYUtils;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

import app.data.PlaceSortConfig;
import app.screen.ratio.IndexedCp;
import app.lib.cache.CacheManager;
import com.google.gson.reflect.TypeToken;

public final class TouchListStore {

    /**
     * Any mismatch between today and the stored date calls resetDaily and returns true.
     */
    public static boolean checkDateExpired(SyncCallback callback) {
        String current = YYUtils.getSimpleDate();
        PlaceSortConfig config = CacheManager.instance.getConfig(PlaceSortConfig.class);
        String saved = config.getTime();
        if (!current.equals(saved)) {
            callback.resetDaily();
            return true;
        }
        return false;
    }

    public static void saveDateAndClear(SyncCallback callback) {
        CacheManager mgr = CacheManager.instance;
        mgr.getConfig(PlaceSortConfig.class).setTime(YYUtils.getSimpleDate());
        mgr.getConfig(PlaceSortConfig.class).setPlaceSortData("");
    }

    /**
     * Unlike saveDateAndClear, this also clears the config id, so the next syncByMd5 with a
     * non-empty id counts as changed.
     */
    public static void resetTodayData(SyncCallback callback) {
        CacheManager mgr = CacheManager.instance;
        mgr.getConfig(PlaceSortConfig.class).setTime(YYUtils.getSimpleDate());
        mgr.getConfig(PlaceSortConfig.class).setConfigId("");
        mgr.getConfig(PlaceSortConfig.class).setPlaceSortData("");
    }

    /**
     * Returns a new mutable list, empty when nothing is stored.
     */
    public static List loadList(SyncCallback callback) {
        CacheManager mgr = CacheManager.instance;
        String json = mgr.getConfig(PlaceSortConfig.class).getPlaceSortData();
        List result = new ArrayList();
        if (!TextUtils.isEmpty(json)) {
            List<IndexedCp> items = Util.Gson.fromJson(json, new TypeToken<List<IndexedCp>>() {}.getType());
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    public static void saveList(SyncCallback callback, List list) {
        if (list == null) return;
        CacheManager mgr = CacheManager.instance;
        // Stamps a date only if none exists, so saving never moves an existing date forward.
        if (TextUtils.isEmpty(mgr.getConfig(PlaceSortConfig.class).getTime())) {
            mgr.getConfig(PlaceSortConfig.class).setTime(YYUtils.getSimpleDate());
        }
        mgr.getConfig(PlaceSortConfig.class).setPlaceSortData(Util.Gson.toJson(list));
    }

    public static boolean syncByMd5(SyncCallback callback, String configId, List sourceList) {
        CacheManager mgr = CacheManager.instance;
        String oldId = mgr.getConfig(PlaceSortConfig.class).getConfigId();
        // Stored ids are hashes; an empty or null configId maps to the empty string, which matches
        // the id cleared by resetTodayData and so triggers no sync.
        String newId = TextUtils.isEmpty(configId) ? "" : YYUtils.md5(configId);
        if (!newId.equals(oldId)) {
            callback.clearList();
            mgr.getConfig(PlaceSortConfig.class).setConfigId(newId);
            callback.setList(sourceList);
            return true;
        }
        return false;
    }
}
