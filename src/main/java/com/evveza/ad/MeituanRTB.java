/*
 * Hand-written protobuf messages on top of CodedInputStream and CodedOutputStream. Request
 * messages are filled through their Builders and serialized with toByteArray; the response is
 * filled by RtbResponse.parseFrom, which runs Message.merge and descends into nested messages
 * through sub. Each message writes only non-default fields and reads only the field numbers it
 * knows, returning false so that merge skips the rest. Builders mutate one instance and build
 * returns that same instance, so setters called after build still change the built message. Enums
 * map to wire numbers through getNumber; the response enums map back with forNumber, falling back
 * to their 0 constant for unknown numbers.
 */
package com.evveza.ad;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Meituan RTB protocol messages (protobuf wire format, proto3 rules: unset scalars are not
 * written), with only the fields the request builder and the response readers use. Field numbers:
 * see each message's writeTo.
 */
public final class MeituanRTB {

    private MeituanRTB() {
    }

    /**
     * Each constant carries its wire number explicitly, and ordinals are never used: reordering
     * constants leaves the encoding unchanged, but changing a number does not.
     */
    public enum NetworkType {
        NETWORK_UNKNOWN(0), NETWORK_WIFI(1), NETWORK_2G(2), NETWORK_3G(3), NETWORK_4G(4), NETWORK_5G(5);
        private final int n;
        NetworkType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum DevicePlatformType {
        DPT_UNKNOWN(0), DPT_ANDROID(1), DPT_IOS(2);
        private final int n;
        DevicePlatformType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum DeviceOperatorType {
        DOT_UNKNOWN(0), DOT_MOBILE(1), DOT_UNICOM(2), DOT_TELECOM(3);
        private final int n;
        DeviceOperatorType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum DeviceIdType {
        UNKNOWN_ID(0), IMEI(1), OAID(2), ANDROID_ID(3);
        private final int n;
        DeviceIdType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum EncryptionType {
        PLAINTEXT(0), MD5(1);
        private final int n;
        EncryptionType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum VideoType {
        VT_UNKNOWN(0), VT_MP4(1), VT_AVI(2);
        private final int n;
        VideoType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum PriceType {
        CPM_PRICE(0), CPC_PRICE(1);
        private final int n;
        PriceType(int n) { this.n = n; }
        public int getNumber() { return n; }
    }

    public enum PromotionType {
        UNKNOWN_PROMOTION(0), WEB(1), DOWNLOAD(2), DEEPLINK(3);
        private final int n;
        PromotionType(int n) { this.n = n; }
        public int getNumber() { return n; }
        /**
         * Linear search over values(). A number the client does not know becomes UNKNOWN_PROMOTION
         * instead of failing the parse.
         */
        static PromotionType forNumber(int n) {
            for (PromotionType t : values()) if (t.n == n) return t;
            return UNKNOWN_PROMOTION;
        }
    }

    public enum Event {
        UNKNOWN_EVENT(0), START_DOWNLOAD(1), FINISH_DOWNLOAD(2), START_INSTALL(3), FINISH_INSTALL(4),
        VIDEO_PLAY_START(5), VIDEO_PLAY_END(6);
        private final int n;
        Event(int n) { this.n = n; }
        public int getNumber() { return n; }
        static Event forNumber(int n) {
            // Same fallback: a wire value such as 9 reads as UNKNOWN_EVENT.
            for (Event e : values()) if (e.n == n) return e;
            return UNKNOWN_EVENT;
        }
    }

    /** Shared wire handling: write set fields, read known tags, skip unknown ones. */
    abstract static class Message {
        /**
         * Must skip default values the way the other writers do; toByteArray and msg both
         * serialize through it.
         */
        abstract void writeTo(CodedOutputStream out) throws IOException;

        /** Reads one field of this message; false leaves the tag to be skipped. */
        abstract boolean readField(int tag, CodedInputStream in) throws IOException;

        /**
         * Serializes into a fresh buffer. flush is required because CodedOutputStream buffers
         * internally, and without it the returned array would be short. A ByteArrayOutputStream
         * does not raise IOException itself, so any that appears is rethrown unchecked.
         */
        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        <T extends Message> T merge(CodedInputStream in) throws IOException {
            while (true) {
                int tag = in.readTag();
                if (tag == 0) break;
                if (!readField(tag, in)) in.skipField(tag);
            }
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }

        static void str(CodedOutputStream out, int field, String value) throws IOException {
            // Null and empty are both left out, matching proto3, where an empty string is the
            // default and is not written.
            if (value != null && !value.isEmpty()) out.writeString(field, value);
        }

        static void msg(CodedOutputStream out, int field, Message value) throws IOException {
            // The nested message is serialized first and written as a length-delimited field. A
            // null message is left out, but a non-null empty one is written with length 0.
            if (value != null) out.writeByteArray(field, value.toByteArray());
        }

        static <T extends Message> T sub(CodedInputStream in, T into) throws IOException {
            // readByteArray consumes the length prefix and the bytes, and the nested message is
            // parsed from its own stream, so reaching its end finishes only the nested merge.
            return into.merge(CodedInputStream.newInstance(in.readByteArray()));
        }

        static int field(int tag) {
            // A tag is the field number shifted left by 3, with the wire type in the low 3 bits:
            // tag 18 gives 18 >>> 3 = 2 (field 2) and 18 & 7 = 2 (length-delimited).
            return tag >>> 3;
        }
    }

    /**
     * Used in requests (screen size) and parsed in responses (image size), so it both writes and
     * reads its two fields.
     */
    public static final class Size extends Message {
        private int width;
        private int height;

        public int getWidth() { return width; }
        public int getHeight() { return height; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final Size m = new Size();
            public Builder setWidth(int v) { m.width = v; return this; }
            public Builder setHeight(int v) { m.height = v; return this; }
            public Size build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            // Zero sides are not written, and an absent field reads back as 0, so 0 and unset
            // cannot be told apart.
            if (width != 0) out.writeInt32(1, width);
            if (height != 0) out.writeInt32(2, height);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            switch (field(tag)) {
                case 1: width = in.readInt32(); return true;
                case 2: height = in.readInt32(); return true;
                default: return false;
            }
        }
    }

    public static final class App extends Message {
        private String name = "";
        private String packageName = "";
        private String version = "";

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final App m = new App();
            public Builder setName(String v) { m.name = v; return this; }
            public Builder setPackageName(String v) { m.packageName = v; return this; }
            public Builder setVersion(String v) { m.version = v; return this; }
            public App build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, name);
            str(out, 2, packageName);
            str(out, 3, version);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            // Request-only: every field is refused here, so merge skips them all and an App parsed
            // from bytes keeps its empty defaults. The other request messages below do the same.
            return false;
        }
    }

    public static final class DeviceId extends Message {
        private String id = "";
        private DeviceIdType type = DeviceIdType.UNKNOWN_ID;
        private EncryptionType encryptionType = EncryptionType.PLAINTEXT;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final DeviceId m = new DeviceId();
            public Builder setId(String v) { m.id = v; return this; }
            public Builder setType(DeviceIdType v) { m.type = v; return this; }
            public Builder setEncryptionType(EncryptionType v) { m.encryptionType = v; return this; }
            public DeviceId build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, id);
            // Enums are written only when their number is non-zero, so UNKNOWN_ID and PLAINTEXT
            // never appear on the wire.
            if (type.getNumber() != 0) out.writeEnum(2, type.getNumber());
            if (encryptionType.getNumber() != 0) out.writeEnum(3, encryptionType.getNumber());
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            return false;
        }
    }

    public static final class Device extends Message {
        private final List<DeviceId> deviceId = new ArrayList<>();
        private DevicePlatformType platform = DevicePlatformType.DPT_UNKNOWN;
        private DeviceOperatorType operator = DeviceOperatorType.DOT_UNKNOWN;
        private NetworkType networkType = NetworkType.NETWORK_UNKNOWN;
        private String brand = "";
        private String model = "";
        private String osVersion = "";
        private int deviceType;
        private Size screenSize;
        private String userAgent = "";

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final Device m = new Device();
            public Builder addDeviceId(DeviceId v) { m.deviceId.add(v); return this; }
            public Builder setPlatform(DevicePlatformType v) { m.platform = v; return this; }
            public Builder setOperator(DeviceOperatorType v) { m.operator = v; return this; }
            public Builder setNetworkType(NetworkType v) { m.networkType = v; return this; }
            public Builder setBrand(String v) { m.brand = v; return this; }
            public Builder setModel(String v) { m.model = v; return this; }
            public Builder setOsVersion(String v) { m.osVersion = v; return this; }
            public Builder setDeviceType(int v) { m.deviceType = v; return this; }
            public Builder setScreenSize(Size v) { m.screenSize = v; return this; }
            public Builder setUserAgent(String v) { m.userAgent = v; return this; }
            public Device build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            // Repeated message field: one field-1 entry per id, in the order added; an empty list
            // writes nothing.
            for (DeviceId id : deviceId) msg(out, 1, id);
            if (platform.getNumber() != 0) out.writeEnum(2, platform.getNumber());
            if (operator.getNumber() != 0) out.writeEnum(3, operator.getNumber());
            if (networkType.getNumber() != 0) out.writeEnum(4, networkType.getNumber());
            str(out, 5, brand);
            str(out, 6, model);
            str(out, 7, osVersion);
            if (deviceType != 0) out.writeInt32(8, deviceType);
            // A null screenSize leaves field 9 out, while a Size with both sides 0 is written as
            // an empty message.
            msg(out, 9, screenSize);
            str(out, 10, userAgent);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            return false;
        }
    }

    public static final class LocationInfo extends Message {
        private String ip = "";
        private String ipv6Addresses = "";

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final LocationInfo m = new LocationInfo();
            public Builder setIp(String v) { m.ip = v; return this; }
            public Builder setIpv6Addresses(String v) { m.ipv6Addresses = v; return this; }
            public LocationInfo build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, ip);
            str(out, 2, ipv6Addresses);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            return false;
        }
    }

    public static final class UserInfo extends Message {
        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            public UserInfo build() { return new UserInfo(); }
        }

        /**
         * Writes nothing, so msg emits field 7 with length 0 whenever a UserInfo is set, and
         * nothing when it is null.
         */
        @Override void writeTo(CodedOutputStream out) {
        }

        @Override boolean readField(int tag, CodedInputStream in) {
            return false;
        }
    }

    /** A slot's video demand in the request; the ad's video (url, cover) in the response. */
    public static final class Video extends Message {
        private final List<VideoType> videoType = new ArrayList<>();
        private String videoUrl = "";
        private String coverUrl = "";

        public String getVideoUrl() { return videoUrl; }
        public String getCoverUrl() { return coverUrl; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final Video m = new Video();
            public Builder addVideoType(VideoType v) { m.videoType.add(v); return this; }
            public Video build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            // Repeated enum written unpacked, one tag per value. readField does not accept field
            // 1, so a Video parsed from a response always has an empty videoType list.
            for (VideoType t : videoType) out.writeEnum(1, t.getNumber());
            str(out, 2, videoUrl);
            str(out, 3, coverUrl);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            switch (field(tag)) {
                case 2: videoUrl = in.readString(); return true;
                case 3: coverUrl = in.readString(); return true;
                default: return false;
            }
        }
    }

    public static final class TemplateInfo extends Message {
        private String templateId = "";
        private Video video;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final TemplateInfo m = new TemplateInfo();
            public Builder setTemplateId(String v) { m.templateId = v; return this; }
            public Builder setVideo(Video v) { m.video = v; return this; }
            public TemplateInfo build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, templateId);
            msg(out, 2, video);
        }

        @Override boolean readField(int tag, CodedInputStream in) {
            return false;
        }
    }

    public static final class AdSlot extends Message {
        private String slotId = "";
        private int bidFloor;
        private boolean secure;
        private final List<TemplateInfo> templateInfo = new ArrayList<>();
        private PriceType priceType = PriceType.CPM_PRICE;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final AdSlot m = new AdSlot();
            public Builder setSlotId(String v) { m.slotId = v; return this; }
            public Builder setBidFloor(int v) { m.bidFloor = v; return this; }
            public Builder setSecure(boolean v) { m.secure = v; return this; }
            public Builder addTemplateInfo(TemplateInfo v) { m.templateInfo.add(v); return this; }
            public Builder setPriceType(PriceType v) { m.priceType = v; return this; }
            public AdSlot build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, slotId);
            // A bidFloor of 0 is left out, and secure is written only when true.
            if (bidFloor != 0) out.writeInt32(2, bidFloor);
            if (secure) out.writeBool(3, true);
            for (TemplateInfo t : templateInfo) msg(out, 4, t);
            // CPM_PRICE has number 0 and is never written; only CPC_PRICE produces field 5.
            if (priceType.getNumber() != 0) out.writeEnum(5, priceType.getNumber());
        }

        @Override boolean readField(int tag, CodedInputStream in) {
            return false;
        }
    }

    /**
     * Top-level request: app, device, location, user and every slot are serialized inside it
     * through msg, each as a length-delimited field.
     */
    public static final class RtbRequest extends Message {
        private String requestId = "";
        private String mediaId = "";
        private String token = "";
        private App app;
        private Device device;
        private LocationInfo location;
        private UserInfo user;
        private final List<AdSlot> adSlot = new ArrayList<>();
        private boolean httpsRequired;

        public String getRequestId() { return requestId; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final RtbRequest m = new RtbRequest();
            public Builder setRequestId(String v) { m.requestId = v; return this; }
            public Builder setMediaId(String v) { m.mediaId = v; return this; }
            public Builder setToken(String v) { m.token = v; return this; }
            public Builder setApp(App v) { m.app = v; return this; }
            public Builder setDevice(Device v) { m.device = v; return this; }
            public Builder setLocation(LocationInfo v) { m.location = v; return this; }
            public Builder setUser(UserInfo v) { m.user = v; return this; }
            public Builder addAdSlot(AdSlot v) { m.adSlot.add(v); return this; }
            public Builder setHttpsRequired(boolean v) { m.httpsRequired = v; return this; }
            public RtbRequest build() { return m; }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, requestId);
            str(out, 2, mediaId);
            str(out, 3, token);
            msg(out, 4, app);
            msg(out, 5, device);
            msg(out, 6, location);
            msg(out, 7, user);
            // Slots are written as repeated field 8 in the order addAdSlot was called.
            for (AdSlot s : adSlot) msg(out, 8, s);
            if (httpsRequired) out.writeBool(9, true);
        }

        @Override boolean readField(int tag, CodedInputStream in) {
            return false;
        }
    }

    /**
     * Has no builder; it is filled only by parsing inside Ad.
     */
    public static final class Tracking extends Message {
        private Event event = Event.UNKNOWN_EVENT;
        private final List<String> urls = new ArrayList<>();

        public Event getEvent() { return event; }
        /**
         * A read-only view over the live list, so entries added by a later merge show through it.
         */
        public List<String> getUrlsList() { return Collections.unmodifiableList(urls); }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            if (event.getNumber() != 0) out.writeEnum(1, event.getNumber());
            for (String u : urls) out.writeString(2, u);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            switch (field(tag)) {
                // An unknown event number becomes UNKNOWN_EVENT; if field 1 appears more than
                // once, the last value wins.
                case 1: event = Event.forNumber(in.readEnum()); return true;
                case 2: urls.add(in.readString()); return true;
                default: return false;
            }
        }
    }

    /**
     * Has no builder and is filled only by parsing; writeTo uses the same field numbers as
     * readField.
     */
    public static final class Ad extends Message {
        private String title = "";
        private String description = "";
        private String icon = "";
        private final List<String> imageUrls = new ArrayList<>();
        /**
         * imageSize and video start as empty instances, so their getters never return null even
         * when fields 5 or 6 are missing; a field that is present replaces the default.
         */
        private Size imageSize = new Size();
        private Video video = new Video();
        private int bidPrice;
        private final List<PromotionType> promotionTypes = new ArrayList<>();
        private String targetUrl = "";
        private String deeplinkUrl = "";
        private String downloadUrl = "";
        private final List<String> impUrls = new ArrayList<>();
        private final List<String> clickUrls = new ArrayList<>();
        private final List<String> winNoticeUrls = new ArrayList<>();
        private final List<Tracking> tracking = new ArrayList<>();

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getIcon() { return icon; }
        /**
         * The index must be below getImageUrlsCount, otherwise the list throws
         * IndexOutOfBoundsException; the other indexed getters follow the same rule.
         */
        public String getImageUrls(int i) { return imageUrls.get(i); }
        public int getImageUrlsCount() { return imageUrls.size(); }
        public Size getImageSize() { return imageSize; }
        public Video getVideo() { return video; }
        public int getBidPrice() { return bidPrice; }
        public PromotionType getPromotionTypes(int i) { return promotionTypes.get(i); }
        public int getPromotionTypesCount() { return promotionTypes.size(); }
        public String getTargetUrl() { return targetUrl; }
        public String getDeeplinkUrl() { return deeplinkUrl; }
        public String getDownloadUrl() { return downloadUrl; }
        public List<String> getImpUrlsList() { return Collections.unmodifiableList(impUrls); }
        public List<String> getClickUrlsList() { return Collections.unmodifiableList(clickUrls); }
        public List<String> getWinNoticeUrlsList() { return Collections.unmodifiableList(winNoticeUrls); }
        public Tracking getTracking(int i) { return tracking.get(i); }
        public int getTrackingCount() { return tracking.size(); }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, title);
            str(out, 2, description);
            str(out, 3, icon);
            for (String u : imageUrls) out.writeString(4, u);
            msg(out, 5, imageSize);
            msg(out, 6, video);
            if (bidPrice != 0) out.writeInt32(7, bidPrice);
            for (PromotionType t : promotionTypes) out.writeEnum(8, t.getNumber());
            str(out, 9, targetUrl);
            str(out, 10, deeplinkUrl);
            str(out, 11, downloadUrl);
            for (String u : impUrls) out.writeString(12, u);
            for (String u : clickUrls) out.writeString(13, u);
            for (String u : winNoticeUrls) out.writeString(14, u);
            for (Tracking t : tracking) msg(out, 15, t);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            switch (field(tag)) {
                case 1: title = in.readString(); return true;
                case 2: description = in.readString(); return true;
                case 3: icon = in.readString(); return true;
                case 4: imageUrls.add(in.readString()); return true;
                // A later field-5 entry replaces the earlier size entirely, and sides missing from
                // it read as 0.
                case 5: imageSize = sub(in, new Size()); return true;
                case 6: video = sub(in, new Video()); return true;
                case 7: bidPrice = in.readInt32(); return true;
                case 8:
                    // Field 8 may arrive packed or unpacked. Wire type 2 means packed: a length
                    // prefix followed by varints, read until the pushed limit is used up. Any
                    // other wire type is a single varint. Example: bytes 0x42 0x02 0x01 0x03 are
                    // tag 66 (field 8, type 2), length 2, then values 1 and 3, adding WEB and
                    // DEEPLINK.
                    if ((tag & 7) == 2) {
                        // pushLimit returns the previous limit, which popLimit must restore;
                        // otherwise later fields would be read against the packed run's end.
                        int limit = in.pushLimit(in.readRawVarint32());
                        while (in.getBytesUntilLimit() > 0) promotionTypes.add(PromotionType.forNumber(in.readEnum()));
                        in.popLimit(limit);
                    } else {
                        promotionTypes.add(PromotionType.forNumber(in.readEnum()));
                    }
                    return true;
                case 9: targetUrl = in.readString(); return true;
                case 10: deeplinkUrl = in.readString(); return true;
                case 11: downloadUrl = in.readString(); return true;
                case 12: impUrls.add(in.readString()); return true;
                case 13: clickUrls.add(in.readString()); return true;
                case 14: winNoticeUrls.add(in.readString()); return true;
                // Each field-15 entry is parsed as its own Tracking and appended in wire order.
                case 15: tracking.add(sub(in, new Tracking())); return true;
                default: return false;
            }
        }
    }

    public static final class Bid extends Message {
        private final List<Ad> ads = new ArrayList<>();

        public Ad getAds(int i) { return ads.get(i); }
        public int getAdsCount() { return ads.size(); }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            for (Ad a : ads) msg(out, 1, a);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            // Only field 1 is accepted; each occurrence adds one Ad in wire order, and anything
            // else is left for merge to skip.
            if (field(tag) != 1) return false;
            ads.add(sub(in, new Ad()));
            return true;
        }
    }

    public static final class RtbResponse extends Message {
        private String requestId = "";
        private final List<Bid> bids = new ArrayList<>();
        private boolean blockDeviceId;

        public String getRequestId() { return requestId; }
        public Bid getBids(int i) { return bids.get(i); }
        public int getBidsCount() { return bids.size(); }
        public boolean getBlockDeviceId() { return blockDeviceId; }

        /**
         * Parses a whole response from bytes, with nested Bid, Ad and Tracking messages parsed
         * eagerly through sub. The narrower catch must come first because
         * InvalidProtocolBufferException is itself an IOException; malformed or truncated data is
         * rethrown as is, and any other IOException is wrapped so callers handle a single type.
         */
        public static RtbResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return new RtbResponse().merge(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, requestId);
            for (Bid b : bids) msg(out, 2, b);
            if (blockDeviceId) out.writeBool(3, true);
        }

        @Override boolean readField(int tag, CodedInputStream in) throws IOException {
            switch (field(tag)) {
                // A response without field 1 keeps requestId as an empty string.
                case 1: requestId = in.readString(); return true;
                case 2: bids.add(sub(in, new Bid())); return true;
                // Absent or false both read as false, since only true is ever written.
                case 3: blockDeviceId = in.readBool(); return true;
                default: return false;
            }
        }
    }
}
