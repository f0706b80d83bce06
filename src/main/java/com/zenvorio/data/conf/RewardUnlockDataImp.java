/*
 * Keeps a date string and a fail counter in the "ad_reward_unlock_data" table. Like the other
 * store-backed classes here, it has a load, a bulk save and write-through setters. Its "failTimes"
 * key lives only in this table, apart from the config table's key of the same name.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.AdRewardUnlockData;
import app.common.storage.DbManager;
import app.common.storage.JsonUtils;

public final class RewardUnlockDataImp implements IMultiData, AdRewardUnlockData {
    public RewardUnlockDataImp() {
        super();
        date = "";
        failTimes = 0;
    }

    @Override
    public String tableName() {
        return "ad_reward_unlock_data";
    }

    @Override
    public boolean isLazy() {
        return false;
    }


    public String date;


    public int failTimes;


    @Override
    public void loadMulti(boolean isAutoSave) {
        // A null date is replaced by "" before it is passed to the store, so this lookup never
        // receives null.
        date = DbManager.instance.getStore().get("ad_reward_unlock_data", "date", date != null ? date: "");
        failTimes = DbManager.instance.getStore().get("ad_reward_unlock_data", "failTimes", failTimes);
    }

    @Override
    public void saveMulti() {
        DbManager.instance.getStore().put("ad_reward_unlock_data", "date", date);
        DbManager.instance.getStore().put("ad_reward_unlock_data", "failTimes", failTimes);
    }

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }

    @Override
    public void setDate(String date) {
        // This identity check returns early only for the very same String instance; an equal but
        // distinct string is still stored.
        if (date == this.date) return;
        if (date == null) date = "";
        this.date = date;
        DbManager.instance.getStore().put("ad_reward_unlock_data", "date", date);
    }

    @Override
    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
        DbManager.instance.getStore().put("ad_reward_unlock_data", "failTimes", failTimes);
    }


    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getFailTimes() {
        return failTimes;
    }
}
