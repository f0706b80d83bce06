package com.zenvorio.qingcheng.bi.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import lib.json.bind.annotation.JsonField;

public class BiLoginResultBean extends BaseEntity<BiLoginResultBean.LoginInfo> {

    /**
     * Payload carried by the base entity; field names must match the JSON keys in the annotations.
     */
    public static class LoginInfo {
        @JsonField(value = "channelId")
        public String channelId;
        @JsonField(value = "udid")
        public String udid;
        @JsonField(value = "activeTags")
        public List<Integer> activeTags;
    }
}
