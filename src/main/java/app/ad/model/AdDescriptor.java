package app.ad.model;

import app.json.mapper.annotation.JsonField;

/**
 * JSON-mapped descriptor; each field is filled from the key named in its annotation.
 */
public class AdDescriptor {

    @JsonField("level")
    public int level;

    @JsonField("title")
    public String title;

    @JsonField("desc")
    public String desc;
}
