package app.ad.tgssp.request;

import androidx.annotation.NonNull;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import lib.annotation.nullness.Nullable2;

public class TgSspAdRequest extends BaseRequest {

    public TgSspAdRequest(@NonNull AdRequest2 apiAdSlot, @Nullable2 AdSlot2 adSlot) {
        super(apiAdSlot, adSlot);
    }

    @Override
    public String getRequestId() {
        return generateRequestId();
    }
}
