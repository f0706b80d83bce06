/*
 * Builds the bid request body: one impression holding zero-sized native, zero-length video and
 * extension objects, plus app and device descriptions whose field initializers read app and device
 * state when the request is constructed. The placement ID and app ID are copied from apiSlot when
 * it is present.
 */
package app.bid.request;

import java.util.UUID;

import ad.config.callback.AdRequest2;
import ad.bridge.AdSlot2;
import app.ads.request.BaseRequest;
import app.bid.request.app.AppInfo;
import app.bid.request.device.DeviceInfo;
import app.bid.request.imp.ImpExt;
import app.bid.request.imp.ImpInfo;
import app.bid.request.imp.SizeInfo;
import app.bid.request.imp.VideoInfo;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

/**
 * Request body for a bid. Each field is serialized under its SerializedName name.
 */
public class BidRequest extends BaseRequest {
    @SerializedName("id")
    public String requestId = UUID.randomUUID().toString().replace("-", "");
    @SerializedName("imp")
    public ImpInfo impression;
    @SerializedName("app")
    public AppInfo app;
    @SerializedName("device")
    public DeviceInfo device;

    public BidRequest(@Nullable AdRequest2 apiSlot, @Nullable AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        impression = new ImpInfo();
        impression.nativeSpec = new SizeInfo();
        impression.video = new VideoInfo();
        impression.extension = new ImpExt();
        // With a null apiSlot, both stagId and appId stay null.
        if (apiSlot != null) {
            impression.extension.stagId = apiSlot.placeId;
        }
        app = new AppInfo();
        if (apiSlot != null) {
            app.appId = apiSlot.appId;
        }
        device = new DeviceInfo();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
