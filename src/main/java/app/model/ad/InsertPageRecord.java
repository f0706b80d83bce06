package app.model.ad;

import app.json.JsonField;

/**
 * The short keys "s" and "i" are the stored format; the defaults are an empty date and a count of
 * 0.
 */
public class InsertPageRecord {

    @JsonField("s")
    public String date = "";
    @JsonField("i")
    public int count = 0;


}
