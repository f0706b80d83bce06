/*
 * Tag entry mapped by Gson from the keys tagId, tagName and isPrefer. An isPrefer of 1 marks the
 * tag as selected, and toggling it writes 2.
 */
package app.preference;

import com.google.gson.annotations.SerializedName;

public class PreferenceTag {
    @SerializedName("tagId")
    public int tagId;
    @SerializedName("tagName")
    public String tagName;
    @SerializedName("isPrefer")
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
