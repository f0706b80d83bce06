/*
 * Request model whose id is a random lowercase UUID created once per instance; Gson writes it
 * under the key "id", and getRequestId returns that same value on every call.
 */
package app.ad.sdk.core.source.remote.request;

import java.util.UUID;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public class UuidAdItem extends BaseRequest {

    public UuidAdItem(@Nullable AdRequest2 apiSlot, @Nullable AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
    }

    @SerializedName("id")
    public String uuid = UUID.randomUUID().toString().toLowerCase();

    @Override
    public String getRequestId() {
        return uuid;
    }
}
