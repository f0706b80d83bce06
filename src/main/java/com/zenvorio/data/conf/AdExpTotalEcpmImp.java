/*
 * Holds two values under table ad_exp_total_ecpm: a map of ECPM amounts still to report, keyed by
 * string, and a running integer total. loadMulti reads both from the store, passing the current
 * total as the fallback, and saveMulti writes both. setExpTotalEcpm writes the total through at
 * once, while setWaitReportEcpm only replaces the map contents in memory.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiData;
import com.lrz.multi.MultiHashMap;

import java.util.Map;

import app.data.EcpmConfig;
import app.multi.store.ConfigHolder;
import app.multi.store.JsonHolder;

public  final class AdExpTotalEcpmImp implements IMultiData , EcpmConfig {

    //缓存未上报的广告ecpm
    public Map<String, Integer> waitReportEcpm =  new MultiHashMap<>("ad_exp_total_ecpm","wait_report_ecpm");

    //缓存曝光的总ecpm
    public int expTotalEcpm = 0;


    @Override
    public void setWaitReportEcpm(Map<String, Integer> waitReportEcpm) {
        // Same map: returning here keeps clear() from wiping the entries putAll would then copy.
        if(waitReportEcpm == this.waitReportEcpm){
            return;
        }
        if(waitReportEcpm == null){
            // A null argument leaves the map empty.
            waitReportEcpm = new MultiHashMap<>("ad_exp_total_ecpm","wait_report_ecpm");
        }
        this.waitReportEcpm.clear();
        this.waitReportEcpm.putAll(waitReportEcpm);
    }

    @Override
    public void loadMulti(boolean force) {
        waitReportEcpm = new MultiHashMap<>("ad_exp_total_ecpm","wait_report_ecpm");
        // The trailing {} makes an anonymous subclass, so the Integer type argument stays visible
        // in its class signature at run time.
        waitReportEcpm.putAll(ConfigHolder.instance.getStore().get("ad_exp_total_ecpm","wait_report_ecpm",new MultiHashMap<Integer>("ad_exp_total_ecpm","wait_report_ecpm"){}));
        expTotalEcpm = ConfigHolder.instance.getStore().get("ad_exp_total_ecpm","exp_total_ecpm",expTotalEcpm);
    }

    @Override
    public void saveMulti() {
        ConfigHolder.instance.getStore().set("ad_exp_total_ecpm","wait_report_ecpm",waitReportEcpm);
        ConfigHolder.instance.getStore().set("ad_exp_total_ecpm","exp_total_ecpm",expTotalEcpm);
    }

    @Override
    public String toString() {
        return JsonHolder.json.toJson(this);
    }

    @Override
    public Map<String, Integer> getWaitReportEcpm() {
        return waitReportEcpm;
    }

    @Override
    public int getExpTotalEcpm() {
        return expTotalEcpm;
    }

    @Override
    public void setExpTotalEcpm(int expTotalEcpm) {
        // There is no guard here, so the store write happens on every call, even for an unchanged
        // value.
        this.expTotalEcpm = expTotalEcpm;
        ConfigHolder.instance.getStore().set("ad_exp_total_ecpm","exp_total_ecpm",expTotalEcpm);
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public String tableName() {
        return "ad_exp_total_ecpm";
    }
}
