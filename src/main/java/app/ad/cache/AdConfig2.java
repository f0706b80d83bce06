/*
 * Declares the ad slot settings group named "ad_conf" as annotated accessor pairs. A setter and a
 * getter carrying the same name attribute address one entry, so the key string links them, not the
 * method name. Most entries are String values; pre_load_time is a long and banner_style an int.
 */
package app.ad.cache;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_conf")
public interface AdConfig2 {
    @ConfigSetter(name = "insert")
    void setInsert(String id);

    @ConfigGetter(name = "insert")
    String getInsert();

    @ConfigSetter(name = "touch_conf")
    void setTouchConf(String value);

    @ConfigGetter(name = "touch_conf")
    String getTouchConf();

    @ConfigSetter(name = "reward_touch")
    void setRewardTouch(String id);

    @ConfigGetter(name = "reward_touch")
    String getRewardTouch();

    @ConfigSetter(name = "reward")
    void setReward(String id);

    @ConfigGetter(name = "reward")
    String getReward();

    /**
     * Read-only here: no setter with the name banner_style exists in this interface.
     */
    @ConfigGetter(name = "banner_style")
    int getBannerStyle();

    @ConfigGetter(name = "splash")
    String getSplash();

    @ConfigSetter(name = "splash")
    void setSplash(String id);

    @ConfigGetter(name = "draw")
    String getDraw();

    @ConfigSetter(name = "draw")
    void setDraw(String id);

    @ConfigSetter(name = "videoBanner")
    void setVideoBanner(String id);

    @ConfigGetter(name = "videoBanner")
    String getVideoBanner();

    @ConfigGetter(name = "pre_load_time")
    long getPreLoadTime();

    @ConfigSetter(name = "pre_load_time")
    void setPreLoadTime(long value);

    @ConfigSetter(name = "theaterAd")
    void setTheaterAd(String id);

    @ConfigGetter(name = "theaterAd")
    String getTheaterAd();

}
