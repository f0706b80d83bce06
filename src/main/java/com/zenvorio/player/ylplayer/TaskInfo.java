/*
 * Describes one video to play through VideoItem2: a fixed ID, URL and title plus a changeable
 * cover resource, aspect style, cache flag and custom fields. The constructor settles the cache
 * flag from the URL. The nested Builder supplies defaults, full-screen style and the
 * YLPlayerConfig cache setting, before calling that constructor. copyData takes the custom fields,
 * tags and producer from another item and leaves identity, URL, cover, style and cache flag as
 * they are.
 */
package com.zenvorio.player.ylplayer;

import androidx.annotation.IdRes;

import java.io.Serializable;

import app.player.VideoItem2;

public class TaskInfo implements Serializable, VideoItem2 {

    /**
     * May be null; getVideoID then returns an empty string.
     */
    private final String videoID;
    /**
     * 视频链接
     */
    private final String url;

    /**
     * 视频封面
     */
    @IdRes
    private int coverID;
    /**
     * 分辨率，16:9还是9:16
     */
    private PlayerStyle style;
    /**
     * 视频是否开启缓存
     */
    private boolean cacheEnable;
    private final String title;
    private String producer;
    private String tags;

    private String customize1;
    private String customize2;
    private String customize3;
    private String customize4;
    private int cusInt1;
    private int cusInt2;
    private int cusInt3;
    private int cusInt4;
    /**
     * Unlike the other custom fields these are public, so they can be set directly as well as
     * through the setters.
     */
    public boolean cusBool1;
    public boolean cusBool2;
    public boolean cusBool3;


    public TaskInfo(String videoID, String url, @IdRes int coverID, PlayerStyle style, boolean cacheEnable, String title) {
        this.videoID = videoID;
        this.url = url;
        this.coverID = coverID;
        this.style = style;
        this.cacheEnable = cacheEnable;
        this.title = title;
        // 非http链接或m3u8不支持缓存
        if (url != null && (!url.startsWith("http") || url.contains(".m3u8"))) {
            this.cacheEnable = false;
        }
    }

    @Override
    public boolean cacheEnable() {
        return cacheEnable;
    }

    @Override
    public void copyData(VideoItem2 from) {
        this.cusBool1 = from.getCusBool1();
        this.cusBool2 = from.getCusBool2();
        this.cusBool3 = from.getCusBool3();
        this.cusInt1 = from.getCusInt1();
        this.cusInt2 = from.getCusInt2();
        this.cusInt3 = from.getCusInt3();
        this.cusInt4 = from.getCusInt4();
        this.customize1 = from.getCustomize1();
        this.customize2 = from.getCustomize2();
        this.customize3 = from.getCustomize3();
        this.customize4 = from.getCustomize4();
        this.tags = from.getTags();
        this.producer = from.getProducer();
    }

    @Override
    public int getCoverID() {
        return coverID;
    }

    @Override
    public boolean getCusBool1() {
        return cusBool1;
    }

    @Override
    public boolean getCusBool2() {
        return cusBool2;
    }

    @Override
    public boolean getCusBool3() {
        return cusBool3;
    }

    @Override
    public int getCusInt1() {
        return cusInt1;
    }

    @Override
    public int getCusInt2() {
        return cusInt2;
    }

    @Override
    public int getCusInt3() {
        return cusInt3;
    }

    @Override
    public int getCusInt4() {
        return cusInt4;
    }

    @Override
    public String getCustomize1() {
        return customize1;
    }

    @Override
    public String getCustomize2() {
        return customize2;
    }

    @Override
    public String getCustomize3() {
        return customize3;
    }

    @Override
    public String getCustomize4() {
        return customize4;
    }

    @Override
    public String getProducer() {
        return producer;
    }

    @Override
    public PlayerStyle getStyle() {
        return style;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getTitle() {
        // title, url and videoID come back as "" instead of null, while producer, tags and the
        // customize strings may be null.
        return (title == null) ? "" : title;
    }

    @Override
    public String getUrl() {
        return (url == null) ? "" : url;
    }

    @Override
    public String getVideoID() {
        return videoID == null ? "" : videoID;
    }

    @Override
    public void setCoverID(@IdRes int coverID) {
        this.coverID = coverID;
    }

    @Override
    public void setCusBool1(boolean customizeBool1) {
        this.cusBool1 = customizeBool1;
    }

    @Override
    public void setCusBool2(boolean customizeBool2) {
        this.cusBool2 = customizeBool2;
    }

    @Override
    public void setCusBool3(boolean customizeBool3) {
        this.cusBool3 = customizeBool3;
    }

    @Override
    public void setCusInt1(int customizeInt1) {
        this.cusInt1 = customizeInt1;
    }

    @Override
    public void setCusInt2(int customizeInt2) {
        this.cusInt2 = customizeInt2;
    }

    @Override
    public void setCusInt3(int customizeInt3) {
        this.cusInt3 = customizeInt3;
    }

    @Override
    public void setCusInt4(int customizeInt4) {
        this.cusInt4 = customizeInt4;
    }

    @Override
    public void setCustomize1(String customize1) {
        this.customize1 = customize1;
    }

    @Override
    public void setCustomize2(String customize2) {
        this.customize2 = customize2;
    }

    @Override
    public void setCustomize3(String customize3) {
        this.customize3 = customize3;
    }

    public void setCustomize4(String customize4) {
        this.customize4 = customize4;
    }

    @Override
    public void setPlayerStyle(PlayerStyle style) {
        this.style = style;
    }

    @Override
    public void setProducer(String producer) {
        this.producer = producer;
    }

    @Override
    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Defaults are STYLE_MATCH and the YLPlayerConfig cache flag as it stood when the Builder was
     * created, so a later setCacheEnable on the config does not change an existing Builder. Each
     * setter returns the same Builder for chaining.
     */
    @SuppressWarnings("unused")
    public static class Builder {
        private String videoID;
        /**
         * 视频链接
         */
        private String url;
        /**
         * 视频封面
         */
        @IdRes
        private int coverID;
        /**
         * 分辨率，16:9还是9:16
         */
        private PlayerStyle style = PlayerStyle.STYLE_MATCH;
        /**
         * 视频是否开启缓存
         */
        private boolean cacheEnable = YLPlayerConfig.getInstance().isCacheEnable();

        private String title;

        public Builder videoID(String videoID) {
            this.videoID = videoID;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder coverID(@IdRes int coverID) {
            this.coverID = coverID;
            return this;
        }

        public Builder playerStyle(PlayerStyle style) {
            this.style = style;
            return this;
        }

        public Builder cacheEnable(boolean cacheEnable) {
            this.cacheEnable = cacheEnable;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * cacheEnable(true) is only a request: the constructor's URL check can still turn caching
         * off, for example for an ".m3u8" link. Each call creates a new TaskInfo.
         */
        public TaskInfo build() {
            return new TaskInfo(videoID, url, coverID, style, cacheEnable, title);
        }
    }
}
