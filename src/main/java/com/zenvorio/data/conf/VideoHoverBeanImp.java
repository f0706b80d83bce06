/*
 * Keeps six counters and markers (date, count, lastWatchCount, watchCount, lastWatchVideoId and
 * firstAct) and mirrors them into the cache from CacheProvider.INSTANCE under table
 * "video_hover_bean", keyed by field name. Construction sets empty or zero defaults, and loadMulti
 * overwrites them from stored entries, using the current values as defaults. Each setter writes
 * its one entry immediately. saveMulti writes all six, and saveByObj copies another VideoHoverBean
 * through the setters.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.VideoHoverBean;
import app.core.util.CacheProvider;
import app.base.store.JsonHelper;
import app.lib.cache.CacheManager;

public final class VideoHoverBeanImp extends VideoHoverBean implements IMultiData, IMultiClassData<VideoHoverBean> {

    /**
     * Setting date to "" here keeps the default that loadMulti passes for it non-null on a first
     * load.
     */
    public VideoHoverBeanImp() {
        this.date = "";
        this.lastWatchCount = 0;
        this.count = 0;
        this.firstAct = false;
        this.watchCount = 0;
        this.lastWatchVideoId = 0;
    }

    /**
     * Only date needs the null-to-"" step; the five int and boolean fields are passed directly and
     * their boxed results unboxed.
     */
    @Override
    public void loadMulti(boolean must) {
        CacheProvider provider = CacheProvider.INSTANCE;
        CacheManager dateCache = provider.getCache();
        String date = this.date;
        if (date == null) {
            date = "";
        }
        this.date = dateCache.get("video_hover_bean", "date", date);
        this.lastWatchCount = provider.getCache().get("video_hover_bean", "lastWatchCount", this.lastWatchCount).intValue();
        this.count = provider.getCache().get("video_hover_bean", "count", this.count).intValue();
        this.firstAct = provider.getCache().get("video_hover_bean", "firstAct", this.firstAct).booleanValue();
        this.watchCount = provider.getCache().get("video_hover_bean", "watchCount", this.watchCount).intValue();
        this.lastWatchVideoId = provider.getCache().get("video_hover_bean", "lastWatchVideoId", this.lastWatchVideoId).intValue();
    }

    /**
     * Writes in the same order and with the same keys as loadMulti. date is written as held,
     * without the null mapping that setDate applies.
     */
    @Override
    public void saveMulti() {
        CacheProvider provider = CacheProvider.INSTANCE;
        provider.getCache().put("video_hover_bean", "date", this.date);
        provider.getCache().put("video_hover_bean", "lastWatchCount", this.lastWatchCount);
        provider.getCache().put("video_hover_bean", "count", this.count);
        provider.getCache().put("video_hover_bean", "firstAct", this.firstAct);
        provider.getCache().put("video_hover_bean", "watchCount", this.watchCount);
        provider.getCache().put("video_hover_bean", "lastWatchVideoId", this.lastWatchVideoId);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    /**
     * Must match the "video_hover_bean" literal in every get and put of this class.
     */
    @Override
    public String tableName() {
        return "video_hover_bean";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public int getLastWatchCount() {
        return this.lastWatchCount;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public int getLastWatchVideoId() {
        return this.lastWatchVideoId;
    }

    @Override
    public int getWatchCount() {
        return this.watchCount;
    }

    @Override
    public boolean isFirstAct() {
        return this.firstAct;
    }

    /**
     * Writes on every call, so an unchanged count still causes a cache put.
     */
    @Override
    public void setCount(int count) {
        this.count = count;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "count", count);
    }

    /**
     * Only the exact same String object skips the write. A null becomes "" before both the field
     * and the cache entry are set.
     */
    @Override
    public void setDate(String date) {
        if (date == this.date) {
            return;
        }
        if (date == null) {
            date = "";
        }
        this.date = date;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "date", date);
    }

    /**
     * No guard, so the flag is written to the cache each time, whether or not it changes.
     */
    @Override
    public void setFirstAct(boolean firstAct) {
        this.firstAct = firstAct;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "firstAct", firstAct);
    }

    @Override
    public void setLastWatchCount(int lastWatchCount) {
        this.lastWatchCount = lastWatchCount;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "lastWatchCount", lastWatchCount);
    }

    @Override
    public void setLastWatchVideoId(int lastWatchVideoId) {
        this.lastWatchVideoId = lastWatchVideoId;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "lastWatchVideoId", lastWatchVideoId);
    }

    @Override
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
        CacheProvider.INSTANCE.getCache().put("video_hover_bean", "watchCount", watchCount);
    }

    /**
     * Each value passes through the setters, so the copy is persisted as it goes, and a null date
     * from obj is stored as "". A null obj fails at its first getter call.
     */
    @Override
    public void saveByObj(VideoHoverBean obj) {
        setDate(obj.getDate());
        setLastWatchCount(obj.getLastWatchCount());
        setCount(obj.getCount());
        setFirstAct(obj.isFirstAct());
        setWatchCount(obj.getWatchCount());
        setLastWatchVideoId(obj.getLastWatchVideoId());
    }
}
