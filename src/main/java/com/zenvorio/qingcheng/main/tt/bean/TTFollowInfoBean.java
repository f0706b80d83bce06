package com.zenvorio.qingcheng.main.tt.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * Response wrapper whose payload is one FollowInfo. Each field is filled from the JSON key named
 * in its y8_2 annotation, so renaming a Java field is harmless but changing an annotation string
 * breaks parsing.
 */
public class TTFollowInfoBean extends BaseEntity<TTFollowInfoBean.FollowInfo> {

    public static class FollowInfo {
        @y8_2("episodeId")
        public int episodeId;
        @y8_2("followNum")
        public long followNum;
        @y8_2("isInShelf")
        public int isInShelf;
        @y8_2("movieId")
        public int movieId;
        @y8_2("thirdMovieId")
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
