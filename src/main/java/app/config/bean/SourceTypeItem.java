package app.config.bean;

import app.json.parser.annotation.JsonField;

/**
 * Parsed from JSON only, with no store annotations, so it persists only as part of a list in
 * AppConfData.
 */
public class SourceTypeItem {

    @JsonField("id")
    public int id;

    @JsonField("title")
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

    @JsonField("from")
    public int from;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
