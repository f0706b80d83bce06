/*
 * Extends NativeAd2 with an onBeforeShow hook that receives the showing Activity.
 */
package app.ad.fullscreen.base;

import android.app.Activity;

import ad.sdk.model.view.base.NativeAd2;

public interface FullScreenCallback extends NativeAd2 {

    void onBeforeShow(Activity context);

}
