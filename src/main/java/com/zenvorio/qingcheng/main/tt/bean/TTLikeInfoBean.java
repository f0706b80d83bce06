/*
 * Holds the like state of one episode as returned by the server: TTLikeInfoBean wraps a single
 * LikeInfo as its payload, and Gson fills the public fields by the JSON keys in their
 * @SerializedName annotations. The getters and setters only read and write those same fields, so a
 * value set in code and a parsed value sit in the same place.
 */
package com.zenvorio.qingcheng.main.tt.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper whose payload is one LikeInfo, parsed by the JSON keys in the @SerializedName annotations.
 */
public class TTLikeInfoBean extends BaseEntity<TTLikeInfoBean.LikeInfo> {

    /**
     * Unlike MovieItem, which keeps likeNum as a long, this payload keeps likeNum as an int, so a
     * caller copying it across widens the value.
     */
    public static class LikeInfo {
        @SerializedName("episodeId")
        public int episodeId;
        @SerializedName("likeNum")
        public int likeNum;
        @SerializedName("isLike")
        public int isLike;
        @SerializedName("movieId")
        public int movieId;
        @SerializedName("thirdMovieId")
        public int thirdMovieId;

        public int getEpisodeId() {
            return episodeId;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getIsLike() {
            return isLike;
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

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setMovieId(int movieId) {
            this.movieId = movieId;
        }

        public void setThirdMovieId(int thirdMovieId) {
            this.thirdMovieId = thirdMovieId;
        }
    }
}
