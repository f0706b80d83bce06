/*
 * Gson model for the search main page response: BaseEntity carries SearchMainData, which holds a
 * prefilled word group and a hot word group, each with its own item list. Unlike the similar
 * SearchWordsBean types, the groups and items here have setters, so code can build or patch them
 * after deserialization. SearchHotWordItem alone has a constructor, taking just a display name and
 * a style, which lets code create hot word entries locally. Numeric fields are Integer wrappers
 * and stay null when the JSON lacks them.
 */
package com.zenvorio.qingcheng.search.main;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The generic argument fixes SearchMainData as the payload type that BaseEntity carries.
 */
public class SearchMainBean extends BaseEntity<SearchMainBean.SearchMainData> {
    /**
     * Both groups are null when their keys are missing, so check getPrefilledWord and getHotWord
     * before reading nested fields.
     */
    public static class SearchMainData{

        @SerializedName("prefilledWord")
        private PrefilledWord prefilledWord;
        /**
         * The JSON key searchHotWord is read into the field hotWord; the annotation, not the field
         * name, decides the mapping.
         */
        @SerializedName("searchHotWord")
        private SearchHotWordGroup hotWord;

        public PrefilledWord getPrefilledWord() {
            return prefilledWord;
        }

        public SearchHotWordGroup getHotWord() {
            return hotWord;
        }

        /**
         * This is the prefilled word group; it declares no constructor, so Gson uses the implicit
         * no-argument one, and fields absent from the JSON stay null.
         */
        public static class PrefilledWord {
            @SerializedName("color")
            private Integer color;
            @SerializedName("displayName")
            private String displayName;
            @SerializedName("displayNameImgUrl")
            private String displayNameImgUrl;
            /**
             * JSON id is stored as itemId, and setItemId writes the same field.
             */
            @SerializedName("id")
            private Integer itemId;
            @SerializedName("imageUrl")
            private String imageUrl;
            /**
             * Gson matches keys case-sensitively, so this list is filled only from a key spelled
             * List with a capital L, and any other spelling leaves it null.
             */
            @SerializedName("List")
            private List<PrefilledWordItem> list;
            @SerializedName("name")
            private String name;
            @SerializedName("subTitle")
            private String subTitle;
            /**
             * type is an Integer, so comparing it with == against an int unboxes it and throws
             * NullPointerException when the key was absent.
             */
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

            public List<PrefilledWordItem> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public String getSubTitle() {
                return subTitle;
            }

            /**
             * Setters replace fields directly, and setList stores the given list reference itself,
             * so later changes to that list show through getList.
             */
            public void setColor(Integer color) {
                this.color = color;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setDisplayNameImgUrl(String displayNameImgUrl) {
                this.displayNameImgUrl = displayNameImgUrl;
            }

            public void setItemId(Integer itemId) {
                this.itemId = itemId;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setList(List<PrefilledWordItem> list) {
                this.list = list;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            /**
             * Item of the prefilled group's list; it has the same keys as SearchHotWordItem but no
             * constructor, so it is built either by Gson or by new plus setters.
             */
            public static class PrefilledWordItem{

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
                /**
                 * style and subjectId are nullable Integers; read them through a null check before
                 * unboxing.
                 */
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

                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setItemId(Integer itemId) {
                    this.itemId = itemId;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStyle(Integer style) {
                    this.style = style;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setSubjectId(Integer subjectId) {
                    this.subjectId = subjectId;
                }
            }
        }

        /**
         * Hot word group mapped from the searchHotWord key; its list is read from the lowercase
         * key list, unlike PrefilledWord.
         */
        public static class SearchHotWordGroup {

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
            /**
             * This is null when the list key is absent; setList can supply a locally built list,
             * for example of SearchHotWordItem entries made with the two-argument constructor.
             */
            @SerializedName("list")
            private List<SearchHotWordItem> list;
            @SerializedName("name")
            private String name;
            @SerializedName("subTitle")
            private String subTitle;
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

            public List<SearchHotWordItem> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setColor(Integer color) {
                this.color = color;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setDisplayNameImgUrl(String displayNameImgUrl) {
                this.displayNameImgUrl = displayNameImgUrl;
            }

            public void setItemId(Integer itemId) {
                this.itemId = itemId;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setList(List<SearchHotWordItem> list) {
                this.list = list;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            /**
             * One hot word entry with the same eight keys as PrefilledWordItem.
             */
            public static class SearchHotWordItem {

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
                /**
                 * The constructor takes style as an Integer, so a null style is accepted and only
                 * fails if it is later unboxed.
                 */
                @SerializedName("style")
                private Integer style;
                @SerializedName("subjectId")
                private Integer subjectId;
                @SerializedName("subTitle")
                private String subTitle;

                /**
                 * Sets only displayName and style; itemId, imageUrl, jumpUrl, name, subjectId and
                 * subTitle stay null until a setter fills them. With no no-argument constructor
                 * declared, Gson creates instances without running any constructor, so fields
                 * missing from the JSON are also left null.
                 */
                public SearchHotWordItem(String displayName, Integer style) {
                    this.displayName = displayName;
                    this.style = style;
                }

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

                /**
                 * These setters let code adjust a constructed or deserialized entry in place, for
                 * example filling jumpUrl after creating an item from a name and a style.
                 */
                public void setDisplayName(String displayName) {
                    this.displayName = displayName;
                }

                public void setItemId(Integer itemId) {
                    this.itemId = itemId;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public void setJumpUrl(String jumpUrl) {
                    this.jumpUrl = jumpUrl;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setStyle(Integer style) {
                    this.style = style;
                }

                public void setSubTitle(String subTitle) {
                    this.subTitle = subTitle;
                }

                public void setSubjectId(Integer subjectId) {
                    this.subjectId = subjectId;
                }
            }
        }
    }
}
