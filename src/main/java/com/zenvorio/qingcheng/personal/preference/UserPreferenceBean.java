/*
 * Gson model for the user-preference response, where the BaseEntity payload type is
 * PreferenceData, holding a tag list and a tagIds string.
 */
package com.zenvorio.qingcheng.personal.preference;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.preference.PreferenceTag;
import com.google.gson.annotations.SerializedName;

/**
 * 用户偏好的数据
 */
public class UserPreferenceBean extends BaseEntity<UserPreferenceBean.PreferenceData> {

    public static class PreferenceData {

        /**
         * tagIds is kept as the raw JSON string; nothing here parses it.
         */
        @SerializedName("tagIds")
        private String tagIds;

        /**
         * JSON key "list" maps to items; either field stays null when its key is absent.
         */
        @SerializedName("list")
        private List<PreferenceTag> items;

        public List<PreferenceTag> getItems() {
            return items;
        }

        public void setItems(List<PreferenceTag> items) {
            this.items = items;
        }

        public String getTagIds() {
            return tagIds;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }
    }
}
