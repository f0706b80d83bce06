/*
 * Persists two int switches, switchStatus and playVipUnlockSwitch, under separate keys in one
 * store table. Each setter updates its field and writes that key at once. loadMulti reads both
 * back with the current fields as defaults, and saveMulti writes both again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.VipCfgBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppVipCfgBeanImp extends VipCfgBean implements IMultiData, IMultiClassData<VipCfgBean> {

    public AppVipCfgBeanImp() {
        super();
        // Both switches start at 0, which is what AppConfDataBeanImp.setVipCfg applies when given
        // null.
        switchStatus = 0;
        playVipUnlockSwitch = 0;
    }

    @Override
    public void loadMulti(boolean force) {

        switchStatus = ConfigStore.INSTANCE.getStore().get(tableName(), "switchStatus", switchStatus);
        // The key string matches the field name; keep the same key in loadMulti, saveMulti and the
        // setter.
        playVipUnlockSwitch = ConfigStore.INSTANCE.getStore().get(tableName(), "playVipUnlockSwitch", playVipUnlockSwitch);

    }

    @Override
    public void saveMulti() {

        ConfigStore.INSTANCE.getStore().put(tableName(), "switchStatus", switchStatus);
        ConfigStore.INSTANCE.getStore().put(tableName(), "playVipUnlockSwitch", playVipUnlockSwitch);

    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getPlayVipUnlockSwitch() {
        return playVipUnlockSwitch;
    }

    @Override
    public void setPlayVipUnlockSwitch(int config) {
        playVipUnlockSwitch = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "playVipUnlockSwitch", config);
    }

    @Override
    public int getSwitchStatus() {
        return switchStatus;
    }

    @Override
    public void setSwitchStatus(int config) {
        switchStatus = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "switchStatus", config);
    }

    @Override
    public void saveByObj(VipCfgBean instance) {
        // Two separate writes, one per setter, so each switch is stored on its own.
        setSwitchStatus(instance.getSwitchStatus());
        setPlayVipUnlockSwitch(instance.getPlayVipUnlockSwitch());
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "app_vip_cfg_bean";
    }
}
