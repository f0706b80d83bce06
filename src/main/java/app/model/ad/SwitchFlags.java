package app.model.ad;

import app.json.JsonField;

/**
 * The short JSON keys "v" and "a" must match the stored data.
 */
public class SwitchFlags {

    @JsonField("v")
    public boolean visible;

    @JsonField("a")
    public boolean autoPlay;
}
