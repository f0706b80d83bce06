/*
 * Gson-mapped screen configuration whose comma-separated value string is parsed in two ways.
 * getPositionRules turns it into cp entries in order. getPercentRanges turns "cp:weight" tokens
 * into consecutive half-open ranges. The class also holds place lists, each entry with a cp, a
 * place id and an ecpm.
 */
package app.screen.ratio;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ScreenRatioConfig {

    @SerializedName("type")
    public int type;
    @SerializedName("priority_trigger")
    public int priorityTrigger;
    @SerializedName("value")
    public String value;


    @SerializedName("cp_title_rank_list")
    public List<String> cpTitleRankList;
    @SerializedName("place_list")
    public List<PlaceInfo> placeList;
    @SerializedName("bd_ecpm_list")
    public List<PlaceInfo> bdEcpmList;
    @SerializedName("bidding_hit_logic")
    public int biddingHitLogic;
    @SerializedName("black_place_list")
    public List<PlaceInfo> blackPlaceList;

    @NonNull
    public List<IndexedCp> getPositionRules() {
        // Empty tokens are skipped without advancing index, so "a,,b" gives a at 0 and b at 1. A
        // null or empty value gives an empty list.
        List<IndexedCp> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            String[] strings = value.split(",");
            int index = 0;
            for (String cp : strings) {
                if (!TextUtils.isEmpty(cp)) {
                    list.add(new IndexedCp(cp, index));
                    index++;
                }
            }
        }
        return list;
    }

    @NonNull
    public List<PercentRange> getPercentRanges() {
        YYLog.logD("CheckFullScreen", "百分比配置：" + value);
        List<PercentRange> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // This split reads the field value. Inside the loop, value is the parsed weight.
            String[] strings = value.split(",");
            int index = 0;
            for (String string : strings) {
                if (!TextUtils.isEmpty(string)) {
                    try {
                        String[] temp = string.split(":");
                        // Tokens without exactly one colon, or with an empty part, are dropped.
                        if (temp.length == 2) {
                            if (!TextUtils.isEmpty(temp[0]) && !TextUtils.isEmpty(temp[1])) {
                                int value = Integer.parseInt(temp[1]);
                                list.add(new PercentRange(temp[0], index, value));
                                // Each range starts where the previous one ended: "a:30,b:70"
                                // gives a [0,30) and b [30,100).
                                index += value;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    public static class PlaceInfo {

        @SerializedName("cp")
        public String cp;
        @SerializedName("place_id")
        public String placeId;
        @SerializedName("ecpm")
        public int ecpm;
    }

}
