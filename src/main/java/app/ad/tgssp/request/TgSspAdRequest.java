/*
 * Request wrapper that hands both slots to BaseRequest and takes its id from generateRequestId.
 */
package app.ad.tgssp.request;

import androidx.annotation.NonNull;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import androidx.annotation.Nullable;

public class TgSspAdRequest extends BaseRequest {

    public TgSspAdRequest(@NonNull AdRequest2 apiAdSlot, @Nullable AdSlot2 adSlot) {
        super(apiAdSlot, adSlot);
    }

    /**
     * Calls generateRequestId on every invocation instead of storing one id.
     */
    @Override
    public String getRequestId() {
        return generateRequestId();
    }
}
