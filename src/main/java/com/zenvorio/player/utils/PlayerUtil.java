/*
 * Deletes the video cache tree under CacheUtils.cacheRoot on an IO task, sparing any directory
 * whose name contains an ID registered in the shared static idList.
 */
package com.zenvorio.player.utils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.Result;

import java.io.File;
import java.util.ArrayList;

import app.video.cache.CacheUtils;
import app.coroutine.task.scheduler.TaskScheduler;

public class PlayerUtil {

    private static ArrayList<String> idList = new ArrayList<>();

    public static void addID(String videoID) {
        idList.add(videoID);
    }

    public static void removeID(String videoID) {
        // Removes only one occurrence, so an ID added twice needs two calls.
        idList.remove(videoID);
    }

    public static void clearCache(final Result<Boolean> callBack) {
        TaskScheduler.execute(Dispatcher.IO, () -> {
            deleteCacheRecursively(new File(CacheUtils.cacheRoot));
            callBack.callBack(Boolean.TRUE);
        });
    }

    private static void deleteCacheRecursively(File resource) {
        if (resource == null || !resource.exists()) {
            return;
        }
        //如果当前资源是文件夹，进行递归操作
        if (resource.isDirectory()) {
            // This is a substring match, so ID "12" also spares "v123". A spared directory is left
            // whole, and since File.delete fails on a non-empty directory, its ancestors stay too.
            for (String s : idList) {
                if (s != null && resource.getName().contains(s)) {
                    return;
                }
            }
            File[] files = resource.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteCacheRecursively(files[i]);
                }
            }
        }
        resource.delete();
    }
}
