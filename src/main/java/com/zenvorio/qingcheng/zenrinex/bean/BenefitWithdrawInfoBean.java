/*
 * Gson model of withdrawal info: a WithdrawInfo payload holding a list of WithdrawLevel entries,
 * all with public fields and no accessors.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BenefitWithdrawInfoBean extends BaseEntity<BenefitWithdrawInfoBean.WithdrawInfo> {
    public static class WithdrawLevel{
        @SerializedName(value = "levelId")
        public int levelId;
        @SerializedName(value = "leftTimes")
        public int leftTimes;
        @SerializedName(value = "status")
        public int status;
        @SerializedName(value = "amount")
        public int amount;
    }

    /**
     * The field names do not match the JSON keys: firstId reads amount, secondId reads id, thirdId
     * reads minWaitLevelAmount and idText reads endOn.
     */
    public static class WithdrawInfo{
        @SerializedName(value = "amount")
        public int firstId;
        @SerializedName(value = "id")
        public int secondId;
        @SerializedName(value = "minWaitLevelAmount")
        public int thirdId;
        @SerializedName(value = "endOn")
        public String idText;
        @SerializedName(value = "levelList")
        public List<WithdrawLevel> levelList;
    }
}
