package com.zenvorio.qingcheng.main.video.bean;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * One recommendation group from the JSON payload; each field maps to the key named in its
 * SerializedName annotation, and list holds the movies shown in the group.
 */
public class MovieRecommend implements Serializable {

    @SerializedName(value = "displayName")
    public String displayName;

    @SerializedName(value = "ruleTitle")
    public String ruleTitle;

    @SerializedName(value = "ruleContent")
    public String ruleContent;

    @SerializedName(value = "list")
    public List<MovieItem> list;

    @SerializedName(value = "tagStatus")
    public int tagStatus;

    @SerializedName(value = "movieBaseInfo")
    public int movieBaseInfo;

    @SerializedName(value = "recId")
    public int recId;

}
