/*
 * Makes AppPopAdConf persistent in store table app_pop_ad_conf. Each setter updates its inherited
 * field and writes that single key at once; loadMulti reads all five back with the current values
 * as fallbacks, saveMulti writes all five, and saveByObj copies another AppPopAdConf through the
 * setters. It overrides every annotated getter and setter, so code typed as AppPopAdConf reaches
 * the write-through versions.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.multi.store.ConfigHolder;
import app.multi.store.JsonHolder;

public final class AppPopAdConfImp extends AppPopAdConf implements IMultiData,
    IMultiClassData<AppPopAdConf> {

  public AppPopAdConfImp() {
    // Java already zeroes int fields; these zeros are the fallbacks the first loadMulti passes in.
    this.popCount = 0;
    this.popInterval = 0;
    this.readTime = 0;
    this.popTime = 0;
    this.reqTime = 0;
  }

  @Override
  public int getPopCount() {
    return popCount;
  }

  @Override
  public int getPopInterval() {
    return popInterval;
  }

  @Override
  public int getPopTime() {
    return popTime;
  }

  @Override
  public int getReadTime() {
    return readTime;
  }

  @Override
  public int getReqTimeLimit() {
    return reqTime;
  }

  @Override
  public void loadMulti(boolean force) {
    // Keys match the field names, and the reqTime key is read into the field behind
    // getReqTimeLimit.
    this.popCount = ConfigHolder.instance.getStore()
        .get("app_pop_ad_conf", "popCount", popCount);
    this.popInterval = ConfigHolder.instance.getStore()
        .get("app_pop_ad_conf", "popInterval", popInterval);
    this.readTime = ConfigHolder.instance.getStore()
        .get("app_pop_ad_conf", "readTime", readTime);
    this.popTime = ConfigHolder.instance.getStore()
        .get("app_pop_ad_conf", "popTime", popTime);
    this.reqTime = ConfigHolder.instance.getStore()
        .get("app_pop_ad_conf", "reqTime", reqTime);
  }

  @Override
  public void saveMulti() {
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popCount", popCount);
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popInterval", popInterval);
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "readTime", readTime);
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popTime", popTime);
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "reqTime", reqTime);
  }

  @Override
  public void setPopCount(int popCount) {
    this.popCount = popCount;
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popCount", popCount);
  }

  @Override
  public void setPopInterval(int popInterval) {
    this.popInterval = popInterval;
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popInterval", popInterval);
  }

  @Override
  public void setPopTime(int popTime) {
    this.popTime = popTime;
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "popTime", popTime);
  }

  @Override
  public void setReadTime(int readTime) {
    this.readTime = readTime;
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "readTime", readTime);
  }

  @Override
  public void setReqTimeLimit(int reqTimeLimit) {
    // The argument is named reqTimeLimit but lands in reqTime and under the reqTime key, the same
    // key loadMulti reads.
    this.reqTime = reqTimeLimit;
    ConfigHolder.instance.getStore().set("app_pop_ad_conf", "reqTime", reqTimeLimit);
  }

  @Override
  public boolean isLazy() {
    return false;
  }

  @Override
  public String tableName() {
    return "app_pop_ad_conf";
  }

  @Override
  public String toString() {
    // Replaces the labelled text of AppPopAdConf.toString with JsonHolder.json output.
    return JsonHolder.json.toJson(this);
  }

  @Override
  public void saveByObj(AppPopAdConf obj) {
    // Five setters mean five separate store writes, each made even when the value is unchanged
    // since the int setters have no guard; a null obj throws NullPointerException at the first
    // getter.
    this.setPopCount(obj.getPopCount());
    this.setPopInterval(obj.getPopInterval());
    this.setReadTime(obj.getReadTime());
    this.setPopTime(obj.getPopTime());
    this.setReqTimeLimit(obj.getReqTimeLimit());
  }
}
