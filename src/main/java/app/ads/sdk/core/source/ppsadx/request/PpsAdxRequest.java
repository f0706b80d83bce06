package app.ads.sdk.core.source.ppsadx.request;

import android.os.Build;

import androidx.annotation.NonNull;

import com.evveza.common.util.YYAppUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ad.bridge.AdSlot2;
import ad.config.AdManager2;
import ad.config.callback.AdRequest2;
import app.ads.request.BaseRequest;

/**
 * Huawei PPS ADX request body: one slot (the placeId, its size, the ad type from the bridge place
 * and the floor), the app and the device.
 */
public class PpsAdxRequest extends BaseRequest {

    @SerializedName("version")
    public String version = "3.4";

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("multislot")
    public List<Slot> multislot = new ArrayList<>();

    @SerializedName("app")
    public App app = new App();

    @SerializedName("device")
    public Device device = new Device();

    /**
     * The generated requestId is kept, so getRequestId returns the same value on every call.
     */
    public PpsAdxRequest(@NonNull AdRequest2 apiSlot, @NonNull AdSlot2 bridgeSlot) {
        super(apiSlot, bridgeSlot);
        requestId = generateRequestId();
        Slot slot = new Slot();
        slot.slotid = apiSlot.placeId;
        // The ad type comes from the bridge slot, everything else from the API slot.
        slot.adtype = bridgeSlot.place;
        slot.width = apiSlot.width;
        slot.height = apiSlot.height;
        slot.bidFloor = apiSlot.bidFloor;
        // The body always carries exactly one slot, though the field is a list.
        multislot.add(slot);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public static class Slot {
        @SerializedName("slotid")
        public String slotid;
        @SerializedName("adtype")
        public int adtype;
        @SerializedName("w")
        public int width;
        @SerializedName("h")
        public int height;
        @SerializedName("bidFloor")
        public int bidFloor;
    }

    public static class App {
        @SerializedName("pkgname")
        public String pkgname = YYAppUtil.getPackageName(AdManager2.getContext());
        @SerializedName("version")
        public String version = YYAppUtil.getAppVersionName(AdManager2.getContext());
    }

    public static class Device {
        @SerializedName("type")
        public int type = 4;
        @SerializedName("model")
        public String model = Build.MODEL;
        @SerializedName("maker")
        public String maker = Build.MANUFACTURER;
        @SerializedName("os")
        public String os = "android";
        @SerializedName("version")
        public String version = Build.VERSION.RELEASE;
    }
}
