/*
 * Persists one boolean, showToast, under key "isShowToast" in the "like_conf" table. loadMulti
 * reads it with the current value as the default, and saveMulti and setShowToast write it.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.LikeConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class LikeConfImp implements IMultiData, LikeConf {
    public boolean showToast = false;

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public boolean isShowToast() {
        return this.showToast;
    }

    @Override
    public void loadMulti(boolean canBlur) {
        // The key is "isShowToast" while the field is showToast, and saveMulti and the setter use
        // that same key.
        this.showToast = CacheHelper.INSTANCE.storage().get("like_conf", "isShowToast", this.showToast);
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("like_conf", "isShowToast", this.showToast);
    }

    @Override
    public String tableName() {
        return "like_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public void setShowToast(boolean show) {
        this.showToast = show;
        CacheHelper.INSTANCE.storage().put("like_conf", "isShowToast", this.showToast);
    }
}
