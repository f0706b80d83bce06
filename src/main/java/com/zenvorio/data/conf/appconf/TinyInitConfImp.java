package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.TinyInitConfBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

/**
 * Persists two ints, tinySwitch and interval, under separate keys in one store table. Each setter
 * updates its field and writes that key at once. loadMulti reads both back with the current fields
 * as defaults, and saveMulti writes both again.
 */
public final class TinyInitConfImp extends TinyInitConfBean implements IMultiData, IMultiClassData<TinyInitConfBean> {

    public TinyInitConfImp() {
        super();
        // tinySwitch starts at 1 and interval at 5; these stay as defaults until loadMulti or a
        // setter replaces them.
        tinySwitch = 1;
        interval = 5;
    }

    @Override
    public void loadMulti(boolean force) {

        tinySwitch = ConfigStore.INSTANCE.getStore().get(tableName(), "tinySwitch", tinySwitch);
        // Each key uses its own current field as the default argument.
        interval = ConfigStore.INSTANCE.getStore().get(tableName(), "interval", interval);

    }

    @Override
    public void saveMulti() {

        ConfigStore.INSTANCE.getStore().put(tableName(), "tinySwitch", tinySwitch);
        ConfigStore.INSTANCE.getStore().put(tableName(), "interval", interval);

    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getInterval() {
        return interval;
    }

    @Override
    public void setInterval(int config) {
        interval = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "interval", config);
    }

    @Override
    public int getTinySwitch() {
        return tinySwitch;
    }

    @Override
    public void setTinySwitch(int config) {
        tinySwitch = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "tinySwitch", config);
    }

    @Override
    public void saveByObj(TinyInitConfBean instance) {
        // Goes through both setters, so each value is written to the store as it is copied.
        setTinySwitch(instance.getTinySwitch());
        setInterval(instance.getInterval());
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "tiny_init_conf";
    }
}
