/*
 * Contract for native ads that also expose extras, creative type, format and behavior codes.
 */
package app.ads.sdk.channel.api.contract;

import ad.bridge.SlotMarker;
import ad.sdk.model.view.base.NativeAd2;

public interface NativeAdAttributes extends NativeAd2 {

    SlotMarker getAdExtras();

    int getCreativeType();

    int getAdFormat();

    int getAdBehavior();

}
