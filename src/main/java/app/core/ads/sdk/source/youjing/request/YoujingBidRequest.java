package app.core.ads.sdk.source.youjing.request;

import androidx.annotation.NonNull;

import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;

/**
 * The Youjing request; its body is the protobuf bid request BidRequestBuilder makes from the slot,
 * so this keeps only the request id both share.
 */
public class YoujingBidRequest extends BaseRequest {

    private final String requestId;

    public YoujingBidRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // Generated once here, so every call to getRequestId on this request returns the same id.
        requestId = generateRequestId();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
