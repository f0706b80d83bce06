/*
 * Gson-mapped search response whose payload holds a count, a page of results in list and a
 * recommendation list; the model's HTTP path reads only list.
 */
package com.zenvorio.qingcheng.search.result;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResultHttpBean extends BaseEntity<SearchResultHttpBean.SearchResultPage> {
    
    
    public static class SearchResultPage{
    
        @SerializedName("count")
        public int count;
        
        @SerializedName("list")
        public List<MovieItem> list;
    
        @SerializedName("recommendList")
        public List<MovieItem> recommendList;


    }
    
}
