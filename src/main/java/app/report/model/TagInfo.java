package app.report.model;

import java.util.List;

/**
 * One BI upload: the batch id and its event lines.
 */
public class TagInfo {
    /**
     * Not a BaseInfo subtype. The list is stored as given, not copied.
     */
    public String tagId;
    public List<String> tags;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
