/*
 * Persists three strings, a config id, sort data and a time, under table ad_place_sort_data with
 * keys config_id, place_sort_data and time. Each setter turns null into "" and writes that one
 * value through to the store; saveMulti writes all three and loadMulti reads them back using the
 * current values as fallbacks.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.PlaceSortConfig;
import app.multi.store.ConfigHolder;
import app.multi.store.JsonHolder;

public final class AdPlaceSortDataImp implements IMultiData, PlaceSortConfig {


    public String configId = "";

    public String placeSortData = "";

    public String time = "";

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void loadMulti(boolean force) {
        // The fields are public and can be set to null directly, so each fallback is coerced to ""
        // first and a null field never goes in as the fallback.
        configId = ConfigHolder.instance.getStore().get("ad_place_sort_data","config_id",configId == null ? "" : configId);
        placeSortData = ConfigHolder.instance.getStore().get("ad_place_sort_data","place_sort_data", placeSortData == null ? "" : placeSortData);
        time = ConfigHolder.instance.getStore().get("ad_place_sort_data","time", time == null ? "" : time);
    }

    @Override
    public void saveMulti() {
        ConfigHolder.instance.getStore().set("ad_place_sort_data","config_id", configId);
        ConfigHolder.instance.getStore().set("ad_place_sort_data","place_sort_data", placeSortData);
        ConfigHolder.instance.getStore().set("ad_place_sort_data","time", time);
    }

    @Override
    public String toString() {
        return JsonHolder.json.toJson(this);
    }

    @Override
    public String tableName() {
        return "ad_place_sort_data";
    }

    @Override
    public void setTime(String time) {
        // This is a reference check, not equals: an equal but distinct string is still stored
        // again, and only the very same object skips the write.
        if(time == this.time){
            return;
        }
        if(time == null){
            time = "";
        }
        // The normalized value, not the raw argument, is what both the field and the store
        // receive.
        this.time = time;
        ConfigHolder.instance.getStore().set("ad_place_sort_data","time",time);
    }

    @Override
    public void setPlaceSortData(String placeSortData) {
        if(placeSortData == this.placeSortData){
            return;
        }
        if(placeSortData == null){
            placeSortData = "";
        }
        this.placeSortData = placeSortData;
        ConfigHolder.instance.getStore().set("ad_place_sort_data","place_sort_data",placeSortData);
    }

    @Override
    public String getConfigId() {
        return configId;
    }

    @Override
    public void setConfigId(String configId) {
        if(configId == this.configId){
            return;
        }
        if(configId == null){
            configId = "";
        }
        this.configId = configId;
        ConfigHolder.instance.getStore().set("ad_place_sort_data","config_id",configId);
    }

    @Override
    public String getPlaceSortData() {
        return placeSortData;
    }
}
