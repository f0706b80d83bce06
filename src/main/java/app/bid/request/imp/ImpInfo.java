package app.bid.request.imp;

import com.google.gson.annotations.SerializedName;

/**
 * bidFloor stays 0 unless set. The sub-objects are left null here and are created by BidRequest.
 */
public class ImpInfo {
    /**
     * native Advertising Attribute Object
     */
    @SerializedName("native")
    public SizeInfo nativeSpec;
    /**
     * Bid floor
     */
    @SerializedName("bidFloor")
    public int bidFloor;
    /**
     * Video attributes
     */
    @SerializedName("video")
    public VideoInfo video;
    /**
     * Secondary extended information
     */
    @SerializedName("ext")
    public ImpExt extension;
}
