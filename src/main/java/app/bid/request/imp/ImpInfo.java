package app.bid.request.imp;

import app.json.JsonField;

/**
 * bidFloor stays 0 unless set. The sub-objects are left null here and are created by BidRequest.
 */
public class ImpInfo {
    /**
     * native Advertising Attribute Object
     */
    @JsonField("native")
    public SizeInfo nativeSpec;
    /**
     * Bid floor
     */
    @JsonField("bidFloor")
    public int bidFloor;
    /**
     * Video attributes
     */
    @JsonField("video")
    public VideoInfo video;
    /**
     * Secondary extended information
     */
    @JsonField("ext")
    public ImpExt extension;
}
