/*
 * Backs the device and install identity fields of AppInfoConfig with the store table
 * app_info_conf. The constructor starts every string at "" and isFirstStart at true, and loadMulti
 * reads each field from the store with its current value as fallback, so before any load those
 * starting values are what the fallbacks pass in. Each setter updates one field and writes it
 * through at once, saveMulti rewrites all fourteen keys, and saveByObj copies another
 * AppInfoConfig through the setters. Key names must match across loadMulti, saveMulti and the
 * setters; most reuse the field name while three use snake case.
 */
package com.zenvorio.data.conf;

import com.lrz.multi.Interface.IMultiClassData;
import com.lrz.multi.Interface.IMultiData;

import app.data.AppInfoConfig;
import app.multi.store.ConfigHolder;
import app.multi.store.JsonHolder;

public final class AppInfoConfImp extends AppInfoConfig implements IMultiData, IMultiClassData<AppInfoConfig> {

  public AppInfoConfImp() {
    this.srcChannelId = "";
    this.deviceId = "";
    // 0L is the install time fallback passed to the first loadMulti.
    this.appInstallTime = 0L;
    this.ip = "";
    this.userAgent = "";
    this.activeTags = "";
    this.uuid = "";
    // isFirstStart starts true, so before anything is loaded or set the instance reports a first
    // start.
    this.isFirstStart = true;
    this.dpChan = "";
    this.insId = "";
    this.udid = "";
    this.androidId = "";
    this.channelId = "";
    this.oaid = "";
  }

  @Override
  public void setUdid(String udid) {
    // Reference comparison: the write is skipped only when the same String object is passed back,
    // as happens when saveByObj is given this instance.
    if (udid == this.udid) {
      return;
    }
    if (udid == null) {
      // Null is stored as "", so the field stays non-null through the setter.
      udid = "";
    }
    this.udid = udid;
    ConfigHolder.instance.getStore().set("app_info_conf", "udid", udid);
  }

  @Override
  public void setUuid(String uuid) {
    if (uuid == this.uuid) {
      return;
    }
    if (uuid == null) {
      uuid = "";
    }
    this.uuid = uuid;
    ConfigHolder.instance.getStore().set("app_info_conf", "uuid", uuid);
  }

  @Override
  public void saveByObj(AppInfoConfig obj) {
    // Each setter call writes its own key immediately, so copying makes up to fourteen separate
    // store writes rather than one batch; obj must be non-null or the first getter call throws
    // NullPointerException.
    this.setSrcChannelId(obj.getSrcChannelId());
    this.setDeviceId(obj.getDeviceId());
    // setAppInstallTime and setFirstStart have no skip check, so they write even when the value is
    // unchanged.
    this.setAppInstallTime(obj.getAppInstallTime());
    this.setIp(obj.getIp());
    this.setUserAgent(obj.getUserAgent());
    this.setActiveTags(obj.getActiveTags());
    this.setUuid(obj.getUuid());
    this.setFirstStart(obj.isFirstStart());
    this.setDpChan(obj.getDpChan());
    this.setInsId(obj.getInsId());
    this.setUdid(obj.getUdid());
    this.setAndroidId(obj.getAndroidId());
    this.setChannelId(obj.getChannelId());
    this.setOaid(obj.getOaid());
  }

  @Override
  public void loadMulti(boolean force) {
    // Keys here must be spelled as in saveMulti and the setters; srcChannelId is camel case while
    // device_id, android_id and channel_id below are snake case, so renaming one in a single place
    // splits a value across two keys.
    this.srcChannelId = ConfigHolder.instance.getStore()
        .get("app_info_conf", "srcChannelId", this.srcChannelId == null ? "" : this.srcChannelId);
    this.deviceId = ConfigHolder.instance.getStore()
        .get("app_info_conf", "device_id", this.deviceId == null ? "" : this.deviceId);
    // Primitive fields cannot be null, so they are passed as the fallback directly.
    this.appInstallTime = ConfigHolder.instance.getStore()
        .get("app_info_conf", "appInstallTime", this.appInstallTime);
    this.ip = ConfigHolder.instance.getStore()
        .get("app_info_conf", "ip", this.ip == null ? "" : this.ip);
    this.userAgent = ConfigHolder.instance.getStore()
        .get("app_info_conf", "userAgent", this.userAgent == null ? "" : this.userAgent);
    this.activeTags = ConfigHolder.instance.getStore()
        .get("app_info_conf", "activeTags", this.activeTags == null ? "" : this.activeTags);
    this.uuid = ConfigHolder.instance.getStore()
        .get("app_info_conf", "uuid", this.uuid == null ? "" : this.uuid);
    this.isFirstStart = ConfigHolder.instance.getStore()
        .get("app_info_conf", "isFirstStart", this.isFirstStart);
    this.dpChan = ConfigHolder.instance.getStore()
        .get("app_info_conf", "dpChan", this.dpChan == null ? "" : this.dpChan);
    this.insId = ConfigHolder.instance.getStore()
        .get("app_info_conf", "insId", this.insId == null ? "" : this.insId);
    this.udid = ConfigHolder.instance.getStore()
        .get("app_info_conf", "udid", this.udid == null ? "" : this.udid);
    this.androidId = ConfigHolder.instance.getStore()
        .get("app_info_conf", "android_id", this.androidId == null ? "" : this.androidId);
    this.channelId = ConfigHolder.instance.getStore()
        .get("app_info_conf", "channel_id", this.channelId == null ? "" : this.channelId);
    // oaid is the last key read; a new field needs a matching line here, in saveMulti, in its
    // setter and in saveByObj, or it will not round-trip.
    this.oaid = ConfigHolder.instance.getStore()
        .get("app_info_conf", "oaid", this.oaid == null ? "" : this.oaid);
  }

  @Override
  public void saveMulti() {
    // Writes all fourteen keys regardless of change; values assigned to the fields directly rather
    // than through a setter reach the store only through this call.
    ConfigHolder.instance.getStore().set("app_info_conf", "srcChannelId", srcChannelId);
    ConfigHolder.instance.getStore().set("app_info_conf", "device_id", deviceId);
    ConfigHolder.instance.getStore().set("app_info_conf", "appInstallTime", appInstallTime);
    ConfigHolder.instance.getStore().set("app_info_conf", "ip", ip);
    ConfigHolder.instance.getStore().set("app_info_conf", "userAgent", userAgent);
    ConfigHolder.instance.getStore().set("app_info_conf", "activeTags", activeTags);
    ConfigHolder.instance.getStore().set("app_info_conf", "uuid", uuid);
    ConfigHolder.instance.getStore().set("app_info_conf", "isFirstStart", isFirstStart);
    ConfigHolder.instance.getStore().set("app_info_conf", "dpChan", dpChan);
    ConfigHolder.instance.getStore().set("app_info_conf", "insId", insId);
    ConfigHolder.instance.getStore().set("app_info_conf", "udid", udid);
    ConfigHolder.instance.getStore().set("app_info_conf", "android_id", androidId);
    ConfigHolder.instance.getStore().set("app_info_conf", "channel_id", channelId);
    ConfigHolder.instance.getStore().set("app_info_conf", "oaid", oaid);
  }

  @Override
  public String toString() {
    return JsonHolder.json.toJson(this);
  }

  @Override
  public boolean isLazy() {
    return false;
  }

  @Override
  public String tableName() {
    return "app_info_conf";
  }

  @Override
  public String getActiveTags() {
    return activeTags;
  }

  @Override
  public void setOaid(String oaid) {
    if (oaid == this.oaid) {
      return;
    }
    if (oaid == null) {
      oaid = "";
    }
    this.oaid = oaid;
    ConfigHolder.instance.getStore().set("app_info_conf", "oaid", oaid);
  }

  @Override
  public void setSrcChannelId(String srcChannelId) {
    if (srcChannelId == this.srcChannelId) {
      return;
    }
    if (srcChannelId == null) {
      srcChannelId = "";
    }
    this.srcChannelId = srcChannelId;
    ConfigHolder.instance.getStore().set("app_info_conf", "srcChannelId", srcChannelId);
  }

  @Override
  public void setUserAgent(String userAgent) {
    if (userAgent == this.userAgent) {
      return;
    }
    if (userAgent == null) {
      userAgent = "";
    }
    this.userAgent = userAgent;
    ConfigHolder.instance.getStore().set("app_info_conf", "userAgent", userAgent);
  }

  @Override
  public String getAndroidId() {
    return androidId;
  }

  @Override
  public long getAppInstallTime() {
    return appInstallTime;
  }

  @Override
  public String getChannelId() {
    return channelId;
  }

  @Override
  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public String getDpChan() {
    return dpChan;
  }

  @Override
  public String getInsId() {
    return insId;
  }

  @Override
  public String getIp() {
    return ip;
  }

  /**
   * Reads the field only; within this class it changes through setFirstStart or loadMulti.
   */
  @Override
  public boolean isFirstStart() {
    return isFirstStart;
  }

  @Override
  public String getOaid() {
    return oaid;
  }

  @Override
  public String getSrcChannelId() {
    return srcChannelId;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public String getUdid() {
    return udid;
  }

  @Override
  public String getUuid() {
    return uuid;
  }

  @Override
  public void setActiveTags(String activeTags) {
    if (activeTags == this.activeTags) {
      return;
    }
    if (activeTags == null) {
      activeTags = "";
    }
    this.activeTags = activeTags;
    ConfigHolder.instance.getStore().set("app_info_conf", "activeTags", activeTags);
  }

  @Override
  public void setAndroidId(String androidId) {
    if (androidId == this.androidId) {
      return;
    }
    if (androidId == null) {
      androidId = "";
    }
    this.androidId = androidId;
    // Stored under android_id, not the field name.
    ConfigHolder.instance.getStore().set("app_info_conf", "android_id", androidId);
  }

  @Override
  public void setAppInstallTime(long appInstallTime) {
    this.appInstallTime = appInstallTime;
    // appInstallTime is a long, so no null or same-value check applies and each call writes.
    ConfigHolder.instance.getStore().set("app_info_conf", "appInstallTime", appInstallTime);
  }

  @Override
  public void setChannelId(String channelId) {
    if (channelId == this.channelId) {
      return;
    }
    if (channelId == null) {
      channelId = "";
    }
    this.channelId = channelId;
    // The key is channel_id, matching loadMulti and saveMulti.
    ConfigHolder.instance.getStore().set("app_info_conf", "channel_id", channelId);
  }

  @Override
  public void setDeviceId(String deviceId) {
    if (deviceId == this.deviceId) {
      return;
    }
    if (deviceId == null) {
      deviceId = "";
    }
    this.deviceId = deviceId;
    // The key is device_id, matching loadMulti and saveMulti.
    ConfigHolder.instance.getStore().set("app_info_conf", "device_id", deviceId);
  }

  @Override
  public void setDpChan(String dpChan) {
    if (dpChan == this.dpChan) {
      return;
    }
    if (dpChan == null) {
      dpChan = "";
    }
    this.dpChan = dpChan;
    ConfigHolder.instance.getStore().set("app_info_conf", "dpChan", dpChan);
  }

  @Override
  public void setFirstStart(boolean firstStart) {
    this.isFirstStart = firstStart;
    // Stored as isFirstStart; the field and key share that name while the setter drops the is
    // prefix.
    ConfigHolder.instance.getStore().set("app_info_conf", "isFirstStart", firstStart);
  }

  @Override
  public void setInsId(String insId) {
    if (insId == this.insId) {
      return;
    }
    if (insId == null) {
      insId = "";
    }
    this.insId = insId;
    ConfigHolder.instance.getStore().set("app_info_conf", "insId", insId);
  }

  @Override
  public void setIp(String ip) {
    if (ip == this.ip) {
      return;
    }
    if (ip == null) {
      ip = "";
    }
    this.ip = ip;
    ConfigHolder.instance.getStore().set("app_info_conf", "ip", ip);
  }
}
