/*
 * Gson model of a withdrawal check result. CheckWithDraw groups a RedPacket, which carries a
 * description string, and a CheckWithDrawTiny, which carries amount, id, level id and withdraw
 * type. All three nested classes implement Serializable, so an instance can go through Java
 * serialization. Their fields are public and also have getters.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CheckWithDrawBean extends BaseEntity<CheckWithDrawBean.CheckWithDraw>{

    /**
     * Only redPacket can be replaced through a setter; tiny is set by Gson or by direct field
     * access.
     */
    public static class CheckWithDraw implements Serializable {
        @SerializedName(value = "redPacket")
        public RedPacket redPacket;
        @SerializedName(value = "tiny")
        public CheckWithDrawTiny tiny;

        public RedPacket getRedPacket() {
            return redPacket;
        }

        public CheckWithDrawTiny getTiny() {
            return tiny;
        }

        public void setRedPacket(RedPacket redPacket) {
            this.redPacket = redPacket;
        }
    }

    public static class RedPacket implements Serializable {
        @SerializedName(value = "amountDesc")
        public String amountDesc;

        public String getAmountDesc() {
            return amountDesc;
        }

        /**
         * The parameter name differs from the field, but the value is stored into amountDesc
         * unchanged.
         */
        public void setAmountDesc(String maxAmountDesc) {
            this.amountDesc = maxAmountDesc;
        }
    }

    public static class CheckWithDrawTiny implements Serializable {
        @SerializedName(value = "amount")
        public int amount;
        @SerializedName(value = "id")
        public int id;
        @SerializedName(value = "levelId")
        public int levelId;
        @SerializedName(value = "withdrawType")
        public int withdrawType;

        public int getAmount() {
            return amount;
        }

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        public int getWithdrawType() {
            return withdrawType;
        }
    }
}
