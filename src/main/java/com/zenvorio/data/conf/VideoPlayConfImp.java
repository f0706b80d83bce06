/*
 * Holds video playback settings (a muted flag, an effective count and an effective date string) in
 * the "video_play_conf" table of the store from StorageManager. loadMulti fills the fields from
 * the store and saveMulti writes all three back. Each setter updates its field and writes that one
 * key at once, so the store follows every change without a separate save.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.VideoPlayConf;
import common.store.core.JsonUtil;
import app.support.storage.StorageManager;

public final class VideoPlayConfImp implements IMultiData, VideoPlayConf {

    public int effectiveCount = 0;  // 有效次数
    public boolean isMute = false;  // 是否静音
    public String effectiveDate = "";  // 有效时间

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "video_play_conf";
    }

    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void loadMulti(boolean b) {
        // Each read passes the field's current value as the default, so a key not yet stored
        // leaves the initializer value (effectiveCount stays 0 on a first run). A null date is
        // turned into "" before it is used as that default.
        effectiveCount = StorageManager.INSTANCE.getStore().get("video_play_conf", "effective_count", effectiveCount);
        isMute = StorageManager.INSTANCE.getStore().get("video_play_conf", "isMute", isMute);
        effectiveDate = StorageManager.INSTANCE.getStore().get("video_play_conf", "effective_date", effectiveDate == null ? "" : effectiveDate);
    }

    @Override
    public void saveMulti() {
        StorageManager.INSTANCE.getStore().put("video_play_conf", "effective_count", effectiveCount);
        StorageManager.INSTANCE.getStore().put("video_play_conf", "isMute", isMute);
        StorageManager.INSTANCE.getStore().put("video_play_conf", "effective_date", effectiveDate);
    }

    @Override
    public void setMute(boolean b) {
        this.isMute = b;
        StorageManager.INSTANCE.getStore().put("video_play_conf", "isMute", b);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getEffectiveCount() {
        return effectiveCount;
    }

    @Override
    public void setEffectiveDate(String s) {
        // This compares references, so only the very same String object skips the write. An equal
        // but separate string is written again, and null is stored as "".
        if (s == this.effectiveDate){
            return;
        }
        if (s == null) {
            s = "";
        }
        this.effectiveDate = s;
        StorageManager.INSTANCE.getStore().put("video_play_conf", "effective_date", s);
    }

    @Override
    public void setEffectiveCount(int i) {
        this.effectiveCount = i;
        StorageManager.INSTANCE.getStore().put("video_play_conf", "effective_count", i);
    }

    @Override
    public String getEffectiveDate() {
        return effectiveDate;
    }
}
