/*
 * Pairs one VideoItem2, fixed at construction, with a retry counter that starts at 0 and that
 * callers may change.
 */
package com.zenvorio.player.ylplayer;

import java.io.Serializable;

import app.player.VideoItem2;

public class VideoData implements Serializable {

    private final VideoItem2 taskInfo;

    public int retryNum = 0;

    public VideoData(VideoItem2 taskInfo) {
        this.taskInfo = taskInfo;
    }

    public VideoItem2 getTaskInfo() {
        return taskInfo;
    }
}
