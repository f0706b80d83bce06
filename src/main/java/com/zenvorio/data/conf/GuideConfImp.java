/*
 * Remembers two flags, whether the video guide and the main guide have been shown, in the
 * "guide_conf" table. loadMulti reads both with their current values as defaults, saveMulti writes
 * both, and each setter persists its own flag immediately.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.GuideConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class GuideConfImp implements IMultiData, GuideConf {
    /**
     * Both flags start false, and that is the default passed on the first load.
     */
    public boolean isVideoShow = false;
    public boolean isMainShow = false;

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public void loadMulti(boolean canBlur) {
        // The stored keys are plain strings equal to the field names, so renaming a field does not
        // move its stored data.
        this.isVideoShow = CacheHelper.INSTANCE.storage().get("guide_conf", "isVideoShow", this.isVideoShow);
        this.isMainShow = CacheHelper.INSTANCE.storage().get("guide_conf", "isMainShow", this.isMainShow);
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("guide_conf", "isVideoShow", this.isVideoShow);
        CacheHelper.INSTANCE.storage().put("guide_conf", "isMainShow", this.isMainShow);
    }

    @Override
    public String tableName() {
        return "guide_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public boolean isMainShow() {
        return this.isMainShow;
    }

    @Override
    public void setVideoShow(boolean show) {
        // Writes through on every call, even when the flag is unchanged.
        this.isVideoShow = show;
        CacheHelper.INSTANCE.storage().put("guide_conf", "isVideoShow", this.isVideoShow);
    }

    @Override
    public boolean isVideoShow() {
        return this.isVideoShow;
    }

    @Override
    public void setMainShow(boolean show) {
        this.isMainShow = show;
        CacheHelper.INSTANCE.storage().put("guide_conf", "isMainShow", this.isMainShow);
    }
}
