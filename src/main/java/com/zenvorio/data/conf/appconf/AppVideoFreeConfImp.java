/*
 * Persists two ints, price and value, under separate keys in one store table. Each setter updates
 * its field and writes that key at once. loadMulti reads both back using the current fields as
 * defaults, and saveMulti writes both again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.VideoFreeCfgBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppVideoFreeConfImp extends VideoFreeCfgBean implements IMultiData, IMultiClassData<VideoFreeCfgBean> {

    public AppVideoFreeConfImp() {
        super();
        // Both start at 0; a fresh instance is the null fallback in
        // AppConfDataBeanImp.setStartFreeSeqCfg.
        price = 0;
        value = 0;
    }

    @Override
    public void loadMulti(boolean force) {

        price = ConfigStore.INSTANCE.getStore().get(tableName(), "price", price);
        // Each read passes its own current field as the default argument.
        value = ConfigStore.INSTANCE.getStore().get(tableName(), "value", value);

    }

    @Override
    public void saveMulti() {

        ConfigStore.INSTANCE.getStore().put(tableName(), "price", price);
        ConfigStore.INSTANCE.getStore().put(tableName(), "value", value);

    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void setPrice(int config) {
        price = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "price", config);
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void setValue(int config) {
        value = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "value", config);
    }

    @Override
    public void saveByObj(VideoFreeCfgBean instance) {
        // Each setter writes its own key, so the two values are stored one after the other rather
        // than together.
        setPrice(instance.getPrice());
        setValue(instance.getValue());
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "app_video_free_cfg";
    }
}
