/*
 * Keeps the ad configuration in the "ad_conf" table of the store from StorageManager: eight
 * strings plus a long preload time and an int banner style. loadMulti reads every field, saveMulti
 * writes every field, and each setter changes its field and writes only that key straight away.
 * Getters just return the fields, so they give the initializer defaults until loadMulti or a
 * setter runs. Some stored keys differ from the field names (touch_conf, pre_load_time,
 * banner_style, reward_touch), while videoBanner and theaterAd keep theirs. Any new field
 * therefore needs the same key in loadMulti, saveMulti and its setter.
 */
package com.zenvorio.data.conf.ad;

import com.lrz.multi.Interface.IMultiData;

import app.ad.cache.AdConfig2;
import common.store.core.JsonUtil;
import app.support.storage.StorageManager;

public final class AdConfImp implements IMultiData, AdConfig2 {

    public String reward = "";
    public String touchConf = "";
    public long preLoadTime = 0;   // 广告策略预加载时间
    public String insert = "";
    public String draw = "";
    public String splash = "";
    public int bannerStyle = 0;  // banner 样式
    public String videoBanner = "";
    public String theaterAd = "";
    public String rewardTouch = "";

    @Override
    public boolean isLazy() {
        // This returns false, while the other classes here return true.
        return false;
    }

    @Override
    public String tableName() {
        return "ad_conf";
    }

    @Override
    public void loadMulti(boolean b) {
        // Every read uses the field's current value as its default, so a missing key leaves
        // preLoadTime and bannerStyle at 0. Null strings become "" first, so no string read gets a
        // null default.
        reward = StorageManager.INSTANCE.getStore().get("ad_conf", "reward", reward == null ? "" : reward);
        touchConf = StorageManager.INSTANCE.getStore().get("ad_conf", "touch_conf", touchConf == null ? "" : touchConf);
        preLoadTime = StorageManager.INSTANCE.getStore().get("ad_conf", "pre_load_time", preLoadTime);
        insert = StorageManager.INSTANCE.getStore().get("ad_conf", "insert", insert == null ? "" : insert);
        draw = StorageManager.INSTANCE.getStore().get("ad_conf", "draw", draw == null ? "" : draw);
        splash = StorageManager.INSTANCE.getStore().get("ad_conf", "splash", splash == null ? "" : splash);
        bannerStyle = StorageManager.INSTANCE.getStore().get("ad_conf", "banner_style", bannerStyle);
        videoBanner = StorageManager.INSTANCE.getStore().get("ad_conf", "videoBanner", videoBanner == null ? "" : videoBanner);
        theaterAd = StorageManager.INSTANCE.getStore().get("ad_conf", "theaterAd", theaterAd == null ? "" : theaterAd);
        rewardTouch = StorageManager.INSTANCE.getStore().get("ad_conf", "reward_touch", rewardTouch == null ? "" : rewardTouch);
    }

    @Override
    public void saveMulti() {
        // Writes all ten fields under the same keys loadMulti reads, so a key renamed in one
        // method must be renamed in the other and in the matching setter.
        StorageManager.INSTANCE.getStore().put("ad_conf", "reward", reward);
        StorageManager.INSTANCE.getStore().put("ad_conf", "touch_conf", touchConf);
        StorageManager.INSTANCE.getStore().put("ad_conf", "pre_load_time", preLoadTime);
        StorageManager.INSTANCE.getStore().put("ad_conf", "insert", insert);
        StorageManager.INSTANCE.getStore().put("ad_conf", "draw", draw);
        StorageManager.INSTANCE.getStore().put("ad_conf", "splash", splash);
        StorageManager.INSTANCE.getStore().put("ad_conf", "banner_style", bannerStyle);
        StorageManager.INSTANCE.getStore().put("ad_conf", "videoBanner", videoBanner);
        StorageManager.INSTANCE.getStore().put("ad_conf", "theaterAd", theaterAd);
        StorageManager.INSTANCE.getStore().put("ad_conf", "reward_touch", rewardTouch);
    }

    @Override
    public String toString() {
        return JsonUtil.GSON.toJson(this);
    }

    @Override
    public String getTouchConf() {
        return touchConf;
    }

    @Override
    public int getBannerStyle() {
        return bannerStyle;
    }

    @Override
    public String getSplash() {
        return splash;
    }

    @Override
    public String getDraw() {
        return draw;
    }

    /**
     * Every string setter follows one pattern: return early when the argument is the very same
     * object as the field, map null to "", then update the field and write that single key. With
     * reward holding "" and a call to setReward(null), null is not the same reference, so the
     * field becomes "" and "" is written.
     */
    @Override
    public void setReward(String s) {
        if (s == this.reward) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.reward = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "reward", s);
    }

    @Override
    public String getRewardTouch() {
        return rewardTouch;
    }

    @Override
    public void setSplash(String s) {
        if (s == this.splash) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.splash = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "splash", s);
    }

    @Override
    public String getTheaterAd() {
        return theaterAd;
    }

    @Override
    public long getPreLoadTime() {
        return preLoadTime;
    }

    @Override
    public void setRewardTouch(String s) {
        if (s == this.rewardTouch) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.rewardTouch = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "reward_touch", s);
    }

    @Override
    public String getInsert() {
        return insert;
    }

    @Override
    public String getVideoBanner() {
        return videoBanner;
    }

    @Override
    public String getReward() {
        return reward;
    }

    @Override
    public void setDraw(String s) {
        if (s == this.draw) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.draw = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "draw", s);
    }

    @Override
    public void setTheaterAd(String s) {
        if (s == this.theaterAd) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.theaterAd = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "theaterAd", s);
    }

    @Override
    public void setInsert(String s) {
        if (s == this.insert) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.insert = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "insert", s);
    }

    @Override
    public void setPreLoadTime(long l) {
        // The numeric setters have no early return, so each call writes the key even when the
        // value is unchanged.
        this.preLoadTime = l;
        StorageManager.INSTANCE.getStore().put("ad_conf", "pre_load_time", l);
    }

    @Override
    public void setVideoBanner(String s) {
        if (s == this.videoBanner) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.videoBanner = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "videoBanner", s);
    }

    @Override
    public void setTouchConf(String s) {
        if (s == this.touchConf) {
            return;
        }
        if (s == null) {
            s = "";
        }
        this.touchConf = s;
        StorageManager.INSTANCE.getStore().put("ad_conf", "touch_conf", s);
    }
}
