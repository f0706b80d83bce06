/*
 * Describes one playable video: title, url, cover resource, tags, a PlayerStyle, a video id and a
 * producer string. Title, url and video id have only getters. Three boolean, four int and four
 * string slots hold caller-defined values; the fourth string slot has only a getter. copyData
 * takes another VideoItem2, and cacheEnable returns a per-item boolean.
 */
package app.player;

import androidx.annotation.IdRes;

import com.zenvorio.player.ylplayer.PlayerStyle;

public interface VideoItem2 {

    /**
     *
     * 标题
     */
    public String getTitle();

    /**
     *
     * url地址
     */
    public String getUrl();

    /**
     *
     * 内置占位图
     */
    @IdRes
    public int getCoverID();

    public String getTags();

    public void setTags(String value);

    public void setCoverID(@IdRes int id);

    public void setPlayerStyle(PlayerStyle style);

    public PlayerStyle getStyle();

    public void setCusBool1(boolean value);
    public boolean getCusBool1();

    public void setCusBool2(boolean value);
    public boolean getCusBool2();

    public void setCusBool3(boolean value);
    public boolean getCusBool3();

    public void setCusInt1(int value);
    public int getCusInt1();

    public void setCusInt2(int value);
    public int getCusInt2();


    public void setCusInt3(int value);
    public int getCusInt3();

    public void setCusInt4(int value);
    public int getCusInt4();

    /**
     *
     * 自定义字符串1
     */
    public void setCustomize1(String value);
    public String getCustomize1();

    public void setCustomize2(String value);
    public String getCustomize2();

    public void setCustomize3(String value);
    public String getCustomize3();

    public String getCustomize4();

    /**
     *
     * 播放ID
     */
    public String getVideoID();

    /**
     *
     * 数据生产标
     */
    public void setProducer(String producer);
    public String getProducer();

    public void copyData(VideoItem2 item2);

    public boolean cacheEnable();


}
