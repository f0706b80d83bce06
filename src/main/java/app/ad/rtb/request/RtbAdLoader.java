/*
 * A request built from a required AdRequest2 and an optional AdSlot2, whose getRequestId delegates
 * every call to the inherited generateRequestId.
 */
package app.ad.rtb.request;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;

public class RtbAdLoader extends BaseRequest {
    public RtbAdLoader(@NonNull AdRequest2 apiSlot, @Nullable AdSlot2 slot2) {
        super(apiSlot, slot2);
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }
}
