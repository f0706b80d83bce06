/*
 * Persists one int switch, wzSwitch, in its own store table. setWzSwitch updates the field and
 * writes it at once; loadMulti reads it back with the current value as the default; saveMulti
 * writes it again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.WzCfgBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppWZConfImp extends WzCfgBean implements IMultiData, IMultiClassData<WzCfgBean> {

    public AppWZConfImp() {
        super();
        // Starts at 0, the value AppConfDataBeanImp.setWzCfg applies when given null.
        wzSwitch = 0;
    }

    @Override
    public void loadMulti(boolean force) {

        wzSwitch = ConfigStore.INSTANCE.getStore().get(tableName(), "wzSwitch", wzSwitch);

    }

    @Override
    public void saveMulti() {
        ConfigStore.INSTANCE.getStore().put(tableName(), "wzSwitch", wzSwitch);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getWzSwitch() {
        return wzSwitch;
    }

    @Override
    public void saveByObj(WzCfgBean instance) {
        // Goes through setWzSwitch, so the value is stored immediately.
        setWzSwitch(instance.getWzSwitch());
    }

    @Override
    public void setWzSwitch(int config) {
        wzSwitch = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "wzSwitch", config);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "app_wz";
    }
}
