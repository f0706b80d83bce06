/*
 * Holds the app's top-level configuration: the request time and the source-type list live in this
 * object and its own store table. Every other section is read from, and written into, the shared
 * instance that CacheManager returns for that section's class. Setters copy values field by field
 * into that instance and use a newly built default bean when given null. saveByObj pushes a whole
 * AppConfData through those setters. loadMulti and saveMulti move only the two local fields to and
 * from ConfigStore.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiArrayList;

import java.util.List;

import app.config.bean.AdsCfgBean;
import app.config.bean.AppConfData;
import app.config.bean.CoinCfgBean;
import app.config.bean.DefaultMenuConfBean;
import app.config.bean.HotSplashConfBean;
import app.config.bean.RefreshCfgBean;
import app.config.bean.SourceCfgBean;
import app.config.bean.SourceTypeItem;
import app.config.bean.VideoFreeCfgBean;
import app.config.bean.VipCfgBean;
import app.config.bean.WzCfgBean;
import app.core.GlobalState;
import app.lib.cache.CacheManager;
import common.store.core.ConfigStore;
import common.store.core.JsonUtil;

public final class AppConfDataBeanImp extends AppConfData implements IMultiData, IMultiClassData<AppConfData> {

    /**
     * Starts with a zero request time and an empty list; nothing is read from the store until
     * loadMulti runs.
     */
    public AppConfDataBeanImp() {
        requestTime = 0;
        sourceTypeCfg = new MultiArrayList<>("app_conf_data_bean", "sourceTypeCfg");
    }

    @Override
    public void loadMulti(boolean force) {

        // The current field value is passed as the default argument of the store read.
        requestTime = ConfigStore.INSTANCE.getStore().get(tableName(), "requestTime", requestTime);
        // A new list object replaces the old one, so a reference taken earlier from
        // getSourceTypeCfg does not see the loaded entries.
        sourceTypeCfg = new MultiArrayList<SourceTypeItem>("app_conf_data_bean", "sourceTypeCfg");
        // The empty anonymous subclass gives the default argument a class whose generic superclass
        // records SourceTypeItem as the element type; the returned elements are appended to the
        // new list.
        sourceTypeCfg.addAll(ConfigStore.INSTANCE.getStore().get(tableName(), "sourceTypeCfg", new MultiArrayList<SourceTypeItem>("app_conf_data_bean", "sourceTypeCfg") {
        }));
    }

    @Override
    public void saveMulti() {
        // Only these two values go to this table; each other section lives in the instance
        // CacheManager holds for its class.
        ConfigStore.INSTANCE.getStore().put(tableName(), "requestTime", requestTime);
        ConfigStore.INSTANCE.getStore().put(tableName(), "sourceTypeCfg", sourceTypeCfg);
    }

    @Override
    public String toString() {
        // Gson serializes fields, not getters, so the CacheManager-backed sections appear only if
        // they are also held in fields.
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public AdsCfgBean getAdsCfg() {
        // Returns the instance CacheManager holds for the class, not a field of this object; the
        // other section getters follow the same pattern.
        return CacheManager.INSTANCE.get(AdsCfgBean.class);
    }

    /**
     * 金币功能配置开关
     */
    @Override
    public CoinCfgBean getCoinCfg() {
        return CacheManager.INSTANCE.get(CoinCfgBean.class);
    }

    @Override
    public WzCfgBean getWzCfg() {
        return CacheManager.INSTANCE.get(WzCfgBean.class);
    }

    /**
     * 默认主页
     */
    @Override
    public DefaultMenuConfBean getDefaultMenuCfg() {
        return CacheManager.INSTANCE.get(DefaultMenuConfBean.class);
    }

    @Override
    public HotSplashConfBean getHotSplashConf() {
        return CacheManager.INSTANCE.get(HotSplashConfBean.class);
    }

    @Override
    public RefreshCfgBean getRefreshCfg() {
        return CacheManager.INSTANCE.get(RefreshCfgBean.class);
    }

    /**
     * 配置更新时间
     */
    @Override
    public long getRequestTime() {
        return requestTime;
    }

    @Override
    public SourceCfgBean getSourceCfg() {
        return CacheManager.INSTANCE.get(SourceCfgBean.class);
    }

    /**
     * source type list
     */
    @Override
    public List<SourceTypeItem> getSourceTypeCfg() {
        // Returns the live list, so edits made by the caller change this object's state directly.
        return sourceTypeCfg;
    }

    @Override
    public VideoFreeCfgBean getStartFreeSeqCfg() {
        return CacheManager.INSTANCE.get(VideoFreeCfgBean.class);
    }

    @Override
    public VipCfgBean getVipCfg() {
        return CacheManager.INSTANCE.get(VipCfgBean.class);
    }

    @Override
    public void setAdsCfg(AdsCfgBean config) {
        // A null argument is replaced by a new AppAdsCfgBeanImp, so every property below is then
        // copied from that default instance.
        if (config == null) {
            config = new AppAdsCfgBeanImp();
        }

        // Values are copied into the existing cached instance rather than replacing it, so holders
        // of that instance see the new values.
        CacheManager.INSTANCE.get(AdsCfgBean.class).setUnlockStyle(config.getUnlockStyle());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setDate(config.getDate());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setAdsTouchTimes(config.getAdsTouchTimes());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setUnlockCount(config.getUnlockCount());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setInsertSwitch(config.getInsertSwitch());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setVideoFeedSwitch(config.getVideoFeedSwitch());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setAdsTripPercent(config.getAdsTripPercent());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setAdsTouchCount(config.getAdsTouchCount());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setAdsStartPosition(config.getAdsStartPosition());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setBannerSwitch(config.getBannerSwitch());
        CacheManager.INSTANCE.get(AdsCfgBean.class).setRewardSwitch(config.getRewardSwitch());
    }

    @Override
    public void setWzCfg(WzCfgBean config) {
        if (config == null) {
            // With null, a new AppWZConfImp is used, so wzSwitch is reset to 0.
            config = new AppWZConfImp();
        }
        CacheManager.INSTANCE.get(WzCfgBean.class).setWzSwitch(config.getWzSwitch());
    }

    /**
     * 金币功能配置开关
     */
    @Override
    public void setCoinCfg(CoinCfgBean coinCfgBean) {
        if (coinCfgBean == null) {
            coinCfgBean = new AppCoinCfgBeanImp();
        }
        CacheManager.INSTANCE.get(CoinCfgBean.class).setSwitchStatus(coinCfgBean.getSwitchStatus());
    }

    /**
     * 默认主页
     */
    @Override
    public void setDefaultMenuCfg(DefaultMenuConfBean config) {
        if (config == null) {
            // With null, the DefaultMenuCfgImp defaults apply: defaultMenu 1 and an empty menu
            // list.
            config = new DefaultMenuCfgImp();
        }
        CacheManager.INSTANCE.get(DefaultMenuConfBean.class).setDefaultMenu(config.getDefaultMenu());
        CacheManager.INSTANCE.get(DefaultMenuConfBean.class).setMenuList(config.getMenuList());
    }

    @Override
    public void setHotSplashConf(HotSplashConfBean config) {
        if (config == null) {
            // Null resets the hot start time to 30, the HotSplashConfImp default.
            config = new HotSplashConfImp();
        }

        CacheManager.INSTANCE.get(HotSplashConfBean.class).setHotStartTime(config.getHotStartTime());
    }

    @Override
    public void setRefreshCfg(RefreshCfgBean config) {
        if (config == null) {
            config = new AppRefreshCfgBeanImp();
        }

        CacheManager.INSTANCE.get(RefreshCfgBean.class).setValue(config.getValue());
    }

    /**
     * 配置更新时间
     */
    @Override
    public void setRequestTime(long config) {
        requestTime = config;
        // Written to the store at once, so no later saveMulti call is needed for this value.
        ConfigStore.INSTANCE.getStore().put(tableName(), "requestTime", config);
    }

    @Override
    public void setSourceCfg(SourceCfgBean config) {
        if (config == null) {
            // Null falls back to from = 0, which makes the flag below false.
            config = new AppSourceCfgBeanImp();
        }
        CacheManager.INSTANCE.get(SourceCfgBean.class).setFrom(config.getFrom());
        // The flag is true only when from equals 2; from 0 or 1 leaves it false.
        GlobalState.isInForeground = config.getFrom() == 2;
    }

    /**
     * source type list
     */
    @Override
    public void setSourceTypeCfg(List<SourceTypeItem> list) {
        // Guards self-assignment: clearing first and then adding from the same list would leave it
        // empty.
        if (list == sourceTypeCfg) {
            return;
        }
        if (list == null) {
            // Null becomes an empty list, so the list ends up empty.
            list = new MultiArrayList<SourceTypeItem>("app_conf_data_bean", "sourceTypeCfg");
        }

        // Refilled in place rather than replaced, so earlier references from getSourceTypeCfg stay
        // current.
        sourceTypeCfg.clear();
        sourceTypeCfg.addAll(list);
    }

    @Override
    public void setStartFreeSeqCfg(VideoFreeCfgBean config) {
        if (config == null) {
            // Null resets price and value to 0.
            config = new AppVideoFreeConfImp();
        }

        CacheManager.INSTANCE.get(VideoFreeCfgBean.class).setPrice(config.getPrice());
        CacheManager.INSTANCE.get(VideoFreeCfgBean.class).setValue(config.getValue());
    }

    @Override
    public void setVipCfg(VipCfgBean config) {
        if (config == null) {
            // Null resets both switches to 0.
            config = new AppVipCfgBeanImp();
        }
        CacheManager.INSTANCE.get(VipCfgBean.class).setSwitchStatus(config.getSwitchStatus());
        CacheManager.INSTANCE.get(VipCfgBean.class).setPlayVipUnlockSwitch(config.getPlayVipUnlockSwitch());
    }

    @Override
    public void saveByObj(AppConfData instance) {

        // Sections are merged into the cached instances rather than swapped in, and any section
        // the source returns as null is reset to its default; the source itself must not be null.
        setRequestTime(instance.getRequestTime());
        setVipCfg(instance.getVipCfg());
        setStartFreeSeqCfg(instance.getStartFreeSeqCfg());
        setWzCfg(instance.getWzCfg());
        setSourceTypeCfg(instance.getSourceTypeCfg());
        setAdsCfg(instance.getAdsCfg());
        setRefreshCfg(instance.getRefreshCfg());
        setSourceCfg(instance.getSourceCfg());
        setHotSplashConf(instance.getHotSplashConf());
        setDefaultMenuCfg(instance.getDefaultMenuCfg());
        setCoinCfg(instance.getCoinCfg());
    }

    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public String tableName() {
        // The same literal is passed to every MultiArrayList built here; keep them identical.
        return "app_conf_data_bean";
    }
}
