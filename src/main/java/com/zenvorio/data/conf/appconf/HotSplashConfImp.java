/*
 * Persists one int, the hot start time, in its own store table. setHotStartTime updates the field
 * and writes it at once; loadMulti reads it back with the current value as the default; saveMulti
 * writes it again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.HotSplashConfBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class HotSplashConfImp extends HotSplashConfBean implements IMultiData, IMultiClassData<HotSplashConfBean> {

    public HotSplashConfImp() {
        super();
        // Defaults to 30; a fresh instance is the null fallback in
        // AppConfDataBeanImp.setHotSplashConf.
        hotStartSplashTime = 30;
    }

    @Override
    public void loadMulti(boolean force) {

        // The field is hotStartSplashTime but the store key is "hotStartTime"; the same key is
        // used in saveMulti and the setter and must stay so.
        hotStartSplashTime = ConfigStore.INSTANCE.getStore().get(tableName(), "hotStartTime", hotStartSplashTime);

    }

    @Override
    public void saveMulti() {
        ConfigStore.INSTANCE.getStore().put(tableName(), "hotStartTime", hotStartSplashTime);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getHotStartTime() {
        return hotStartSplashTime;
    }

    @Override
    public void saveByObj(HotSplashConfBean instance) {
        setHotStartTime(instance.getHotStartTime());
    }

    @Override
    public void setHotStartTime(int config) {
        hotStartSplashTime = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "hotStartTime", config);
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "hot_splash_conf";
    }
}
