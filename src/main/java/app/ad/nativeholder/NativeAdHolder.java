/*
 * Lets views reach the SDK NativeAd object held behind a NativeAd2.
 */
package app.ad.nativeholder;

import com.elravo.api.NativeAd;

import ad.sdk.model.view.base.NativeAd2;

/**
 * 提供Noah SDK的原生广告对象
 */
public interface NativeAdHolder extends NativeAd2 {

    NativeAd getNativeAd();
}
