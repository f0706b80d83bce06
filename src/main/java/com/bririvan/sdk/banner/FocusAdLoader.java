/*
 * Adds to BaseAdLoader the fields a subclass uses for window-focus tracking, a cached material
 * file and a video player, and passes the context to the base constructor's global SDK setup.
 */
package com.bririvan.sdk.banner;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.bririvan.sdk.helper.BaseVideoPlayer;

import java.io.File;

public abstract class FocusAdLoader extends BaseAdLoader {
    //是否获取到窗口焦点
    public boolean focused = false;

    //窗口焦点监听
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    //广告素材地址
    public String cachePath;
    //广告素材名称
    public String fileName;
    //广告素材文件
    public File cacheFile;

    //视频播放器
    public BaseVideoPlayer renderer;

    public FocusAdLoader(Context context) {
        super(context);
    }

}
