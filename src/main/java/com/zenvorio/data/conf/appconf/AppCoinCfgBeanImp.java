/*
 * Persists one coin setting, switchStatus, inherited from CoinCfgBean, in the "app_coin_cfg_bean"
 * table. The constructor sets it to 0, and loadMulti reads it with the current value as the
 * default. Both setSwitchStatus and saveByObj write it to the store at once.
 */
package com.zenvorio.data.conf.appconf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.config.bean.CoinCfgBean;
import common.store.core.JsonUtil;
import app.support.storage.StorageManager;

public final class AppCoinCfgBeanImp extends CoinCfgBean implements IMultiClassData<CoinCfgBean>, IMultiData {

    public AppCoinCfgBeanImp() {
        super();
        switchStatus = 0;
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "app_coin_cfg_bean";
    }

    @Override
    public void loadMulti(boolean b) {
        switchStatus = StorageManager.INSTANCE.getStore().get("app_coin_cfg_bean", "switchStatus", switchStatus);
    }

    @Override
    public void saveMulti() {
        StorageManager.INSTANCE.getStore().put("app_coin_cfg_bean", "switchStatus", switchStatus);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public int getSwitchStatus() {
        return this.switchStatus;
    }

    @Override
    public void saveByObj(CoinCfgBean coinCfgBean) {
        // Copies the source's value through the setter, so it is stored immediately. The source
        // must not be null.
        setSwitchStatus(coinCfgBean.getSwitchStatus());
    }

    @Override
    public void setSwitchStatus(int i) {
        this.switchStatus = i;
        StorageManager.INSTANCE.getStore().put("app_coin_cfg_bean", "switchStatus", i);
    }
}
