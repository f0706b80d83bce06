/*
 * Gson model for a search words response: the BaseEntity type argument makes SearchWordsData the
 * payload, which holds a prefilled word group and a hot word group, each carrying a list of
 * SearchWordItem entries. The two group classes declare the same fields under the same JSON keys
 * but are separate types, so a change to one is not mirrored in the other. Every field is private
 * with only a getter, so values arrive through Gson reflection, and the Integer wrapper fields
 * stay null when their key is absent.
 */
package com.zenvorio.qingcheng.search;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The generic argument fixes SearchWordsData as the payload type that BaseEntity carries.
 */
public class SearchWordsBean extends BaseEntity<SearchWordsBean.SearchWordsData> {
    /**
     * Either group is null when its key is missing from the JSON, so callers should check both
     * getters before reading nested fields.
     */
    public static class SearchWordsData{

        @SerializedName("prefilledWord")
        private SearchWordsGroup prefilledWord;
        /**
         * The key searchHotWord fills a SearchWordsHotGroup, not a SearchWordsGroup, even though
         * both types have the same shape.
         */
        @SerializedName("searchHotWord")
        private SearchWordsHotGroup searchHotWord;

        public SearchWordsGroup getPrefilledWord() {
            return prefilledWord;
        }

        public SearchWordsHotGroup getSearchHotWord() {
            return searchHotWord;
        }
    }

    /**
     * It has no setters and no constructor of its own, so the shown code offers no way to change
     * its values after Gson fills them.
     */
    public static class SearchWordsGroup{

        @SerializedName("color")
        private Integer color;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("displayNameImgUrl")
        private String displayNameImgUrl;
        /**
         * The JSON key id is read into itemId; renaming the Java field is harmless because of the
         * annotation, but changing the annotation string breaks the mapping.
         */
        @SerializedName("id")
        private Integer itemId;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("intro")
        private String intro;
        /**
         * This is null, not empty, when the list key is absent, so iterate only after a null
         * check.
         */
        @SerializedName("list")
        private List<SearchWordItem> list;
        @SerializedName("name")
        private String name;
        @SerializedName("recommend")
        private String recommend;
        @SerializedName("remarks")
        private String remarks;
        @SerializedName("subTitle")
        private String subTitle;
        @SerializedName("tag")
        private String tag;
        @SerializedName("thirdId")
        private Integer thirdId;
        @SerializedName("type")
        private Integer type;

        public Integer getType() {
            return type;
        }

        public Integer getColor() {
            return color;
        }

        public String getDisplayNameImgUrl() {
            return displayNameImgUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Integer getItemId() {
            return itemId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIntro() {
            return intro;
        }

        public List<SearchWordItem> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTag() {
            return tag;
        }

        public Integer getThirdId() {
            return thirdId;
        }
    }

    /**
     * It has the same keys and getters as SearchWordsGroup but is its own type for the
     * searchHotWord slot, so edits to one class must be repeated in the other.
     */
    public static class SearchWordsHotGroup{

        @SerializedName("color")
        private Integer color;
        @SerializedName("displayName")
        private String displayName;
        @SerializedName("displayNameImgUrl")
        private String displayNameImgUrl;
        @SerializedName("id")
        private Integer itemId;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("intro")
        private String intro;
        @SerializedName("list")
        private List<SearchWordItem> list;
        @SerializedName("name")
        private String name;
        @SerializedName("recommend")
        private String recommend;
        @SerializedName("remarks")
        private String remarks;
        @SerializedName("subTitle")
        private String subTitle;
        @SerializedName("tag")
        private String tag;
        @SerializedName("thirdId")
        private Integer thirdId;
        @SerializedName("type")
        private Integer type;

        public Integer getType() {
            return type;
        }

        public Integer getColor() {
            return color;
        }

        public String getDisplayNameImgUrl() {
            return displayNameImgUrl;
        }

        public String getDisplayName() {
            return displayName;
        }

        public Integer getItemId() {
            return itemId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIntro() {
            return intro;
        }

        public List<SearchWordItem> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getRecommend() {
            return recommend;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTag() {
            return tag;
        }

        public Integer getThirdId() {
            return thirdId;
        }
    }

    /**
     * One entry of either group's list; id maps to itemId here as well, and the Integer fields
     * style and subjectId are null when absent, so unboxing them to int without a check throws
     * NullPointerException.
     */
    public static class SearchWordItem{

        @SerializedName("displayName")
        private String displayName;
        @SerializedName("id")
        private Integer itemId;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("jumpUrl")
        private String jumpUrl;
        @SerializedName("name")
        private String name;
        @SerializedName("style")
        private Integer style;
        @SerializedName("subjectId")
        private Integer subjectId;
        @SerializedName("subTitle")
        private String subTitle;

        public String getDisplayName() {
            return displayName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public Integer getItemId() {
            return itemId;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getName() {
            return name;
        }

        public Integer getStyle() {
            return style;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Integer getSubjectId() {
            return subjectId;
        }
    }
}
