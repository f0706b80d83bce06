/*
 * Stores the app's ad settings, eleven values inherited from AdsCfgBean, in the "app_ads_cfg_bean"
 * table of the store from StorageManager. The constructor sets defaults, loadMulti reads each
 * value with the current field as its fallback, and saveMulti writes all eleven back. Each setter
 * updates its field and writes that key at once. saveByObj copies a whole AdsCfgBean through those
 * setters, so when it returns the store holds every copied value. The store keys here are the
 * field names verbatim, for example "unlockStyle".
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.AdsCfgBean;
import common.store.core.JsonUtil;
import app.support.storage.StorageManager;

public final class AppAdsCfgBeanImp extends AdsCfgBean implements IMultiClassData<AdsCfgBean>, IMultiData {

    /**
     * These values become the fallbacks in loadMulti. With nothing stored, unlockStyle reads as 2,
     * unlockCount as 1 and rewardSwitch as 1, the other numbers as 0 and date as "". They are set
     * after super(), so they override whatever AdsCfgBean assigned during construction.
     */
    public AppAdsCfgBeanImp() {
        super();
        unlockStyle = 2;
        date = "";
        adsTouchTimes = 0;
        unlockCount = 1;
        insertSwitch = 0;
        videoFeedSwitch = 0;
        adsTripPercent = 0;
        adsTouchCount = 0;
        adsStartPosition = 0;
        bannerSwitch = 0;
        rewardSwitch = 1;
    }


    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "app_ads_cfg_bean";
    }

    @Override
    public void loadMulti(boolean b) {
        // Each read passes the field's present value as the default; on a fresh object that is the
        // constructor default. A null date is turned into "" before it is passed.
        unlockStyle = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "unlockStyle", unlockStyle);
        date = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "date", date == null ? "" : date);
        adsTouchTimes = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "adsTouchTimes", adsTouchTimes); ;
        unlockCount = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "unlockCount", unlockCount);
        insertSwitch =  StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "insertSwitch", insertSwitch); ;
        videoFeedSwitch = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "videoFeedSwitch", videoFeedSwitch); ;
        adsTripPercent = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "adsTripPercent", adsTripPercent); ;
        adsTouchCount = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "adsTouchCount", adsTouchCount); ;
        adsStartPosition = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "adsStartPosition", adsStartPosition);;
        bannerSwitch = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "bannerSwitch", bannerSwitch);;
        rewardSwitch = StorageManager.INSTANCE.getStore().get("app_ads_cfg_bean", "rewardSwitch", rewardSwitch);;
    }

    @Override
    public void saveMulti() {
        // Writes all eleven values under the same keys loadMulti reads and the setters write, so
        // the three must stay in step when a key changes.
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "unlockStyle", unlockStyle);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "date", date);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTouchTimes", adsTouchTimes);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "unlockCount", unlockCount);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "insertSwitch", insertSwitch);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "videoFeedSwitch", videoFeedSwitch);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTripPercent", adsTripPercent);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTouchCount", adsTouchCount);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsStartPosition", adsStartPosition);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "bannerSwitch", bannerSwitch);
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "rewardSwitch", rewardSwitch);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getAdsStartPosition() {
        return this.adsStartPosition;
    }

    @Override
    public int getAdsTouchTimes() {
        return adsTouchTimes;
    }

    @Override
    public int getAdsTouchCount() {
        return adsTouchCount;
    }

    @Override
    public int getAdsTripPercent() {
        return adsTripPercent;
    }

    @Override
    public int getBannerSwitch() {
        return bannerSwitch;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public int getInsertSwitch() {
        return insertSwitch;
    }

    @Override
    public int getRewardSwitch() {
        return rewardSwitch;
    }

    @Override
    public int getUnlockCount() {
        return unlockCount;
    }

    @Override
    public int getUnlockStyle() {
        return unlockStyle;
    }

    @Override
    public int getVideoFeedSwitch() {
        return videoFeedSwitch;
    }

    @Override
    public void setAdsStartPosition(int i) {
        // The int setters have no early return, so each call writes its key even when the value is
        // the same.
        this.adsStartPosition = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsStartPosition", i);
    }

    @Override
    public void setAdsTouchCount(int i) {
        this.adsTouchCount = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTouchCount", i);
    }

    @Override
    public void setAdsTouchTimes(int i) {
        this.adsTouchTimes = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTouchTimes", i);
    }

    @Override
    public void setAdsTripPercent(int i) {
        this.adsTripPercent = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "adsTripPercent", i);
    }

    @Override
    public void setBannerSwitch(int i) {
        this.bannerSwitch = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "bannerSwitch", i);
    }

    @Override
    public void setDate(String s) {
        // The check compares references, so only the same String object is skipped. Null is stored
        // as "", so the date field never holds null after this call.
        if (s == this.date) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.date = s;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "date", s);
    }

    @Override
    public void setInsertSwitch(int i) {
        this.insertSwitch = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "insertSwitch", i);
    }

    @Override
    public void setRewardSwitch(int i) {
        this.rewardSwitch = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "rewardSwitch", i);
    }

    @Override
    public void setUnlockCount(int i) {
        this.unlockCount = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "unlockCount", i);
    }

    @Override
    public void setUnlockStyle(int i) {
        this.unlockStyle = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "unlockStyle", i);
    }

    @Override
    public void setVideoFeedSwitch(int i) {
        this.videoFeedSwitch = i;
        StorageManager.INSTANCE.getStore().put("app_ads_cfg_bean", "videoFeedSwitch", i);
    }

    @Override
    public void saveByObj(AdsCfgBean adsCfgBean) {
        // Copies all eleven values from the given bean, each through its setter, so each one
        // reaches the store as it is set. A null date from the source is stored as "", and a date
        // that is the same String object as the current one is not rewritten. The argument must
        // not be null, because its getters are called directly.
        setUnlockStyle(adsCfgBean.getUnlockStyle());
        setDate(adsCfgBean.getDate());
        setAdsTouchTimes(adsCfgBean.getAdsTouchTimes());
        setUnlockCount(adsCfgBean.getUnlockCount());
        setInsertSwitch(adsCfgBean.getInsertSwitch());
        setVideoFeedSwitch(adsCfgBean.getVideoFeedSwitch());
        setAdsTripPercent(adsCfgBean.getAdsTripPercent());
        setAdsTouchCount(adsCfgBean.getAdsTouchCount());
        setAdsStartPosition(adsCfgBean.getAdsStartPosition());
        setBannerSwitch(adsCfgBean.getBannerSwitch());
        setRewardSwitch(adsCfgBean.getRewardSwitch());
    }


}
