/*
 * Gson model for a hot word list response whose payload is an ArrayList of SearchHotWord entries,
 * each with an id, a level and a word.
 */
package com.zenvorio.qingcheng.search.main;

import com.zenvorio.common.BaseEntity;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchHotWordBean extends BaseEntity<ArrayList<SearchHotWordBean.SearchHotWord>> {
    public static class SearchHotWord {

        @SerializedName("id")
        public int wordId;
        /**
         * This is a primitive int, so a missing key reads as 0; SearchHotViewHolder highlights
         * only level 3.
         */
        @SerializedName("level")
        public int level;
        @SerializedName("word")
        public String word;

        public int getWordId() {
            return wordId;
        }

        public String getWord() {
            return word;
        }

        public int getLevel() {
            return level;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
