package com.evveza.thirdparty.api.partener.pdd.request;

import com.google.gson.annotations.SerializedName;
import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ad.sdk.AdSdk;
import ad.bridge.AdSlot2;
import ad.config.callback.AdRequest2;
import app.ad.request.bid.AppInfo;
import app.ad.request.bid.BidRequest;
import app.ad.request.bid.BidTemplate;
import app.ad.request.bid.DeviceInfo;
import app.ads.request.BaseRequest;

import androidx.annotation.Nullable;

public class PDDApiRequest extends BaseRequest {

    public static final String defaultSlotOne = "100061";
    public static final String defaultSlotTwo = "100062";
    public static final String defaultSlotThree = "100063";
    public static final String defaultSlotFour = "100064";

    public static final String splashSize1080x1600 = "yyxs_splsh_1080*1600";
    public static final String splashSize1080x1950 = "yyxs_splsh_1080*1950";
    public static final String splashSize1080x1780 = "yyxs_splsh_1080*1780";
    public static final String splashSize1080x1500 = "yyxs_splsh_1080*1500";
    private static final String apiKey = "YOUR_API_KEY";


    @SerializedName("adx_id")
    public String adxId = "YOUR_ADX_ID";

    @SerializedName("at")
    public int auctionType = 2;

    /**
     * Built from the device id plus a random suffix, so each request gets its own request id.
     */
    @SerializedName("request_id")
    public String requestId = Util.Device.getUniqueDeviceId().concat("_").concat(UUID.randomUUID().toString());

    @SerializedName("imp")
    public List<BidRequest> impressions = new ArrayList<>();

    @SerializedName("device")
    public DeviceInfo device = new DeviceInfo();

    @SerializedName("app")
    public AppInfo app = new AppInfo();

    public PDDApiRequest(@NonNull AdRequest2 apiSlot, @Nullable AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        // Splash slots (place == 1) offer the four splash template ids, smallest height first;
        // every other placement, or a missing bridgeSlot, offers the four default slot ids instead.
        List<BidTemplate> chkList = bridgeSlot != null && bridgeSlot.place == 1 ? new ArrayList<BidTemplate>() {{
            add(new BidTemplate(splashSize1080x1500));
            add(new BidTemplate(splashSize1080x1600));
            add(new BidTemplate(splashSize1080x1780));
            add(new BidTemplate(splashSize1080x1950));
        }} : new ArrayList<BidTemplate>() {{
            add(new BidTemplate(defaultSlotOne));
            add(new BidTemplate(defaultSlotTwo));
            add(new BidTemplate(defaultSlotThree));
            add(new BidTemplate(defaultSlotFour));
        }};
        // Both content types 1 and 2 are offered to the bid request.
        List<Integer> contentType = new ArrayList<Integer>() {{
            add(1);
            add(2);
        }};
        ArrayList<BidRequest> requests = new ArrayList<BidRequest>() {{
            add(new BidRequest(Util.Device.getUniqueDeviceId(), apiSlot.placeId, apiSlot.bidFloor, chkList, contentType, apiSlot.height, apiSlot.width));
        }};
        // Overwrites the field initializer, so the serialized adx_id is always the slot's appId.
        adxId = apiSlot.appId;
        // Replaces the empty list from the field initializer; the request always carries exactly
        // one impression, whose own id is the bare device id while the request id adds a random suffix.
        impressions = requests;
        // Only oaidMd5 is set on the device here; other device fields keep whatever DeviceInfo's
        // constructor gives them.
        device.oaidMd5 = YYUtils.md5(AdSdk.getOaidValue());
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
