/*
 * Gson-mapped response whose payload is a list of recommendation groups. Each group carries a
 * display name, a numeric recId that the card attaches to its report, and its movies, read from
 * the JSON key "list".
 */
package com.zenvorio.qingcheng.search.recommend;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchRecommendEntity extends BaseEntity<ArrayList<SearchRecommendEntity.SearchRecommendData>> {
    
    
    public static class SearchRecommendData implements Serializable{
        
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("recId")
        public int recId;
        @SerializedName("list")
        public ArrayList<MovieItem> items;
        
        public String getDisplayName() {
            return displayName;
        }
        
        public ArrayList<MovieItem> getItems() {
            return items;
        }
        
        public int getRecId() {
            return recId;
        }
        
        /**
         * The card holder calls this to replace the list with its first ten items.
         */
        public void setItems(ArrayList<MovieItem> items) {
            this.items = items;
        }
    }
}
