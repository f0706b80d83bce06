/*
 * Defines the account record for the current user. PersonalInfo hands its nested Profile type to
 * BaseEntity as the type parameter. Gson fills Profile from JSON by the keys in the annotations.
 * Every field has a plain getter and setter, so other code can read and change the values after
 * parsing. Counts and flags are stored as int, and money, times and ids are stored as String, so
 * the class does no arithmetic or date parsing.
 */
package com.zenvorio.qingcheng.personal;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo extends BaseEntity<PersonalInfo.Profile> {


    /**
     * Each field carries an @SerializedName annotation whose string matches its own field name, so renaming a
     * Java field leaves its serialized key unchanged, while editing an annotation string changes
     * the key it binds to.
     */
    public static class Profile {

        /**
         * Gson writes annotated private fields by reflection, so parsing needs neither the setters
         * nor public access.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("phone")
        private String phone;
        @SerializedName("userId")
        private String userId;
        @SerializedName("token")
        private String token;
        @SerializedName("channelId")
        private String channelId;
        @SerializedName("deviceId")
        private String deviceId;
        /**
         * Primitive fields such as this one stay 0 when their key is absent from the JSON, so an
         * absent key and a sent 0 look the same.
         */
        @SerializedName("sex")
        private int sex;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("isBind")
        private int isBind;
        @SerializedName("nickName")
        private String nickName;

        /**
         * The amount is kept as text exactly as received. Callers that need a number must parse it
         * themselves.
         */
        @SerializedName("amount")
        private String amount;

        /**
         * The VIP start and end times are plain strings, with no format check on either field.
         */
        @SerializedName("vipStartTime")
        private String vipStartTime;

        @SerializedName("vipEndTime")
        private String vipEndTime;

        @SerializedName("image")
        private String image;

        public String getAmount() {
            return amount;
        }


        /**
         * A setter placed ahead of the getters. Like every setter here, it only stores the value
         * and does no validation.
         */
        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }


        public String getCreateTime() {
            return createTime;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIsBind() {
            return isBind;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public int getSex() {
            return sex;
        }

        public String getToken() {
            return token;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }


        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }


        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsBind(int isBind) {
            this.isBind = isBind;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }
    }
}
