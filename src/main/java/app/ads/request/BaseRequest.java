/*
 * Abstract base for ad requests that fixes the constructor shape and offers a helper for random
 * ids.
 */
package app.ads.request;

import java.util.UUID;

import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;

import androidx.annotation.Nullable;

public abstract class BaseRequest {
    /**
     * The private no-argument constructor makes subclasses call the two-argument one, which
     * accepts both slots, even null, and stores nothing.
     */
    private BaseRequest() {
    }

    public BaseRequest(@Nullable final AdRequest2 apiSlot,
                       @Nullable final AdSlot2 bridgeSlot) {
    }

    public abstract String getRequestId();

    public String generateRequestId() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase();
    }
}
