/*
 * Holds ad configuration in static fields: ad slot options, a package list, dislike feedback
 * texts, target options and a market list. The instance getters and setters only read and write
 * those statics, so every AdConfig2 object shares one state, and a set through any instance is
 * seen by all. Setters accept null. Each getter replaces a null with a new empty collection, and
 * the app list and dislike map getters also fill in defaults when they are empty.
 */
package com.bririvan.sdk.config4;

import com.bririvan.sdk.common.proto.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdConfig2 {
    /**
     * 广告位配置
     */
    public static List<Config.MediaOption> mediaOptions = new ArrayList<>();
    /**
     * Unlike the other fields this one has no doc comment; getAppList fills it with defaults on
     * first read when it is empty.
     */
    public static List<String> appList = new ArrayList<>();
    /**
     * dislike反馈配置
     */
    public static Map<Integer, String> dislikeMap = new HashMap<>();
    /**
     * 通用配置
     */
    public static List<Config.TargetOptionV2> targetOptions = new ArrayList<>();
    /**
     * 应用商店列表
     */
    public static List<String> marketList = new ArrayList<>();

    public void setAppList(List<String> appList) {
        // The list is kept as given, not copied, so later default filling in getAppList adds into
        // this same list object.
        AdConfig2.appList = appList;
    }

    public List<String> getAppList() {
        if (appList == null) {
            appList = new ArrayList<>();
        }
        // Eleven default package names are added in place when the list is empty, whether it is
        // the initial list or one passed to setAppList; a list that does not support add would
        // throw here.
        if (appList.isEmpty()) {
            appList.add("com.taobao.taobao");
            appList.add("com.jingdong.app.mall");
            appList.add("com.sankuai.meituan");
            appList.add("com.sankuai.meituan.takeoutnew");
            appList.add("com.sdu.didi.psnger");
            appList.add("com.smile.gifmaker");
            appList.add("com.kuaishou.nebula");
            appList.add("com.baidu.searchbox");
            appList.add("com.eg.android.AlipayGphone");
            appList.add("com.taobao.litetao");
            appList.add("com.taobao.live");
        }
        return appList;
    }

    public Map<Integer, String> getDislikeMap() {
        if (dislikeMap == null) {
            dislikeMap = new HashMap<>();
        }
        // An empty map gets four default reasons keyed 101 to 104, added into the held map object;
        // a non-empty map is returned untouched.
        if (dislikeMap.isEmpty()) {
            dislikeMap.put(101, "不感兴趣");
            dislikeMap.put(102, "已经看过了");
            dislikeMap.put(103, "广告质量差");
            dislikeMap.put(104, "屏蔽此类广告");
        }
        return dislikeMap;
    }

    public void setDislikeMap(Map<Integer, String> dislikeMap) {
        AdConfig2.dislikeMap = dislikeMap;
    }

    public void setMediaOptions(List<Config.MediaOption> mediaOptions) {
        AdConfig2.mediaOptions = mediaOptions;
    }

    /**
     * No defaults here: a null becomes an empty list, so callers never receive null but may
     * receive an empty list.
     */
    public List<Config.MediaOption> getMediaOptions() {
        if (mediaOptions == null) {
            mediaOptions = new ArrayList<>();
        }
        return mediaOptions;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so nulls print as "null" and
        // no defaults are added.
        return "AdConfig{" +
                "广告位配置= " + mediaOptions +
                ", appList= " + appList +
                ", dislikeMap= " + dislikeMap +
                ", 通用配置V2= " + targetOptions +
                ", MarketList= " + marketList +
                '}';
    }

    /**
     * Like getMediaOptions, this and getMarketList only guard against null and add no default
     * entries.
     */
    public List<Config.TargetOptionV2> getTargetOptions() {
        if (targetOptions == null) {
            targetOptions = new ArrayList<>();
        }
        return targetOptions;
    }

    public List<String> getMarketList() {
        if (marketList == null) {
            marketList = new ArrayList<>();
        }
        return marketList;
    }

    public void setTargetOptions(List<Config.TargetOptionV2> targetOptions) {
        AdConfig2.targetOptions = targetOptions;
    }

    public void setMarketList(List<String> marketList) {
        AdConfig2.marketList = marketList;
    }
}
