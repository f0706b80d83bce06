/*
 * Immutable result of an ad request or show: an int status code and a success price, zero when
 * none is given.
 */
package com.zenvorio.ad.base;

import java.io.Serializable;

public class AdResponse implements Serializable {
    public final int code;
    public final float successPrice;

    public AdResponse(int code) {
        this.code = code;
        successPrice = 0F;
    }

    public AdResponse(int code, float successPrice) {
        this.code = code;
        this.successPrice = successPrice;
    }
}
