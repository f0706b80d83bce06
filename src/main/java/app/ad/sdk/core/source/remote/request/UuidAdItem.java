package app.ad.sdk.core.source.remote.request;

import java.util.UUID;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;

import app.common.json.annotation.JsonField;

import support.annotation.nullness.Nullable2;

public class UuidAdItem extends BaseRequest {

    public UuidAdItem(@Nullable2 AdRequest2 apiSlot, @Nullable2 AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    @JsonField("id")
    public String uuid = UUID.randomUUID().toString().toLowerCase();

    @Override
    public String getRequestId() {
        return uuid;
    }
}
