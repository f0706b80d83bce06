package ad.sdk.model.view.base;

import java.util.List;

import app.ad.sdk.model.view.AdLoadCallback;
import common.annotation.nullness.Nullable2;

/**
 * Callback that receives a batch of loaded native ads.
 */
public interface NativeAdLoadListener extends AdLoadCallback {
    /**
     * adList may be null, so callers must check it before use.
     */
    void onAdLoad(@Nullable2 List<NativeAd2> adList);
}
