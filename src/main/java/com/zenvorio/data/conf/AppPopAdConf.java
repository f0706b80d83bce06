/*
 * Plain serializable holder for five integer pop-up ad settings, bound to the config table
 * app_pop_ad_conf through the ConfigClass, ConfigGetter and ConfigSetter annotations and to JSON
 * names through SerializedName. Its getters and setters only read and write fields; the subclass
 * AppPopAdConfImp adds the store writes.
 */
package com.zenvorio.data.conf;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "app_pop_ad_conf")
public class AppPopAdConf implements Serializable {

  /**
   * Each field's JSON name matches the name used in its getter and setter annotations, so one key
   * names the value in both places.
   */
  @SerializedName(value = "popCount")
  public int popCount;
  @SerializedName(value = "popInterval")
  public int popInterval;
  @SerializedName(value = "popTime")
  public int popTime;
  @SerializedName(value = "readTime")
  public int readTime;
  @SerializedName(value = "reqTime")
  public int reqTime;

  @ConfigGetter(name = "popCount")
  public int getPopCount() {
    return popCount;
  }

  @ConfigGetter(name = "popInterval")
  public int getPopInterval() {
    return popInterval;
  }

  @ConfigGetter(name = "popTime")
  public int getPopTime() {
    return popTime;
  }
  /**
   * 配置的当日累计阅读时长
   * @return 返回当日累计阅读时长
   */
  @ConfigGetter(name = "readTime")
  public int getReadTime() {
    return readTime;
  }

  /**
   * The method is called getReqTimeLimit, but its annotation names reqTime, matching the field and
   * the JSON key.
   */
  @ConfigGetter(name = "reqTime")
  public int getReqTimeLimit() {
    return reqTime;
  }

  @ConfigSetter(name = "popCount")
  public void setPopCount(int popCount) {
    this.popCount = popCount;
  }

  @ConfigSetter(name = "popInterval")
  public void setPopInterval(int popInterval) {
    this.popInterval = popInterval;
  }

  @ConfigSetter(name = "popTime")
  public void setPopTime(int popTime) {
    this.popTime = popTime;
  }

  @ConfigSetter(name = "readTime")
  public void setReadTime(int readTime) {
    this.readTime = readTime;
  }

  @ConfigSetter(name = "reqTime")
  public void setReqTimeLimit(int reqTimeLimit) {
    this.reqTime = reqTimeLimit;
  }

  public static final int POP_TYPE_FIRST_BOOT = 1;
  public static final int POP_TYPE_ALL_TIME = 2;

  @Override
  public String toString() {
    // AppPopAdConfImp overrides this labelled text with JSON output.
    return "AppPopAdConfig{" + "弹窗时间类型 =" + popTime + ", 最大弹窗显示次数 ="
        + popCount + ", 弹窗广告请求最大时长 ="
        + reqTime + ", 配置的当日累计阅读时长 ="
        + readTime + '}';
  }
}
