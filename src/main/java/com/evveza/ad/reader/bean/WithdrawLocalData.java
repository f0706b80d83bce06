/*
 * Daily local record, serialized with Gson: the date it belongs to, today's exposure count, a tips
 * index, the last success time and per-item states. newState builds a fresh record for the current
 * date, with counters at zero.
 */
package com.evveza.ad.reader.bean;

import com.evveza.common.YYUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WithdrawLocalData implements Serializable {

    @SerializedName("date")
    public String date;
    @SerializedName("exposedCount")
    public int exposedCount; //今日曝光次数
    @SerializedName("tipsIndex")
    public int tipsIndex;
    @SerializedName("lastSucceedTime")
    public long lastSucceedTime;

    //0，已展示过广告；1，未展示过广告
    @SerializedName("itemStatus")
    public List<ItemState> itemStatus;

    /**
     * Builds exactly three items, all with state 1, which the field comment defines as not yet
     * shown an ad.
     */
    private static List<ItemState> createNewState() {
        List<ItemState> states = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ItemState state = new ItemState();
            state.state = 1;
            states.add(state);
        }
        return states;
    }

    public static WithdrawLocalData newState() {
        WithdrawLocalData localData = new WithdrawLocalData();
        // Today's date as a yyyy-MM-dd string; tipsIndex is not set here and keeps the int default
        // of 0.
        localData.date = YYUtils.getCurrDate("yyyy-MM-dd");
        localData.exposedCount = 0;
        localData.lastSucceedTime = 0;
        localData.itemStatus = createNewState();
        return localData;
    }

    /**
     * One item's state, with its provider stored under the JSON key cp; records from newState
     * leave the provider null.
     */
    public static class ItemState {

        @SerializedName("cp")
        public String provider;

        @SerializedName("state")
        public int state;

    }

}
