/*
 * Provides local tab data and the theater configuration request that TheaterModel delegates to. It
 * offers a fixed list of six named tabs, a map keyed by the same six names, and a GET for the
 * channel list that is executed before its Task is handed back.
 */
package app.theater;

import com.zenvorio.qingcheng.theater.bean.TheaterConfBean;
import com.zenvorio.qingcheng.theater.bean.TheaterTabInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coroutine.task.flow.Task;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * TheaterDataSource 的默认实现。
 */
public final class TheaterDataHelper {

    /**
     * A new list and new beans are built on every call, so a caller can add them to its own list
     * without sharing instances with another caller.
     */
    public static List getDefaultTabs(TheaterDataSource src) {
        List tabs = new ArrayList<>();
        tabs.add(new TheaterTabInfoBean().setDisplayName("逆袭"));
        tabs.add(new TheaterTabInfoBean().setDisplayName("热血"));
        tabs.add(new TheaterTabInfoBean().setDisplayName("虐恋"));
        tabs.add(new TheaterTabInfoBean().setDisplayName("赘婿"));
        tabs.add(new TheaterTabInfoBean().setDisplayName("神医"));
        tabs.add(new TheaterTabInfoBean().setDisplayName("总裁"));
        return tabs;
    }

    /**
     * 使用 getList 接口获取剧场频道配置。
     *
     * @return 异步结果
     */
    public static Task fetchTheaterConf(TheaterDataSource src) {
        // The request carries no parameters, and callers only attach their own success and error
        // handlers to the returned Task.
        final Task<TheaterConfBean> task = HttpClient.get(new RequestBuilder2<TheaterConfBean>() {
            {
                setUrl("https://api.example/app/channel/getList");
            }
        }).execute();
        return task;
    }

    /** 默认剧场标签映射（与 getDefaultTabs 的 6 个标签一致）。 */
    public static Map getTabMap(TheaterDataSource src) {
        // HashMap keeps no order. Each value is a new bean whose display name equals its key,
        // matching the names in getDefaultTabs.
        Map map = new HashMap<>();
        map.put("逆袭", new TheaterTabInfoBean().setDisplayName("逆袭"));
        map.put("热血", new TheaterTabInfoBean().setDisplayName("热血"));
        map.put("虐恋", new TheaterTabInfoBean().setDisplayName("虐恋"));
        map.put("赘婿", new TheaterTabInfoBean().setDisplayName("赘婿"));
        map.put("神医", new TheaterTabInfoBean().setDisplayName("神医"));
        map.put("总裁", new TheaterTabInfoBean().setDisplayName("总裁"));
        return map;
    }
}
