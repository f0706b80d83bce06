/*
 * Persists a four-integer reward unlock configuration in the "ad_reward_unlock_config" table of
 * the store from DbManager. The constructor sets in-memory defaults, and loadMulti then overwrites
 * each field from the store. saveMulti writes all four fields back, while every setter writes its
 * own key at once, so the store follows each change without a separate save call. saveByObj copies
 * another RewardUnlockConf through those setters.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.common.storage.DbManager;
import app.common.storage.JsonUtils;

public final class RewardUnlockConfImp extends RewardUnlockConf implements IMultiData, IMultiClassData<RewardUnlockConf> {
    public RewardUnlockConfImp() {
        super();
        // unLockCount starts at -1 and the other three fields start at 0; on load, these values
        // are what gets passed to the store as the third argument.
        unLockCount = -1;
        failTimes = 0;
        showAd = 0;
        value = 0;
    }

    @Override
    public String tableName() {
        return "ad_reward_unlock_config";
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public int getFailTimes() {
        return failTimes;
    }

    @Override
    public int getShowAd() {
        return showAd;
    }

    @Override
    public int getUnLockCount() {
        return unLockCount;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void loadMulti(boolean isAutoSave) {
        // Each read passes the field's current value, so loading relies on the constructor
        // defaults already being set; the key strings here must match those in saveMulti and the
        // setters.
        unLockCount = DbManager.instance.getStore().get("ad_reward_unlock_config", "unLockCount", unLockCount);
        failTimes = DbManager.instance.getStore().get("ad_reward_unlock_config", "failTimes", failTimes);
        showAd = DbManager.instance.getStore().get("ad_reward_unlock_config", "showAd", showAd);
        value = DbManager.instance.getStore().get("ad_reward_unlock_config", "value", value);
    }

    @Override
    public void saveMulti() {
        DbManager.instance.getStore().put("ad_reward_unlock_config", "unLockCount", unLockCount);
        DbManager.instance.getStore().put("ad_reward_unlock_config", "failTimes", failTimes);
        DbManager.instance.getStore().put("ad_reward_unlock_config", "showAd", showAd);
        DbManager.instance.getStore().put("ad_reward_unlock_config", "value", value);
    }

    @Override
    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
        DbManager.instance.getStore().put("ad_reward_unlock_config", "failTimes", failTimes);
    }

    @Override
    public void setShowAd(int showAd) {
        this.showAd = showAd;
        DbManager.instance.getStore().put("ad_reward_unlock_config", "showAd", showAd);
    }

    @Override
    public void setUnLockCount(int unLockCount) {
        this.unLockCount = unLockCount;
        DbManager.instance.getStore().put("ad_reward_unlock_config", "unLockCount", unLockCount);
    }

    @Override
    public void setValue(int value) {
        this.value = value;
        DbManager.instance.getStore().put("ad_reward_unlock_config", "value", value);
    }

    @Override
    public String toString() {
        return JsonUtils.gson.toJson(this);
    }

    @Override
    public void saveByObj(RewardUnlockConf obj) {
        // Going through the setters means four separate store writes, one per field, in this
        // order.
        setUnLockCount(obj.getUnLockCount());
        setFailTimes(obj.getFailTimes());
        setShowAd(obj.getShowAd());
        setValue(obj.getValue());
    }
}
