package app.ad.event;

import java.util.Date;
import java.util.List;
import lib.json.bind.annotation.JsonField;

/**
 * Upload envelope: device and app identity plus a batch of events in "list".
 */
public class DeviceInfo {
    @JsonField("transId") public String transId;
    @JsonField("appId")public String appId;
    @JsonField("channelId") public String channelId;
    @JsonField("appVersion") public String appVersion;
    @JsonField("userId") public String userId;
    @JsonField("version") public String version;
    @JsonField("srcChannelId") public String srcChannelId;

    @JsonField("deviceId") public String deviceId;
    @JsonField("uuid") public String uuid;
    /**
     * Binding a Date depends on the date format the JSON library uses; insTs carries the same
     * moment as a long.
     */
    @JsonField("insdt") public Date installDate;
    @JsonField("insTs") public long installTimestamp;
    @JsonField("ip") public String ip;
    @JsonField("imei") public String imei;
    @JsonField("udid") public String udid;
    @JsonField("mac") public String mac;
    @JsonField("aId") public String advertisingId;
    @JsonField("androidId") public String androidId;
    @JsonField("oaid") public String oaid;
    @JsonField("platId") public int platId;

    /**
     * Typed as the AdBase base class, so any event subclass can be batched together in one upload.
     */
    @JsonField("list") public List<AdBase> events;
}
