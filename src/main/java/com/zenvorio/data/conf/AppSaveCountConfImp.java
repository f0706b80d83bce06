/*
 * Keeps six ad-popup counters, dates and a show time in the "app_save_count_conf" storage table,
 * filling fields it inherits from AdPopConfig. loadMulti pulls every field from storage, saveMulti
 * writes every field back, and each setter writes its own key right after updating the field, so a
 * setter call needs no later saveMulti. saveByObj copies another AdPopConfig through those same
 * setters, so the copy is persisted key by key. The key strings are repeated in loadMulti,
 * saveMulti and the setters, and all three places must spell each key the same way.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.AdPopConfig;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class AppSaveCountConfImp extends AdPopConfig implements IMultiData, IMultiClassData<AdPopConfig> {
    /**
     * Sets every inherited field to empty string or zero, so the defaults that loadMulti passes to
     * storage start from these values and not from whatever AdPopConfig set.
     */
    public AppSaveCountConfImp() {
        lastBiSupplyLoginDate = "";
        recordEnterCountDate = "";
        enterAppAdPopCount = 0;
        lastInsertAdShowTime = 0;
        exitVideoAdPopCount = 0;
        recordExitVideoDate = "";
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void loadMulti(boolean isInMultiThread) {
        // Each read passes the field's current value as the default argument, and a null string
        // field is replaced by empty string first. This key is camelCase while the others are
        // snake_case, and saveMulti and setLastBiSupplyLoginDate use the same spelling.
        this.lastBiSupplyLoginDate = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "lastBiSupplyLoginDate", this.lastBiSupplyLoginDate == null ? "" : this.lastBiSupplyLoginDate);
        this.recordEnterCountDate = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "record_enter_count_date", this.recordEnterCountDate == null ? "" : this.recordEnterCountDate);
        this.enterAppAdPopCount = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "enter_app_ad_pop_count", this.enterAppAdPopCount);
        this.lastInsertAdShowTime = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "last_insert_ad_show_time", this.lastInsertAdShowTime);
        this.exitVideoAdPopCount = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "exit_video_ad_pop_count", this.exitVideoAdPopCount);
        this.recordExitVideoDate = CacheHelper.INSTANCE.storage().get("app_save_count_conf", "record_exit_video_date", this.recordExitVideoDate == null ? "" : this.recordExitVideoDate);
    }

    @Override
    public void saveMulti() {
        // Writes all six keys every time, including values the setters have already stored.
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "lastBiSupplyLoginDate", this.lastBiSupplyLoginDate);
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "record_enter_count_date", this.recordEnterCountDate);
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "enter_app_ad_pop_count", this.enterAppAdPopCount);
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "last_insert_ad_show_time", this.lastInsertAdShowTime);
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "exit_video_ad_pop_count", this.exitVideoAdPopCount);
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "record_exit_video_date", this.recordExitVideoDate);
    }

    @Override
    public String tableName() {
        return "app_save_count_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public int getEnterAppAdPopCount() {
        return this.enterAppAdPopCount;
    }

    @Override
    public int getExitVideoAdPopCount() {
        return this.exitVideoAdPopCount;
    }

    @Override
    public String getLastBiSupplyLoginDate() {
        return this.lastBiSupplyLoginDate;
    }

    @Override
    public long getLastInsertAdShowTime() {
        return this.lastInsertAdShowTime;
    }

    @Override
    public String getRecordEnterCountDate() {
        return this.recordEnterCountDate;
    }

    @Override
    public String getRecordExitVideoDate() {
        return this.recordExitVideoDate;
    }

    @Override
    public void setEnterAppAdPopCount(int count) {
        // The count is stored as given, with no range check, so a negative value is kept too.
        this.enterAppAdPopCount = count;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "enter_app_ad_pop_count", this.enterAppAdPopCount);
    }

    @Override
    public void setExitVideoAdPopCount(int count) {
        this.exitVideoAdPopCount = count;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "exit_video_ad_pop_count", this.exitVideoAdPopCount);
    }

    @Override
    public void setLastBiSupplyLoginDate(String date) {
        // Only the identical reference returns early, so an equal but distinct string is still
        // written. A null date is stored as empty string, so the getter does not return null after
        // this call.
        if (date == this.lastBiSupplyLoginDate) {
            return;
        }
        if (date == null)
            date = "";
        this.lastBiSupplyLoginDate = date;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "lastBiSupplyLoginDate", date);
    }

    @Override
    public void setLastInsertAdShowTime(long time) {
        this.lastInsertAdShowTime = time;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "last_insert_ad_show_time", this.lastInsertAdShowTime);
    }

    @Override
    public void setRecordEnterCountDate(String date) {
        // Same guard as the other date setters: the write is skipped only for the same reference,
        // and null becomes empty string.
        if (date == this.recordEnterCountDate) {
            return;
        }
        if (date == null)
            date = "";
        this.recordEnterCountDate = date;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "record_enter_count_date", date);
    }

    @Override
    public void setRecordExitVideoDate(String date) {
        if (date == this.recordExitVideoDate) {
            return;
        }
        if (date == null)
            date = "";
        this.recordExitVideoDate = date;
        CacheHelper.INSTANCE.storage().put("app_save_count_conf", "record_exit_video_date", date);
    }

    /**
     * Copies field by field through the setters, so each value is stored as it is copied. config
     * must be non-null because its getters are called directly. Example: a config with
     * enterAppAdPopCount 3 leaves both this field and the key enter_app_ad_pop_count at 3.
     */
    @Override
    public void saveByObj(AdPopConfig config) {
        this.setLastBiSupplyLoginDate(config.getLastBiSupplyLoginDate());
        this.setRecordEnterCountDate(config.getRecordEnterCountDate());
        this.setEnterAppAdPopCount(config.getEnterAppAdPopCount());
        this.setLastInsertAdShowTime(config.getLastInsertAdShowTime());
        this.setExitVideoAdPopCount(config.getExitVideoAdPopCount());
        this.setRecordExitVideoDate(config.getRecordExitVideoDate());
    }
}
