/*
 * A Gson element with int id, String title and int from, each with plain accessors. It has no
 * config annotations and is held in the AppConfData.sourceTypeCfg list.
 */
package app.config.bean;

import com.google.gson.annotations.SerializedName;

public class SourceTypeItem {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("from")
    public int from;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
