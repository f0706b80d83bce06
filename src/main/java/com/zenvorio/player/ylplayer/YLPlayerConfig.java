/*
 * Holds process-wide player settings in one eagerly created instance, which getInstance, INSTANCE
 * and Companion all name. init builds the video cache server only if caching is already on, so
 * setCacheEnable(true) must come before init to take effect there. The other settings are plain
 * fields with getters and setters, and setMediaModel alone checks its input.
 */
package com.zenvorio.player.ylplayer;

import android.content.Context;

import com.yl.metadata.ALVideoServer;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.player.event.PlayerEventListener;

public class YLPlayerConfig {
    public static final YLPlayerConfig INSTANCE = new YLPlayerConfig();
    public static final YLPlayerConfig Companion = INSTANCE;
    public static final int SURFACE_MODEL_0 = 0;
    public static final int SURFACE_MODEL_1 = 1;

    public static final int MEDIA_MODEL_0 = 0;
    public static final int MEDIA_MODEL_1 = 1;
    public static final int MEDIA_MODEL_2 = 2;
    public static final int MEDIA_MODEL_3 = 3;

    public static final String PAGE_FEED = "PAGE_FEED";         // FEED 流
    public static final String PAGE_LITTLE = "PAGE_LITTLE";     // 小视频页
    public static final String PAGE_DETAIL = "PAGE_DETAIL";     // 详情页
    public static final String PAGE_WEB = "PAGE_WEB";           // 纯H5页面
    public static final String PAGE_HYBRID = "PAGE_HYBRID";     // H5&Native混排

    @Retention(RetentionPolicy.SOURCE)
    public @interface SurfaceModel {
    }

    private PlayerEventListener playerCallback;

    /**
     * Defaults to SURFACE_MODEL_1; setVideoSurfaceModel stores any int without checking it against
     * the two constants.
     */
    private int videoSurfaceModel = SURFACE_MODEL_1;

    private int hotBottom = 0;  // 热区位置
    private int seekBarBottomPadding = 0;
    private boolean cacheEnable = false;

    /**
     * Stays -1 until setMediaModel accepts a value from 0 to 3.
     */
    private int mediaModel = -1;
    private int themeColor = 0xFF119AE4;

    private boolean accurateSeek = true;

    /**
     * 1 for a portrait video, 0 for landscape; it is the render model PlayerView scales by.
     */
    private int videoDirection = 1;

    public void setVideoDirection(int direction) {
        this.videoDirection = direction;
    }

    public int getRenderModel() {
        return videoDirection;
    }

    private YLPlayerConfig() {
    }

    public static YLPlayerConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or a disabled cache skips the cache server, but setup still runs.
     * maxCacheSize evaluates to 268435456 in int arithmetic; raising the last factor to 2048 would
     * overflow int to a negative value. The cache lives in "yl_videoCache" under the app cache
     * directory, and the built object is not kept here.
     */
    public void init(final Context context) {
        if (context != null && cacheEnable) {
            ALVideoServer.Builder builder = new ALVideoServer.Builder()
                    .threadCount(28).maxCacheTime(21600000L)//设置线程数和缓存的最大时间
                    .maxCacheSize(1024 * 1024 * 256)
                    .cacheDir(context.getCacheDir().getAbsolutePath() + File.separator + "yl_videoCache");
            builder.build();
        }
        setup(context);
    }

    private void setup(final Context context) {

    }
    public void setCacheEnable(boolean enable) {
        this.cacheEnable = enable;
    }

    public boolean isAccurateSeek() {
        return accurateSeek;
    }

    public int getHotBottom() {
        return hotBottom;
    }

    public int getMediaModel() {
        return mediaModel;
    }

    public PlayerEventListener getPlayerCallback() {
        return playerCallback;
    }

    public int getSeekBarBottomPadding() {
        return seekBarBottomPadding;
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public int getVideoSurfaceModel() {
        return videoSurfaceModel;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    public void setPlayerCallback(PlayerEventListener playerCallBack) {
        this.playerCallback = playerCallBack;
    }

    public void setAccurateSeek(boolean accurateSeek) {
        this.accurateSeek = accurateSeek;
    }

    /**
     * Both setHotBottom and setHotBottomDp store the value unchanged, with no dp conversion.
     */
    public void setHotBottom(int dpHotBottom) {
        this.hotBottom = dpHotBottom;
    }

    public void setHotBottomDp(int dpHotBottom) {
        this.hotBottom = dpHotBottom;
    }

    /**
     * Out-of-range values are ignored silently: setMediaModel(4) leaves the previous value, which
     * is -1 if none was set.
     */
    public void setMediaModel(int model) {
        if (model > MEDIA_MODEL_3 || model < MEDIA_MODEL_0) {
            return;
        }
        mediaModel = model;
    }

    public void setSeekBarBottomPadding(int dpPadding) {
        this.seekBarBottomPadding = dpPadding;
    }

    public void setThemeColor(int value) {
        this.themeColor = value;
    }

    public void setVideoSurfaceModel(int videoSurfaceModel) {
        this.videoSurfaceModel = videoSurfaceModel;
    }

    /**
     * After this call getPlayerCallback returns null until a new listener is set, so callers must
     * check for null.
     */
    public void clearPlayerCallback() {
        playerCallback = null;
    }
}
