/*
 * Impression extension carrying the placement ID as stagid; platform defaults to 2 unless
 * overwritten.
 */
package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

public class ImpExt {
    /** Advertising position ID */
    @SerializedName("stagid")
    public String stagId;
    /** Platform code */
    @SerializedName("platform")
    public int platform = 2;
}
