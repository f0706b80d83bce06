package com.zenvorio.qingcheng.main.video.bean;

import com.zenvorio.qingcheng.main.video.MovieItem;

import java.io.Serializable;
import java.util.List;

import base.json.annotation.field.JsonField;

/**
 * One recommendation group from the JSON payload; each field maps to the key named in its
 * JsonField annotation, and list holds the movies shown in the group.
 */
public class MovieRecommend implements Serializable {

    @JsonField(value = "displayName")
    public String displayName;

    @JsonField(value = "ruleTitle")
    public String ruleTitle;

    @JsonField(value = "ruleContent")
    public String ruleContent;

    @JsonField(value = "list")
    public List<MovieItem> list;

    @JsonField(value = "tagStatus")
    public int tagStatus;

    @JsonField(value = "movieBaseInfo")
    public int movieBaseInfo;

    @JsonField(value = "recId")
    public int recId;

}
