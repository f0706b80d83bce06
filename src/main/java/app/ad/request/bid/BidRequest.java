package app.ad.request.bid;

import java.util.List;

import ad.json.bind.annotation.JsonField;

/**
 * Bid request body for one ad slot. supportDeeplink is always sent as true unless a caller changes
 * it.
 */
public class BidRequest {
    /**
     * 是否支持 deeplink
     */
    @JsonField("support_deeplink")
    public boolean supportDeeplink = true;

    /**
     * 请求 ID
     */
    @JsonField("id")
    public String requestId;

    /**
     * 广告位 ID
     */
    @JsonField("tagid")
    public String tagId;

    /**
     * 竞价底价
     */
    @JsonField("bidfloor")
    public int bidFloor;

    /**
     * 创意模板列表
     */
    @JsonField("templates")
    public List<BidTemplate> templates;

    /**
     * 创意类型列表
     */
    @JsonField("content_type")
    public List<Integer> contentTypes;

    /**
     * 广告位高度
     */
    @JsonField("h")
    public int height;

    /**
     * 广告位宽度
     */
    @JsonField("w")
    public int width;

    /**
     * The parameter order is height before width, so callers must pass h then w. The templates and
     * content_type lists are stored as given, not copied, so later changes to them show up in the
     * request.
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
