package app.preference;

import app.json.bind.annotation.JsonField;

/**
 * JSON-bound tag; isPrefer holds 1 for chosen and 2 otherwise as used by the presenter.
 */
public class PreferenceTag {
    @JsonField("tagId")
    public int tagId;
    @JsonField("tagName")
    public String tagName;
    @JsonField("isPrefer")
    public int isPrefer;

    public int getPrefer() {
        return isPrefer;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagId() {
        return tagId;
    }

    public void setPrefer(int choice) {
        isPrefer = choice;
    }

    public void setTagId(int id) {
        tagId = id;
    }

    public void setTagName(String name) {
        tagName = name;
    }
}
