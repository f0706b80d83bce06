package app.reward.cache;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

/**
 * The reward ad's daily records, each stored as "date_value" text (read back with
 * Util.Time.getValueOfCurrentDay), and whether the reward tip was recorded.
 */
@ConfigClass(name = "ad_reward_cache", lazy = true)
public interface AdRewardCache {
    /**
     * Each getter and its setter share one name; a setter under another name would write a value
     * its getter never reads.
     */
    @ConfigGetter(name = "reward_count_record")
    String getRewardCountRecord();

    @ConfigSetter(name = "reward_count_record")
    void setRewardCountRecord(String record);

    @ConfigGetter(name = "show_count_record")
    String getShowCountRecord();

    @ConfigSetter(name = "show_count_record")
    void setShowCountRecord(String record);

    @ConfigGetter(name = "last_show_read_sec_record")
    String getLastShowReadSecRecord();

    @ConfigSetter(name = "last_show_read_sec_record")
    void setLastShowReadSecRecord(String record);

    /**
     * recorded and recorded_date are separate values, so either can change without the other.
     */
    @ConfigGetter(name = "recorded")
    boolean isRecorded();

    @ConfigSetter(name = "recorded")
    void setRecorded(boolean recorded);

    @ConfigGetter(name = "recorded_date")
    String getRecordedDate();

    @ConfigSetter(name = "recorded_date")
    void setRecordedDate(String record);
}
