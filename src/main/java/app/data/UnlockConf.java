/*
 * Declares per-day unlock state under unlock_conf: an unlock count, a low-ad count, VIP and ad
 * action codes, and the date they belong to. UnlockHelper zeroes all four counters and stores the
 * new date when the day changes. There, an action code of 0 means no decision has been stored for
 * today. The interface also exposes the nested UnlockData under the unlock_data key.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "unlock_conf")
public interface UnlockConf {

    @ConfigGetter(name = "unlock_count")
    int getUnlockCount();

    @ConfigSetter(name = "unlock_count")
    void setUnlockCount(int unlockCount);

    @ConfigGetter(name = "ad_low_count")
    int getAdLowCount();

    @ConfigSetter(name = "ad_low_count")
    void setAdLowCount(int adLowCount);

    @ConfigGetter(name = "vip_action")
    int getVipAction();

    @ConfigSetter(name = "vip_action")
    void setVipAction(int vipAction);

    @ConfigGetter(name = "unlock_data")
    UnlockData getUnlockData();

    @ConfigSetter(name = "unlock_data")
    void clearUnlockData();

    @ConfigGetter(name = "date")
    String getDate();

    @ConfigSetter(name = "date")
    void setDate(String date);

    @ConfigGetter(name = "ad_action")
    int getAdAction();

    @ConfigSetter(name = "ad_action")
    void setAdAction(int adAction);
}
