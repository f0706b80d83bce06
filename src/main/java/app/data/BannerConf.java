/*
 * Declares banner settings under banner_conf: a style number defaulting to 2, a close limit
 * closeToVip defaulting to 100, and a daily close count with the date it belongs to, which
 * BannerCloseHelper maintains.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "banner_conf")
public interface BannerConf {

    @ConfigGetter(defaultInt = 2, name = "bannerStyle")
    int getBannerStyle();

    @ConfigSetter(name = "bannerStyle")
    void setBannerStyle(int bannerStyle);

    @ConfigGetter(defaultInt = 100, name = "closeToVip")
    int getCloseToVip();

    @ConfigSetter(name = "closeToVip")
    void setCloseToVip(int closeToVip);

    /**
     * Declares no default; BannerCloseHelper.resetBannerDateIfChanged sets it back to 0 on a new
     * day.
     */
    @ConfigGetter(name = "closeCount")
    int getCloseCount();

    @ConfigSetter(name = "closeCount")
    void setCloseCount(int closeCount);

    @ConfigGetter(name = "date")
    String getDate();

    @ConfigSetter(name = "date")
    void setDate(String date);
}
