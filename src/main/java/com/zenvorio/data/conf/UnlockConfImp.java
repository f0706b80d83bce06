/*
 * Stores unlock settings in the "unlock_conf" table: a date string and four integer fields. The
 * constructor sets defaults, and loadMulti reads each field using its current value as the third
 * argument. saveMulti writes all five, and each setter updates its field and writes that one key
 * at once. The related UnlockData is not stored here; it is fetched from CacheManager on every
 * getUnlockData call.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.UnlockConf;
import app.data.UnlockData;
import app.lib.cache.CacheManager;
import app.common.storage.DbManager;
import app.common.storage.JsonUtils;

public final class UnlockConfImp implements IMultiData, UnlockConf {
    public UnlockConfImp() {
        super();
        date = "";
        adAction = 0;
        unlockCount = 0;
        vipAction = 0;
        adLowCount = 0;
    }

    @Override
    public String tableName() {
        return "unlock_conf";
    }

    @Override
    public boolean isLazy() {
        return true;
    }


    /**
     * These fields are public, so code that assigns them directly bypasses the setters, and
     * nothing reaches the store until saveMulti runs.
     */
    public String date;

    public int adAction;

    public int unlockCount;

    public int vipAction;

    public int adLowCount;

    @Override
    public void loadMulti(boolean isAutoSave) {
        date = DbManager.instance.getStore().get("unlock_conf", "date", date != null ? date: "");
        // Store keys here are snake_case (ad_action, unlock_count, vip_action, ad_low_count) while
        // the fields are camelCase. saveMulti and the setters use the same keys, so all three
        // places must change together or stored values will not be found.
        adAction = DbManager.instance.getStore().get("unlock_conf", "ad_action", adAction);
        unlockCount = DbManager.instance.getStore().get("unlock_conf", "unlock_count", unlockCount);
        vipAction = DbManager.instance.getStore().get("unlock_conf", "vip_action", vipAction);
        adLowCount = DbManager.instance.getStore().get("unlock_conf", "ad_low_count", adLowCount);
    }

    @Override
    public void saveMulti() {
        DbManager.instance.getStore().put("unlock_conf", "date", date);
        DbManager.instance.getStore().put("unlock_conf", "ad_action", adAction);
        DbManager.instance.getStore().put("unlock_conf", "unlock_count", unlockCount);
        DbManager.instance.getStore().put("unlock_conf", "vip_action", vipAction);
        DbManager.instance.getStore().put("unlock_conf", "ad_low_count", adLowCount);
    }

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }

    @Override
    public void setDate(String date) {
        // Only the identical String instance is skipped; null becomes "" before the write.
        if (date == this.date) return;
        if (date == null) date = "";
        this.date = date;
        DbManager.instance.getStore().put("unlock_conf", "date", date);
    }


    @Override
    public int getAdAction() {
        return adAction;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public UnlockData getUnlockData() {
        // Looks up UnlockData by class on each call instead of keeping a reference, so the result
        // is whatever CacheManager returns at that moment.
        return CacheManager.instance.get(UnlockData.class);
    }


    @Override
    public int getAdLowCount() {
        return adLowCount;
    }

    @Override
    public void clearUnlockData() {

    }


    @Override
    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
        DbManager.instance.getStore().put("unlock_conf", "unlock_count", unlockCount);
    }

    @Override
    public void setAdLowCount(int adLowCount) {
        this.adLowCount = adLowCount;
        DbManager.instance.getStore().put("unlock_conf", "ad_low_count", adLowCount);
    }

    @Override
    public int getVipAction() {
        return vipAction;
    }

    @Override
    public int getUnlockCount() {
        return unlockCount;
    }

    @Override
    public void setAdAction(int adAction) {
        this.adAction = adAction;
        DbManager.instance.getStore().put("unlock_conf", "ad_action", adAction);
    }

    @Override
    public void setVipAction(int vipAction) {
        this.vipAction = vipAction;
        DbManager.instance.getStore().put("unlock_conf", "vip_action", vipAction);
    }
}
