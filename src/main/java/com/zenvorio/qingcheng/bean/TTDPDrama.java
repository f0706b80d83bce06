/*
 * Serializable short-drama model. Gson maps each field to the JSON key named in its annotation.
 * The static copy method builds an instance from the SDK's DPDrama.
 */
package com.zenvorio.qingcheng.bean;

import com.bytedance.sdk.dp.DPDrama;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 短剧
 */
public class TTDPDrama implements Serializable {
    /**
     * 封面图
     */
    @SerializedName(value = "coverImage")
    public String coverImage;
    /**
     * 剧集描述，短介绍
     */
    @SerializedName(value = "desc")
    public String des;
    /**
     * Drama identifier, copied from DPDrama.id; it stays 0 when copy receives null.
     */
    @SerializedName(value = "id")
    public long id;
    /**
     * 标题
     */
    @SerializedName(value = "title")
    public String title;
    /**
     * 总集数
     */
    @SerializedName(value = "total")
    public int total;
    /**
     * 当前观看集数位置
     */
    @SerializedName(value = "index")
    public int index = 0;
    /**
     * 更新状态
     */
    @SerializedName(value = "status")
    public int status = 0;

    /**
     * Copies each SDK field one to one and renames desc to des. A null input returns an empty
     * instance with null strings and zero numbers, never null, so callers need no null check.
     */
    public static TTDPDrama copy(DPDrama dpDrama) {
        TTDPDrama ttdpDrama = new TTDPDrama();
        if (dpDrama == null)
            return ttdpDrama;

        ttdpDrama.id = dpDrama.id;
        ttdpDrama.title = dpDrama.title;
        ttdpDrama.coverImage = dpDrama.coverImage;
        ttdpDrama.total = dpDrama.total;
        ttdpDrama.index = dpDrama.index;
        ttdpDrama.status = dpDrama.status;
        ttdpDrama.des = dpDrama.desc;

        return ttdpDrama;
    }
}
