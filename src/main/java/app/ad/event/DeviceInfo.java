/*
 * Envelope that carries app, channel and device identifiers together with a list of events, mapped
 * to JSON by Gson.
 */
package app.ad.event;

import java.util.Date;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    @SerializedName("transId") public String transId;
    @SerializedName("appId")public String appId;
    @SerializedName("channelId") public String channelId;
    @SerializedName("appVersion") public String appVersion;
    @SerializedName("userId") public String userId;
    @SerializedName("version") public String version;
    @SerializedName("srcChannelId") public String srcChannelId;

    @SerializedName("deviceId") public String deviceId;
    @SerializedName("uuid") public String uuid;
    @SerializedName("insdt") public Date installDate;
    /**
     * Install time appears twice, as a Date under "insdt" and as a long under "insTs"; Gson fills
     * each from its own key and nothing keeps them in step.
     */
    @SerializedName("insTs") public long installTimestamp;
    @SerializedName("ip") public String ip;
    @SerializedName("imei") public String imei;
    @SerializedName("udid") public String udid;
    @SerializedName("mac") public String mac;
    @SerializedName("aId") public String advertisingId;
    @SerializedName("androidId") public String androidId;
    @SerializedName("oaid") public String oaid;
    @SerializedName("platId") public int platId;

    /**
     * Typed as the AdBase base so any event class can share one list; when writing, Gson uses each
     * element's runtime class, so subclass fields are included.
     */
    @SerializedName("list") public List<AdBase> events;
}
