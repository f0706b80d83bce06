/*
 * Collects statistics and metadata for one video playback: time stamps, buffering and seek
 * counters, sizes and free custom fields. Most counters are volatile, so a write on one thread is
 * seen by reads on another. setPlayUrl stores the URL and derives isRemote from its scheme, and
 * reset returns most fields to their defaults so an instance can serve the next video. getHost and
 * getIpByHostAsync turn a URL host into an address through a static cache that every instance
 * shares and that is filled on an IO task.
 */
package com.zenvorio.player.core;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lrz.coroutine.Dispatcher;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.core.player.data.PlayInfo;
import app.hls.DurationProvider;
import app.coroutine.task.scheduler.TaskScheduler;

@Keep
public class PlayData implements Serializable, DurationProvider, PlayInfo {
    /**
     * Maps a host name to its resolved addresses and is shared by every instance. Only the IO task
     * in getIpByHostAsync writes it while other threads read it, so a concurrent map is used.
     */
    private static ConcurrentHashMap<String, List<InetAddress>> cacheMap = new ConcurrentHashMap<>();

    public String videoID = "";  // 视频ID
    public String taskID = "";
    private String playUrl = "";  // 实际播放视频URL
    public String referPage = "";
    public int rn = 1;
    public String title = "";
    public String playerSoftWareVersion;
    public String playerSoftWareName;
    public String videoProducer;
    public volatile long prepareTime = 0;  // 当前视频开始缓冲时间
    public volatile long preparedTime = 0;  // 当前视频开始播放时间（缓冲完)
    public volatile long bufferStartTime = 0;  // 当前视频开始缓冲时间
    public volatile long bufferEndTime = 0;  // 当前视频结束缓冲时间
    public String msg = ""; //常见：网络连接异常、格式不支持、转码失败、视频文件不存在,出错位置
    public volatile long bt = 0; // 播放起始时间
    public volatile long et = 0; // 退出播放器事件
    public volatile long pos = 0; // 视频播放到最后的位置
    public volatile long duration = 0; // 视频总时长
    public volatile long playTm = 0; // 用视频的播放时间(不包括缓冲)
    public volatile long reBufferTm = 0; // 重新缓冲的时间（seek和缓冲)
    public volatile int reBufferCount = 0; // 重新缓冲的次数
    public volatile long seek_tm = 0; // seek花费时间
    public volatile int seek_count = 0; // seek次数
    public volatile float net_speed;  // 网速
    public volatile int buffer = 0; // 已经缓冲的时间进度
    public volatile boolean isRemote = true;
    public boolean hasPreload = false;

    public boolean hasTen = false;
    public boolean hasFive = false;
    public boolean hasSeven = false;
    public boolean hasEight = false;
    public boolean hasComplete = false;


    public volatile int videoWith;  // 播放宽
    public volatile int videoHeight; // 播放高
    public volatile int showWith; // 播放器宽
    public volatile int showHeight; // 播放器高
    public volatile int viewWith; // 实际屏幕宽
    public volatile int viewHeight; // 实际屏幕高

    public String customize1;
    public String customize2;
    public String customize3;
    public String customize4;
    public int cusInt1;
    public int cusInt2;
    public int cusInt3;
    public int cusInt4;
    public boolean cusBool1;
    public boolean cusBool2;
    public boolean cusBool3;

    /**
     * Any exception while parsing yields an empty string instead of propagating.
     */
    private static String getHost(String url) {
        try {
            Uri parse = Uri.parse(url);
            return parse.getHost();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first non-null cached address, and null for an empty host or a cached null list.
     * On a miss, or when no cached address is usable, it schedules a lookup and returns "" at
     * once. So the first call for a host returns "", and a later call gets the address once the
     * task has stored it.
     */
    private static String getIpByHostAsync(final String hostName) {
        if (TextUtils.isEmpty(hostName)) return null;
        if (cacheMap.containsKey(hostName)) {
            List<InetAddress> inetAddresses = cacheMap.get(hostName);
            if (inetAddresses == null) return null;
            for (InetAddress a : inetAddresses) {
                if (a != null && a.getHostAddress() != null) {
                    return a.getHostAddress();
                }
            }
        }
        // 异步解析并缓存，本次返回空串
        TaskScheduler.execute(Dispatcher.IO, () -> {
            try {
                List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(hostName));
                cacheMap.put(hostName, inetAddresses);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return "";
    }

    public String getPlayUrl() {
        return playUrl;
    }


    /**
     * @return the total duration of the video.
     */
    @Override
    public long getTotalDuration() {
        return duration;
    }

    /**
     * Example: prepareTime 1500 with preparedTime 0 gives true, while both 0, or any non-zero
     * preparedTime, gives false.
     */
    public boolean isPreparing() {
        return prepareTime != 0 && preparedTime == 0;
    }

    /**
     * duration, the size fields, customize4, hasEight and the software and producer fields are not
     * cleared and keep their previous values.
     */
    public void reset() {
        msg = "";
        videoID = "";
        taskID = "";
        // Assigned directly rather than through setPlayUrl, which is why isRemote is set to true
        // explicitly below; an empty URL passed to setPlayUrl would give false.
        playUrl = "";
        referPage = "";
        rn = 1;
        prepareTime = 0;
        preparedTime = 0;
        bufferStartTime = 0;  // 当前视频开始缓冲时间
        bufferEndTime = 0;  // 当前视频结束缓冲时间
        bt = 0; // 播放起始时间
        et = 0; // 退出播放器事件
        pos = 0; // 视频播放到最后的位置
        title = "";
        playTm = 0; // 用视频的播放时间(不包括缓冲)
        reBufferTm = 0; // 重新缓冲的时间
        reBufferCount = 0;
        seek_tm = 0; // seek花费时间
        net_speed = 0; // 网速
        seek_count = 0; // seek次数
        buffer = 0; // 已经缓冲的时间进度
        hasPreload = false;
        isRemote = true;

        customize1 = "";
        customize2 = "";
        customize3 = "";
        cusInt1 = 0;
        cusInt2 = 0;
        cusInt3 = 0;
        cusInt4 = 0;
        cusBool1 = false;
        cusBool2 = false;
        cusBool3 = false;

        hasTen = false;
        hasFive = false;
        hasSeven = false;
        hasComplete = false;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        this.isRemote = this.playUrl != null && (this.playUrl.startsWith("http") || this.playUrl.startsWith("rtsp") || this.playUrl.startsWith("rtmp"));
    }
}
