/*
 * Declares a stored date and a failed-attempt count under ad_reward_unlock_data as getter and
 * setter pairs; AdRewardUnlockHelper zeroes the count when the date changes.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_reward_unlock_data")
public interface AdRewardUnlockData {

    @ConfigGetter(name = "date")
    public String getDate();

    @ConfigSetter(name = "date")
    public void setDate(String date);

    @ConfigGetter(name = "failTimes")
    public int getFailTimes();

    @ConfigSetter(name = "failTimes")
    public void setFailTimes(int failTimes);
}
