/*
 * Static helper that NativeAdObject.attachView hands the ad and its video view to.
 */
package ad.sdk.model.view.base;

import android.view.View;

public final class NativeAdHelper {

    public static void bindView(NativeAd2 nativeAd, View videoView) {
    }
}
