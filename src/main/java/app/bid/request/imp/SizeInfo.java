package app.bid.request.imp;

import app.json.JsonField;

/**
 * Width and height stay 0 unless assigned.
 */
public class SizeInfo {
    /**
     * Width
     */
    @JsonField("w")
    public int width;
    /**
     * Height
     */
    @JsonField("h")
    public int height;
}
