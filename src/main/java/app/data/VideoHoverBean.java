package app.data;

import app.base.config.annotation.ConfigClass;
import app.base.config.annotation.ConfigGetter;
import app.base.config.annotation.ConfigSetter;
import ya.yj.ya.y0.y8_2;

/**
 * Each getter, setter and serialized name uses the same key; renaming one alone breaks loading of
 * that field.
 */
@ConfigClass(name = "video_hover_bean")
public class VideoHoverBean {

    @ConfigGetter(name = "count")
    public int getCount() {
        return count;
    }

    @y8_2("lastWatchCount")
    public int lastWatchCount;

    @ConfigGetter(name = "lastWatchCount")
    public int getLastWatchCount() {
        return lastWatchCount;
    }

    /**
     * The date is a plain string, and this class never compares or parses it.
     */
    @ConfigGetter(name = "date")

    public String getDate() {
        return date;
    }

    @ConfigGetter(name = "lastWatchVideoId")

    public int getLastWatchVideoId() {
        return lastWatchVideoId;
    }

    @ConfigGetter(name = "watchCount")
    public int getWatchCount() {
        return watchCount;
    }

    /**
     * False until set, since a boolean field defaults to false.
     */
    @ConfigGetter(name = "firstAct")
    public boolean isFirstAct() {
        return firstAct;
    }

    @y8_2("count")
    public int count;

    @ConfigSetter(name = "count")
    public void setCount(int count) {
        this.count = count;
    }

    @y8_2("date")
    public String date;

    @ConfigSetter(name = "date")
    public void setDate(String date) {
        this.date = date;
    }

    @y8_2("firstAct")
    public boolean firstAct;

    @ConfigSetter(name = "firstAct")
    public void setFirstAct(boolean firstAct) {
        this.firstAct = firstAct;
    }

    @ConfigSetter(name = "lastWatchCount")
    public void setLastWatchCount(int lastWatchCount) {
        this.lastWatchCount = lastWatchCount;
    }

    @y8_2("lastWatchVideoId")
    public int lastWatchVideoId;

    @ConfigSetter(name = "lastWatchVideoId")
    public void setLastWatchVideoId(int lastWatchVideoId) {
        this.lastWatchVideoId = lastWatchVideoId;
    }

    @y8_2("watchCount")
    public int watchCount;

    @ConfigSetter(name = "watchCount")
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
