package app.bid.request.imp;

import app.json.JsonField;

/**
 * platform is 2 unless overwritten.
 */
public class ImpExt {
    /** Advertising position ID */
    @JsonField("stagid")
    public String stagId;
    /** Platform code */
    @JsonField("platform")
    public int platform = 2;
}
