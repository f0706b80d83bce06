package ad.sdk.core.api.feed.base;

import ad.bridge.SlotMarker;

/**
 * A feed ad served by the app's own ad API, as the API feed wrapper exposes it.
 */
public interface ApiNativeAd {
    boolean isSupportVideoPlay();

    boolean isAutoPlay();

    int getInteractionType();

    /**
     * The slot data this ad carries.
     */
    SlotMarker getAdData();

    int getDisplayType();

    int getCreativeType();

    boolean isSkipAllowed();
}
