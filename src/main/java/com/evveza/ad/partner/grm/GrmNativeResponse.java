/*
 * Native ad contract for this adapter. It adds startRender, which passes the created View to a
 * callback.
 */
package com.evveza.ad.partner.grm;

import android.view.View;

import com.zenvorio.common.lambda.Function1;

import ad.sdk.model.view.base.NativeAd2;

/**
 * grm的原生广告响应
 */
public interface GrmNativeResponse extends NativeAd2 {
    void startRender(Function1<View> layoutCreated);
}
