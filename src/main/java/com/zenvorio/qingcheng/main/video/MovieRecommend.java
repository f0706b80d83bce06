/*
 * Response wrapper whose payload is a list of recommendation groups. Each group carries its titles
 * and rule texts, flags for tag and base info, and the movies parsed from the JSON key "list".
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MovieRecommend extends BaseEntity<ArrayList<MovieRecommend.RecommendGroup>> {


    /**
     * Gson fills the public fields by their annotated keys; the no-argument constructor leaves
     * them at default values until parsing.
     */
    public static class RecommendGroup {
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("ruleTitle")
        public String ruleTitle;
        @SerializedName("ruleContent")
        public String ruleContent;
        @SerializedName("list")
        public ArrayList<MovieItem> movies;
        @SerializedName("tagStatus")
        public int tagStatus;
        @SerializedName("movieBaseInfo")
        public int movieBaseInfo;

        public RecommendGroup() {
        }

        public String getDisplayName() {
            return displayName;
        }

        /**
         * Unlike MovieItem.getList, nothing is created here, so the result is null when the JSON
         * had no "list" key.
         */
        public ArrayList<MovieItem> getMovies() {
            return movies;
        }

        public int getMovieBaseInfo() {
            return movieBaseInfo;
        }

        public String getRuleContent() {
            return ruleContent;
        }

        public String getRuleTitle() {
            return ruleTitle;
        }

        public int getTagStatus() {
            return tagStatus;
        }
    }
}
