/*
 * Gson model of a tactic's display state: whether to show, a date, start and end time strings, a
 * free time and two counts. A static helper reads the stored reward record from the ad key-value
 * store, independent of any instance.
 */
package app.model.ad;

import android.text.TextUtils;

import com.evveza.common.database.YYKv;
import com.google.gson.annotations.SerializedName;
import com.zenvorio.common.Util;

import ad.store.AdLocalStore;
import app.ad.sdk.store.record.RewardRecord;

public class TacticConfig {

    @SerializedName("needShow")
    public boolean needShow;

    @SerializedName("date")
    public String date;

    @SerializedName("startTime")
    public String startTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("freeTime")
    public int freeTime;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("count")
    public int count;

    /** The reward record kept in the ad store; null while none is kept. */
    public static RewardRecord getRewardRecord() {
        String cache = YYKv.getStringValueWithID(AdLocalStore.PrefKeys.kvStoreId, "reward_record", "");
        // An absent key returns the empty default, so missing and empty values both give null.
        return TextUtils.isEmpty(cache) ? null : Util.Gson.fromJson(cache, RewardRecord.class);
    }
}
