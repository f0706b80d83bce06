/*
 * Response entity whose data payload is LoginInfo: the channel id, the udid and a list of active
 * tag ids, which Gson fills from the matching JSON keys.
 */
package com.zenvorio.qingcheng.bi.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BiLoginResultBean extends BaseEntity<BiLoginResultBean.LoginInfo> {

    public static class LoginInfo {
        @SerializedName(value = "channelId")
        public String channelId;
        @SerializedName(value = "udid")
        public String udid;
        @SerializedName(value = "activeTags")
        public List<Integer> activeTags;
    }
}
