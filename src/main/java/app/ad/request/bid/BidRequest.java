/*
 * Gson-mapped bid request payload carrying one ad slot's ID, floor price, creative templates,
 * content types and size; every field except supportDeeplink is set once by the constructor and
 * serialized under its short JSON key.
 */
package app.ad.request.bid;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class BidRequest {
    /**
     * 是否支持 deeplink
     */
    @SerializedName("support_deeplink")
    public boolean supportDeeplink = true;

    /**
     * 请求 ID
     */
    @SerializedName("id")
    public String requestId;

    /**
     * 广告位 ID
     */
    @SerializedName("tagid")
    public String tagId;

    /**
     * 竞价底价
     */
    @SerializedName("bidfloor")
    public int bidFloor;

    /**
     * 创意模板列表
     */
    @SerializedName("templates")
    public List<BidTemplate> templates;

    /**
     * 创意类型列表
     */
    @SerializedName("content_type")
    public List<Integer> contentTypes;

    /**
     * 广告位高度
     */
    @SerializedName("h")
    public int height;

    /**
     * 广告位宽度
     */
    @SerializedName("w")
    public int width;

    /**
     * Assigns the parameters in order; the template and content-type lists are stored by
     * reference, so later changes to those lists show up when the request is serialized.
     */
    public BidRequest(String id, String tagid, int bidfloor, List<BidTemplate> templates, List<Integer> content_type, int h, int w) {
        this.requestId = id;
        this.tagId = tagid;
        this.bidFloor = bidfloor;
        this.templates = templates;
        this.contentTypes = content_type;
        this.height = h;
        this.width = w;
    }

}
