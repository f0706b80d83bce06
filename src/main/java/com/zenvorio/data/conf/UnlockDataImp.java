/*
 * Persists the "unlock_data" table: four integer fields named as switches and counts, an integer
 * ecpmLimit and the string buyVipDesc. Defaults come from the constructor, loadMulti reads all six
 * fields from the store, and saveMulti writes them back. Each setter writes through to its key
 * immediately. saveByObj applies another UnlockData through the setters, so the same null and
 * identity rules apply there too. UnlockConfImp looks up UnlockData by class through CacheManager.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.UnlockData;
import app.common.storage.DbManager;
import app.common.storage.JsonUtils;

public final class UnlockDataImp extends UnlockData implements IMultiData, IMultiClassData<UnlockData> {
    public UnlockDataImp() {
        super();
        vipSwitch = 0;
        unlockTimes = 0;
        adSwitch = 0;
        // buyVipDesc is the only field with a non-empty default, a fixed Chinese text; the other
        // five start at 0.
        buyVipDesc = "开通VIP解锁全集";
        reachTimes = 0;
        ecpmLimit = 0;
    }

    @Override
    public String tableName() {
        return "unlock_data";
    }

    @Override
    public boolean isLazy() {
        // Returns true, whereas the two reward classes and the search history class in this
        // package return false.
        return true;
    }

    @Override
    public void loadMulti(boolean isAutoSave) {
        vipSwitch = DbManager.instance.getStore().get("unlock_data", "vipSwitch", vipSwitch);
        unlockTimes = DbManager.instance.getStore().get("unlock_data", "unlockTimes", unlockTimes);
        adSwitch = DbManager.instance.getStore().get("unlock_data", "adSwitch", adSwitch);
        // buyVipDesc is the only reference-typed field, so it alone needs the null guard; a null
        // value is swapped for "" before the store call.
        buyVipDesc = DbManager.instance.getStore().get("unlock_data", "buyVipDesc", buyVipDesc != null ? buyVipDesc: "");
        reachTimes = DbManager.instance.getStore().get("unlock_data", "reachTimes", reachTimes);
        ecpmLimit = DbManager.instance.getStore().get("unlock_data", "ecpmLimit", ecpmLimit);
    }

    @Override
    public void saveMulti() {
        DbManager.instance.getStore().put("unlock_data", "vipSwitch", vipSwitch);
        DbManager.instance.getStore().put("unlock_data", "unlockTimes", unlockTimes);
        DbManager.instance.getStore().put("unlock_data", "adSwitch", adSwitch);
        DbManager.instance.getStore().put("unlock_data", "buyVipDesc", buyVipDesc);
        DbManager.instance.getStore().put("unlock_data", "reachTimes", reachTimes);
        DbManager.instance.getStore().put("unlock_data", "ecpmLimit", ecpmLimit);
    }

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }


    @Override
    public int getAdSwitch() {
        return adSwitch;
    }

    @Override
    public int getEcpmLimit() {
        return ecpmLimit;
    }

    @Override
    public String getBuyVipDesc() {
        return buyVipDesc;
    }

    @Override
    public int getReachTimes() {
        return reachTimes;
    }

    @Override
    public int getUnlockTimes() {
        return unlockTimes;
    }

    @Override
    public int getVipSwitch() {
        return vipSwitch;
    }


    @Override
    public void setAdSwitch(int adSwitch) {
        this.adSwitch = adSwitch;
        DbManager.instance.getStore().put("unlock_data", "adSwitch", adSwitch);
    }

    @Override
    public void setBuyVipDesc(String buyVipDesc) {
        // An equal but distinct string still gets written; only the same instance returns early,
        // and null is stored as "".
        if (buyVipDesc == this.buyVipDesc) return;
        if (buyVipDesc == null) buyVipDesc = "";
        this.buyVipDesc = buyVipDesc;
        DbManager.instance.getStore().put("unlock_data", "buyVipDesc", buyVipDesc);
    }

    @Override
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
        DbManager.instance.getStore().put("unlock_data", "ecpmLimit", ecpmLimit);
    }

    @Override
    public void setReachTimes(int reachTimes) {
        this.reachTimes = reachTimes;
        DbManager.instance.getStore().put("unlock_data", "reachTimes", reachTimes);
    }

    @Override
    public void setUnlockTimes(int unlockTimes) {
        this.unlockTimes = unlockTimes;
        DbManager.instance.getStore().put("unlock_data", "unlockTimes", unlockTimes);
    }

    @Override
    public void setVipSwitch(int vipSwitch) {
        this.vipSwitch = vipSwitch;
        DbManager.instance.getStore().put("unlock_data", "vipSwitch", vipSwitch);
    }

    @Override
    public void saveByObj(UnlockData obj) {
        // This produces six separate store writes in field order; the buyVipDesc write may be
        // skipped by its identity check.
        setVipSwitch(obj.getVipSwitch());
        setUnlockTimes(obj.getUnlockTimes());
        setAdSwitch(obj.getAdSwitch());
        setBuyVipDesc(obj.getBuyVipDesc());
        setReachTimes(obj.getReachTimes());
        setEcpmLimit(obj.getEcpmLimit());
    }
}
