package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

import ya.yj.ya.y0.y8_2;

public class MovieRecommend extends BaseEntity<ArrayList<MovieRecommend.RecommendGroup>> {


    /**
     * One recommendation section. Its movies list may be null when the key is absent, because
     * getMovies does no defaulting.
     */
    public static class RecommendGroup {
        @y8_2("displayName")
        public String displayName;
        @y8_2("ruleTitle")
        public String ruleTitle;
        @y8_2("ruleContent")
        public String ruleContent;
        @y8_2("list")
        public ArrayList<MovieItem> movies;
        @y8_2("tagStatus")
        public int tagStatus;
        @y8_2("movieBaseInfo")
        public int movieBaseInfo;

        public RecommendGroup() {
        }

        public String getDisplayName() {
            return displayName;
        }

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
