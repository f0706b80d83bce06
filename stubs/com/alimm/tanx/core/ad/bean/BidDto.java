package com.alimm.tanx.core.ad.bean;

// Stand-in for the Tanx (Alimama) ad SDK's bid of an ad (com.alimm.tanx.core): the request carries no price, so the
// bid is 0.
public class BidDto {
    private final CreativeItem creativeItem;

    public BidDto(CreativeItem creativeItem) {
        this.creativeItem = creativeItem;
    }

    public long getBidPrice() {
        return 0;
    }

    public CreativeItem getCreativeItem() {
        return creativeItem;
    }

    /**
     * The size is fixed, whatever the ad.
     */
    public String getTemplateWidth() {
        return "1280";
    }

    public String getTemplateHeight() {
        return "720";
    }
}
