/*
 * Callback for a finished native ad load, which delivers the loaded ads as a list that may be
 * null.
 */
package ad.sdk.model.view.base;

import java.util.List;

import app.ad.sdk.model.view.AdLoadCallback;
import androidx.annotation.Nullable;

public interface NativeAdLoadListener extends AdLoadCallback {
    void onAdLoad(@Nullable List<NativeAd2> adList);
}
