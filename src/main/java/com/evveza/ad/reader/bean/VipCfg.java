/*
 * Gson-mapped VIP insert-page settings: reading time, display interval, daily show count, title
 * and button text, with a toString that labels each field in Chinese for logging.
 */
package com.evveza.ad.reader.bean;

import java.io.Serializable;

import ad.bridge.SlotMarker;
import com.google.gson.annotations.SerializedName;

public class VipCfg implements Serializable, SlotMarker {


    @SerializedName("readAge")
    public int readAge;
    @SerializedName("interval")
    public int interval;
    @SerializedName("showCnt")
    public int showCnt;
    @SerializedName("title")
    public String title;
    @SerializedName("btn")
    public String btn;

    @Override
    public String toString() {
        return "插页vip配置 {" +
                "阅读时长 = " + readAge +
                ", 展示间隔 = " + interval +
                ", 单日展示次数 = " + showCnt +
                ", 插页标题 = " + title + "" +
                ", 按钮文案 = " + btn + "" +
                '}';
    }
}
