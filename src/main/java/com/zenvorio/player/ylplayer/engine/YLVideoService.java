/*
 * Starts video preloading through the ALPreVideo singleton, under the caller's key. The listener
 * variant reposts success and error results to the main dispatcher of TaskScheduler, so callbacks
 * run on the main thread. A null callback is allowed and only skips the notification.
 */
package com.zenvorio.player.ylplayer.engine;

import com.lrz.coroutine.Dispatcher;
import com.yl.metadata.ALPreVideo;

import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 视频预加载服务
 *
 **/
public class YLVideoService {

    /**
     * 当前视频预加载，请尽量用wifi
     *
     * @param key
     * @param url
     */
    public static void preLoadVideo(String key, String url) {
        // The arguments go to preload as url and then key, the reverse of this method's order.
        ALPreVideo.instance().preload(url, key);
    }

    /**
     * 当前视频预加载，请尽量用wifi，结果回调在主线程
     *
     * @param key
     * @param url
     */
    public static void preLoadVideo(String key, String url, final ALPreVideo.PreloadListener callback) {
        ALPreVideo.instance().preload(url, key, new ALPreVideo.PreloadListener() {
            @Override
            public void onSuccess(final String path) {
                TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(path);
                        }
                    }
                });
            }

            @Override
            public void onError(final String key, final String error) {
                // Passes on the key reported by the preloader, not the key given to this method.
                TaskScheduler.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onError(key, error);
                        }
                    }
                });
            }
        });
    }
}
