package com.galtedor.adsdk.base;

// Stand-in for the Galtedor ("Mh") ad SDK's coupon of a shopping ad (com.galtedor.adsdk); the stand-in ads carry none.
public class MhCouponInfo {
    private final int couponType;
    private final int couponThreshold;
    private final int couponValue;
    private final int couponTime;

    public MhCouponInfo(int couponType, int couponThreshold, int couponValue, int couponTime) {
        this.couponType = couponType;
        this.couponThreshold = couponThreshold;
        this.couponValue = couponValue;
        this.couponTime = couponTime;
    }

    public int getCouponType() {
        return couponType;
    }

    public int getCouponThreshold() {
        return couponThreshold;
    }

    public int getCouponValue() {
        return couponValue;
    }

    public int getCouponTime() {
        return couponTime;
    }
}
