/*
 * Width and height serialized as w and h, both 0 unless assigned.
 */
package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

public class SizeInfo {
    /**
     * Width
     */
    @SerializedName("w")
    public int width;
    /**
     * Height
     */
    @SerializedName("h")
    public int height;
}
