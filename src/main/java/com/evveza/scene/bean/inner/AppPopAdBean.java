/*
 * Holds pop-up ad settings that Gson fills from the keys named in @SerializedName, and the class
 * is Serializable so the whole bean can be passed or stored. readTime and reqTime are stored as
 * received, and their getters convert them to seconds and milliseconds.
 */
package com.evveza.scene.bean.inner;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AppPopAdBean implements Serializable {

    /**
     * 弹窗时间类型, all time
     */
    public static final int POP_TYPE_ALL_TIME = 2;
    /**
     * 弹窗时间类型, first boot
     */
    public static final int POP_TYPE_FIRST_BOOT = 1;
    /**
     * 弹窗时间类型
     */
    @SerializedName("popTime")
    public int popTime;
    /**
     * 最大弹窗显示次数
     */
    @SerializedName("popCount")
    public int popCount;
    /**
     * 广告加载请求超时时长
     */
    @SerializedName("reqTime")
    public int reqTimeLimit;
    /**
     * 配置的累计阅读时长
     */
    @SerializedName("readTime")
    public int readTime;

    /**
     * 弹窗开始章节
     */
    @SerializedName("popStartChapter")
    public int popStartChapter;

    /**
     * 弹窗结束章节
     */
    @SerializedName("popEndChapter")
    public int popEndChapter;

    /**
     * 关联任务弹窗时间
     */
    @SerializedName("relatedTaskPopTime")
    public int relatedTaskPopTime;

    /**
     * 关联任务次数
     */
    @SerializedName("relatedTaskTimes")
    public int relatedTaskTimes;

    /**
     * 配置的累计阅读时长，int型，单位秒
     * */
    public int getReadTime(){
        // The stored value is in minutes, so readTime 5 yields 300 seconds.
        return readTime*60;
    }

    /**
     * 广告加载请求超时时长，int型，单位毫秒
     * */
    public int getReqTimeLimit(){
        // The stored value is in seconds, so reqTime 3 yields 3000 milliseconds.
        return reqTimeLimit*1000;
    }

    @Override
    public String toString() {
        // Prints raw field values, so readTime and reqTimeLimit appear unconverted, and the
        // chapter and related-task fields are left out.
        return "AppPopAdConfig{ 弹窗时间类型: " + popTime + ", 最大弹窗显示次数: " + popCount + ", 弹窗广告请求最大时长: " + reqTimeLimit + ", 配置的当日累计阅读时长: " + readTime + "}";
    }

}
