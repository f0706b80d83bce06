package com.zenvorio.qingcheng.main.tt.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper whose payload is one FollowInfo. Each field is filled from the JSON key named
 * in its @SerializedName annotation, so renaming a Java field is harmless but changing an annotation string
 * breaks parsing.
 */
public class TTFollowInfoBean extends BaseEntity<TTFollowInfoBean.FollowInfo> {

    public static class FollowInfo {
        @SerializedName("episodeId")
        public int episodeId;
        @SerializedName("followNum")
        public long followNum;
        @SerializedName("isInShelf")
        public int isInShelf;
        @SerializedName("movieId")
        public int movieId;
        @SerializedName("thirdMovieId")
        public int thirdMovieId;

        public int getEpisodeId() {
            return episodeId;
        }

        public int getIsInShelf() {
            return isInShelf;
        }

        public long getFollowNum() {
            return followNum;
        }

        public int getMovieId() {
            return movieId;
        }

        public int getThirdMovieId() {
            return thirdMovieId;
        }

        public void setEpisodeId(int episodeId) {
            this.episodeId = episodeId;
        }

        public void setFollowNum(long followNum) {
            this.followNum = followNum;
        }

        public void setIsInShelf(int isInShelf) {
            this.isInShelf = isInShelf;
        }

        public void setMovieId(int movieId) {
            this.movieId = movieId;
        }

        public void setThirdMovieId(int thirdMovieId) {
            this.thirdMovieId = thirdMovieId;
        }
    }
}
