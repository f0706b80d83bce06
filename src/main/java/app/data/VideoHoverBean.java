/*
 * Holds watch-tracking values under config name video_hover_bean: two dates or counters, a
 * firstAct flag, and the last watched video's id and count. Each field has a Gson name and a
 * ConfigGetter and ConfigSetter using that same key. Getters appear before the fields they read,
 * which Java allows because fields are in scope anywhere in the class. No logic here updates the
 * values; they change only through the setters or direct field writes.
 */
package app.data;

import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;
import com.google.gson.annotations.SerializedName;

@ConfigClass(name = "video_hover_bean")
public class VideoHoverBean {

    @ConfigGetter(name = "count")
    public int getCount() {
        return count;
    }

    /**
     * Fields and accessors are interleaved; the key string in each annotation, not the order,
     * links them.
     */
    @SerializedName("lastWatchCount")
    public int lastWatchCount;

    @ConfigGetter(name = "lastWatchCount")
    public int getLastWatchCount() {
        return lastWatchCount;
    }

    /**
     * date is a raw string; its format is not checked here.
     */
    @ConfigGetter(name = "date")

    public String getDate() {
        return date;
    }

    /**
     * An int id with no lookup or validation here.
     */
    @ConfigGetter(name = "lastWatchVideoId")

    public int getLastWatchVideoId() {
        return lastWatchVideoId;
    }

    @ConfigGetter(name = "watchCount")
    public int getWatchCount() {
        return watchCount;
    }

    /**
     * A Java boolean field, so it is false until something sets it.
     */
    @ConfigGetter(name = "firstAct")
    public boolean isFirstAct() {
        return firstAct;
    }

    @SerializedName("count")
    public int count;

    @ConfigSetter(name = "count")
    public void setCount(int count) {
        this.count = count;
    }

    @SerializedName("date")
    public String date;

    @ConfigSetter(name = "date")
    public void setDate(String date) {
        this.date = date;
    }

    @SerializedName("firstAct")
    public boolean firstAct;

    @ConfigSetter(name = "firstAct")
    public void setFirstAct(boolean firstAct) {
        this.firstAct = firstAct;
    }

    @ConfigSetter(name = "lastWatchCount")
    public void setLastWatchCount(int lastWatchCount) {
        this.lastWatchCount = lastWatchCount;
    }

    @SerializedName("lastWatchVideoId")
    public int lastWatchVideoId;

    @ConfigSetter(name = "lastWatchVideoId")
    public void setLastWatchVideoId(int lastWatchVideoId) {
        this.lastWatchVideoId = lastWatchVideoId;
    }

    @SerializedName("watchCount")
    public int watchCount;

    @ConfigSetter(name = "watchCount")
    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }
}
