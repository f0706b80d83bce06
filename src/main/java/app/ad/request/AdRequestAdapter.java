/*
 * Keeps both slots in BaseRequest and copies the public slot's place id, style, site id, width and
 * height into a SlotDescriptor when constructed.
 */
package app.ad.request;

import androidx.annotation.NonNull;

import java.util.UUID;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;
import sdk.ads.mediation.server.protocol.model.slot.SlotDescriptor;

public class AdRequestAdapter extends BaseRequest {

  public SlotDescriptor adRequest;

  public AdRequestAdapter(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 internalSlot) {
    super(apiSlot, internalSlot);
    this.adRequest = new SlotDescriptor(apiSlot.placeId, apiSlot.style, apiSlot.siteId,
        apiSlot.width, apiSlot.height);
  }

  @Override public String getRequestId() {
    // A new 32-character hex id on every call.
    return UUID.randomUUID().toString().replace("-", "").toLowerCase();
  }
}
