/*
 * Persists the single int from in its own store table. setFrom updates the field and writes it to
 * ConfigStore at once; loadMulti reads it back with the current value as the default; saveMulti
 * writes it again.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.SourceCfgBean;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppSourceCfgBeanImp extends SourceCfgBean implements IMultiData, IMultiClassData<SourceCfgBean> {

    public AppSourceCfgBeanImp() {
        super();
        // A fresh instance therefore carries from 0, which AppConfDataBeanImp uses as its null
        // fallback.
        from = 0;
    }

    @Override
    public void loadMulti(boolean force) {

        from = ConfigStore.INSTANCE.getStore().get(tableName(), "from", from);

    }

    @Override
    public void saveMulti() {
        ConfigStore.INSTANCE.getStore().put(tableName(), "from", from);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getFrom() {
        return from;
    }

    @Override
    public void saveByObj(SourceCfgBean instance) {
        // Goes through setFrom, so the value is stored immediately.
        setFrom(instance.getFrom());
    }

    @Override
    public void setFrom(int config) {
        from = config;
        ConfigStore.INSTANCE.getStore().put(tableName(), "from", config);
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        return "app_source_cfg_bean";
    }
}
