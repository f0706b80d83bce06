package com.jd.ad.sdk.dl.model;

// Stand-in for the JD (JADYun) ad SDK's ad extras (com.jd.ad.sdk): the request carries no price, so 0.
public class JADExtra {
    public int getPrice() {
        return 0;
    }
}
