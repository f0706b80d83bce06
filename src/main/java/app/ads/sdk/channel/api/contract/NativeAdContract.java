/*
 * Marker type tying native ads to the full-screen callback contract.
 */
package app.ads.sdk.channel.api.contract;

import app.ad.fullscreen.base.FullScreenCallback;

public interface NativeAdContract extends FullScreenCallback {


}
