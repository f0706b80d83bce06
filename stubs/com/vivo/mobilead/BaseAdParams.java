package com.vivo.mobilead;

// Stand-in for the vivo ad SDK's base request parameters (com.vivo.mobilead).
public class BaseAdParams {
    private final String positionId;
    private int floorPrice;

    protected BaseAdParams(String positionId, int floorPrice) {
        this.positionId = positionId;
        this.floorPrice = floorPrice;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getFloorPrice() {
        return floorPrice;
    }
}
