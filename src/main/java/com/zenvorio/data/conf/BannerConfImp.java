/*
 * Holds banner state (a date, a close count, a style and a close-to-vip value) in the
 * "banner_conf" table. loadMulti reads all four keys, saveMulti writes them, and each setter
 * writes its own key at once. The field initializers (style 2, closeToVip 100) are the values
 * passed as defaults on the first load.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;

import app.data.BannerConf;
import app.base.store.CacheHelper;
import app.base.store.JsonHelper;

public final class BannerConfImp implements IMultiData, BannerConf{
    public String date = "";
    public int closeCount = 0;
    /**
     * Style 2 and closeToVip 100 are what loadMulti passes as defaults until an earlier load or a
     * setter replaces them.
     */
    public int bannerStyle = 2;
    public int closeToVip = 100;

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public void loadMulti(boolean canBlur) {
        // Each get receives the current field value as its default, and a null date is replaced by
        // empty string first.
        this.date = CacheHelper.INSTANCE.storage().get("banner_conf", "date", this.date == null ? "" : this.date);
        this.closeCount = CacheHelper.INSTANCE.storage().get("banner_conf", "closeCount", this.closeCount);
        this.bannerStyle = CacheHelper.INSTANCE.storage().get("banner_conf", "bannerStyle", this.bannerStyle);
        this.closeToVip = CacheHelper.INSTANCE.storage().get("banner_conf", "closeToVip", this.closeToVip);
    }

    @Override
    public void saveMulti() {
        CacheHelper.INSTANCE.storage().put("banner_conf", "date", this.date);
        CacheHelper.INSTANCE.storage().put("banner_conf", "closeCount", this.closeCount);
        CacheHelper.INSTANCE.storage().put("banner_conf", "bannerStyle", this.bannerStyle);
        CacheHelper.INSTANCE.storage().put("banner_conf", "closeToVip", this.closeToVip);
    }

    @Override
    public String tableName() {
        return "banner_conf";
    }

    @Override
    public String toString() {
        return JsonHelper.GSON.toJson(this);
    }

    @Override
    public void setDate(String date) {
        // The write is skipped only when the same reference is passed. null is stored as empty
        // string.
        if (date == this.date) {
            return;
        }
        if (date == null)
            date = "";
        this.date = date;
        CacheHelper.INSTANCE.storage().put("banner_conf", "date", date);
    }

    @Override
    public int getBannerStyle() {
        return this.bannerStyle;
    }

    @Override
    public String getDate() {
        return this.date;
    }

    @Override
    public void setBannerStyle(int style) {
        this.bannerStyle = style;
        CacheHelper.INSTANCE.storage().put("banner_conf", "bannerStyle", this.bannerStyle);
    }

    @Override
    public int getCloseToVip() {
        return this.closeToVip;
    }

    /**
     * Overwrites the stored count rather than adding to it, so a caller that increments must read
     * getCloseCount first.
     */
    @Override
    public void setCloseCount(int count) {
        this.closeCount = count;
        CacheHelper.INSTANCE.storage().put("banner_conf", "closeCount", this.closeCount);
    }

    @Override
    public void setCloseToVip(int count) {
        this.closeToVip = count;
        CacheHelper.INSTANCE.storage().put("banner_conf", "closeToVip", this.closeToVip);
    }

    @Override
    public int getCloseCount() {
        return this.closeCount;
    }
}
