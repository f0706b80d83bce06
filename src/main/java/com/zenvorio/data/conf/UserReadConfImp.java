/*
 * Gives UserReadConf a storage-backed form whose pop-ad configuration is held not in this object
 * but in the shared AppPopAdConf instance that MultiDataStore.INSTANCE returns. Reading and
 * writing popCfg both go through that instance. loadMulti and saveMulti have empty bodies, and
 * isLazy returns true.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.UserReadConf;
import app.base.store.JsonHelper;
import app.core.util.MultiDataStore;

public final class UserReadConfImp extends UserReadConf implements IMultiData, IMultiClassData<UserReadConf> {

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }


    public UserReadConfImp() {

    }


    @Override
    public void loadMulti(boolean must) {

    }

    @Override
    public void saveMulti() {

    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "user_read_conf";
    }


    @Override
    public AppPopAdConf getPopCfg() {
        return MultiDataStore.INSTANCE.get(AppPopAdConf.class);
    }

    @Override
    public void saveByObj(UserReadConf obj) {
        setPopCfg(obj.getPopCfg());
    }


    /**
     * A null value is replaced by a new AppPopAdConfImp, and its five values are then copied into
     * the shared instance. The instance itself is never swapped, so anyone holding it sees the new
     * values.
     */
    @Override
    public void setPopCfg(AppPopAdConf value) {
        if (value == null) {
            value = new AppPopAdConfImp();
        }
        MultiDataStore.INSTANCE.get(AppPopAdConf.class).setPopCount(value.getPopCount());
        MultiDataStore.INSTANCE.get(AppPopAdConf.class).setPopInterval(value.getPopInterval());
        MultiDataStore.INSTANCE.get(AppPopAdConf.class).setReadTime(value.getReadTime());
        MultiDataStore.INSTANCE.get(AppPopAdConf.class).setPopTime(value.getPopTime());
        MultiDataStore.INSTANCE.get(AppPopAdConf.class).setReqTimeLimit(value.getReqTimeLimit());
    }
}
