package com.zenvorio.qingcheng.personal.preference;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.preference.PreferenceTag;
import ya.yj.ya.y0.y8_2;

/**
 * 用户偏好的数据
 */
public class UserPreferenceBean extends BaseEntity<UserPreferenceBean.PreferenceData> {

    /**
     * Preference payload: tagIds is kept as the raw string from the server and list holds the
     * selectable tags.
     */
    public static class PreferenceData {

        @y8_2("tagIds")
        private String tagIds;

        @y8_2("list")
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
