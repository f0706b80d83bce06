/*
 * Persists one int refresh value in its own store table. setValue updates the field and writes it
 * to ConfigStore at once; loadMulti reads it back with the current value as the default; saveMulti
 * writes the field again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.RefreshCfgBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppRefreshCfgBeanImp extends RefreshCfgBean implements IMultiData, IMultiClassData<RefreshCfgBean> {

    public AppRefreshCfgBeanImp() {
        super();
        // Stays 0 until loadMulti or setValue replaces it.
        value = 0;
    }

    @Override
    public void loadMulti(boolean force) {

        value = ConfigStore.INSTANCE.getStore().get(tableName(), "value", value);

    }

    @Override
    public void saveMulti() {
        ConfigStore.INSTANCE.getStore().put(tableName(), "value", value);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void saveByObj(RefreshCfgBean instance) {
        // Goes through setValue, so the copied value is stored immediately.
        setValue(instance.getValue());
    }

    @Override
    public void setValue(int config) {
        value = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "value", config);
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "app_refresh_cfg_bean";
    }
}
