/*
 * Declares the keys of the lazily loaded video_play_conf store: the daily effective play count
 * with the date it belongs to, which PlayCounter reads and rewrites on each play, and a mute
 * switch.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "video_play_conf", lazy = true)
public interface VideoPlayConf {

    ///////////////////////////////////////////////////////////////////////////
    // 有效播放次数 相关
    ///////////////////////////////////////////////////////////////////////////

    // 有效播放次数
    @ConfigSetter(name = "effective_count")
    void setEffectiveCount(int count);
    /**
     * No default is declared, and PlayCounter treats the count as valid only while effective_date
     * equals today.
     */
    @ConfigGetter(name = "effective_count")
    int getEffectiveCount();


    // 有效播放日期
    @ConfigSetter(name = "effective_date")
    void setEffectiveDate(String date);
    /**
     * PlayCounter writes it as yyyy-MM-dd and compares it as a whole string.
     */
    @ConfigGetter(name = "effective_date")
    String getEffectiveDate();

    ///////////////////////////////////////////////////////////////////////////
    // 静音开关 相关
    ///////////////////////////////////////////////////////////////////////////

    //静音开关
    @ConfigSetter(name = "isMute")
    void setMute(boolean isMute);
    /**
     * Declares defaultBoolean = false, so it reads as false unless set.
     */
    @ConfigGetter(name = "isMute",defaultBoolean = false)
    boolean isMute();

}
