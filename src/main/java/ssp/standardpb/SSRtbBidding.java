/*
 * Hand-written protobuf codec for one RTB protocol, where request messages only serialize and
 * response messages only parse. Every message extends Message, which owns the wire loop:
 * toByteArray calls the subclass's writeTo, and merge reads each tag and passes its field number
 * to the subclass's readField, skipping any field that call refuses. A nested message is written
 * by serializing the child to its own byte array first. It is read by parsing that field's bytes
 * into a fresh instance. Builders fill one instance in place, and zero, empty and null values are
 * never put on the wire.
 */
package ssp.standardpb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The standard RTB bidding protocol the Youjing ("yj") network speaks (protobuf wire format, proto3
 * rules: unset scalars are not written), with only the fields the request builder and the bid
 * readers use. Field numbers:
 * <pre>
 * BidRequest { 1 id; 2 version; 3 test; 4 repeated Imp imp; 5 App app; 6 Device device }
 *   Imp { 1 id; 2 tag_id; 3 type; 4 deep_link; 5 bid_floor; 6 repeated Asset asset }  Asset { 1 id; 2 width; 3 height }
 *   App { 1 name; 2 package_name; 3 version; 4 repeated installed_apps }
 *   Device { 1 ua; 2 ip; 3 os; 4 brand; 5 model; 6 imei; 7 oaid; 8 oaid_md5; 9 os_type; 10 os_version; 11 carrier;
 *            12 connection_type; 13 android_id; 14 android_id_md5; 15 screen_width; 16 screen_height; 17 float density;
 *            18 ppi; 19 scene; 20 Geo geo; 21 boot_id; 22 signature; 23 ipv6; 24 make; 25 hms_core; 26 ag_version }
 *   Geo { 1 double lat; 2 double lon }
 * BidResponse { 1 id; 2 repeated SeatBid seat_bid }  SeatBid { 1 repeated Bid bid }
 *   Bid { 1 id; 2 float price; 3 nurl; 4 Adm adm; 5 repeated imp_trackers; 6 repeated clk_trackers; 7 repeated Tracking tracking }
 *   Adm { 1 title; 2 desc; 3 Image icon; 4 repeated Image image; 5 Video video; 6 App app; 7 interaction_type;
 *         8 deep_link; 9 landing_site }
 *   Image { 1 url; 2 width; 3 height }  Video { 1 video_url; 2 width; 3 height; 4 duration }
 *   Adm.App { 1 app_name; 2 app_developer; 3 app_version; 4 app_permission_url; 5 app_privacy_policy; 6 package_name;
 *             7 app_function_url; 8 int64 package_size; 9 download_url }
 *   Tracking { 1 event; 2 url }
 * </pre>
 */
public final class SSRtbBidding {

    /**
     * Only a holder for the nested message types; it is never instantiated.
     */
    private SSRtbBidding() {
    }

    /**
     * Request types override only writeTo and response types only readField. Parsing a request
     * therefore skips every field, and serializing a response gives an empty array.
     */
    abstract static class Message {
        void writeTo(CodedOutputStream out) throws IOException {
        }

        /**
         * Returns whether the field was consumed. On false, merge skips the field by its wire
         * type, so an override must return false without reading anything from in.
         */
        boolean readField(int field, CodedInputStream in) throws IOException {
            return false;
        }

        public byte[] toByteArray() {
            try {
                // Serializes into memory. writeTo may call msg, which runs toByteArray again for
                // each nested message, so each nesting level copies its children's bytes once
                // more.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                // CodedOutputStream buffers internally; without flush the returned array would
                // lack the tail of the message.
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                // Only a ByteArrayOutputStream is written, and it does not throw IOException, so
                // the exception is rethrown unchecked and callers need no try block.
                throw new IllegalStateException(e);
            }
        }

        <T extends Message> T merge(CodedInputStream in) throws IOException {
            // Reads until readTag returns 0 at end of input. The tag's low three bits are the wire
            // type and the rest is the field number: tag 10 (0x0A) is field 1 with wire type 2, a
            // length-delimited value. A field seen again goes to readField again, so a scalar
            // keeps its last value and a list grows.
            for (int tag; (tag = in.readTag()) != 0; ) {
                // skipField needs the wire type held in the full tag, which is why the tag and not
                // the field number is passed.
                if (!readField(tag >>> 3, in)) in.skipField(tag);
            }
            // The cast is unchecked. T is whatever type the caller assigns to, so it must be this
            // instance's own class, or the assignment throws ClassCastException.
            @SuppressWarnings("unchecked") T self = (T) this;
            return self;
        }

        static void str(CodedOutputStream out, int field, String value) throws IOException {
            // Null and empty strings are both left out, so a decoder cannot tell them apart.
            if (value != null && !value.isEmpty()) out.writeString(field, value);
        }

        static void num(CodedOutputStream out, int field, int value) throws IOException {
            // Zero is left out; writeInt32 encodes a negative value as a ten-byte varint.
            if (value != 0) out.writeInt32(field, value);
        }

        static void msg(CodedOutputStream out, int field, Message value) throws IOException {
            // Only null is left out. A present message whose fields are all defaults is still
            // written as its tag plus length 0, so the receiver sees the field as set.
            if (value != null) out.writeByteArray(field, value.toByteArray());
        }

        static <T extends Message> T sub(CodedInputStream in, T into) throws IOException {
            // readByteArray consumes the length prefix and the bytes. A new stream over them makes
            // the child's end of input stop its own merge loop. Callers always pass a fresh
            // instance, so a singular message field seen twice keeps only the last copy instead of
            // merging the two.
            return into.merge(CodedInputStream.newInstance(in.readByteArray()));
        }
    }

    /**
     * Request root, built through Builder and sent with toByteArray; it never reads fields.
     */
    public static final class BidRequest extends Message {
        private String id = "";
        private String version = "";
        private int test;
        private final List<Imp> imp = new ArrayList<>();
        private App app;
        private Device device;

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            /**
             * The builder fills this instance directly, and build returns it rather than a copy.
             * Setters called after build still change the built request, and build called twice
             * returns the same object.
             */
            private final BidRequest m = new BidRequest();
            public Builder setId(String v) { m.id = v; return this; }
            public Builder setVersion(String v) { m.version = v; return this; }
            public Builder setTest(int v) { m.test = v; return this; }
            /**
             * A null Imp is stored in the list but skipped by msg when writing.
             */
            public Builder addImp(Imp v) { m.imp.add(v); return this; }
            public Builder setApp(App v) { m.app = v; return this; }
            public Builder setDevice(Device v) { m.device = v; return this; }
            public BidRequest build() { return m; }
        }

        /**
         * Fields go out in ascending number order. Each Imp is a separate occurrence of field 4,
         * which is how a repeated message is encoded.
         */
        @Override void writeTo(CodedOutputStream out) throws IOException {
            str(out, 1, id);
            str(out, 2, version);
            num(out, 3, test);
            // List order is kept on the wire, so imps reach the receiver in the order they were
            // added.
            for (Imp i : imp) msg(out, 4, i);
            msg(out, 5, app);
            msg(out, 6, device);
        }

        /**
         * One impression inside the request, with its own builder that mutates in place like the
         * request's.
         */
        public static final class Imp extends Message {
            private String id = "";
            private String tagId = "";
            private int type;
            private int deepLink;
            private int bidFloor;
            private final List<Asset> asset = new ArrayList<>();

            public static Builder newBuilder() { return new Builder(); }

            public static final class Builder {
                private final Imp m = new Imp();
                public Builder setId(String v) { m.id = v; return this; }
                public Builder setTagId(String v) { m.tagId = v; return this; }
                public Builder setType(int v) { m.type = v; return this; }
                public Builder setDeepLink(int v) { m.deepLink = v; return this; }
                public Builder setBidFloor(int v) { m.bidFloor = v; return this; }
                public Builder addAsset(Asset v) { m.asset.add(v); return this; }
                public Imp build() { return m; }
            }

            @Override void writeTo(CodedOutputStream out) throws IOException {
                str(out, 1, id);
                str(out, 2, tagId);
                num(out, 3, type);
                num(out, 4, deepLink);
                num(out, 5, bidFloor);
                // Assets keep their insertion order, each as its own field 6.
                for (Asset a : asset) msg(out, 6, a);
            }

            public static final class Asset extends Message {
                private String id = "";
                private int width;
                private int height;

                public static Builder newBuilder() { return new Builder(); }

                public static final class Builder {
                    private final Asset m = new Asset();
                    public Builder setId(String v) { m.id = v; return this; }
                    public Builder setWidth(int v) { m.width = v; return this; }
                    public Builder setHeight(int v) { m.height = v; return this; }
                    public Asset build() { return m; }
                }

                @Override void writeTo(CodedOutputStream out) throws IOException {
                    str(out, 1, id);
                    num(out, 2, width);
                    num(out, 3, height);
                }
            }
        }

        /**
         * App description inside the request; only its writeTo is ever used.
         */
        public static final class App extends Message {
            private String name = "";
            private String packageName = "";
            private String version = "";
            private final List<String> installedApps = new ArrayList<>();

            public static Builder newBuilder() { return new Builder(); }

            public static final class Builder {
                private final App m = new App();
                public Builder setName(String v) { m.name = v; return this; }
                public Builder setPackageName(String v) { m.packageName = v; return this; }
                public Builder setVersion(String v) { m.version = v; return this; }
                /**
                 * Appends every element in iteration order; a null iterable throws
                 * NullPointerException.
                 */
                public Builder addAllInstalledApps(Iterable<String> v) { for (String s : v) m.installedApps.add(s); return this; }
                public App build() { return m; }
            }

            @Override void writeTo(CodedOutputStream out) throws IOException {
                str(out, 1, name);
                str(out, 2, packageName);
                str(out, 3, version);
                // Each package is its own field 4. str drops null or empty entries, so the
                // receiver may see fewer installed apps than were added.
                for (String s : installedApps) str(out, 4, s);
            }
        }

        /**
         * Most fields sit in two parallel arrays indexed by field number. A setter then only names
         * its number, and writeTo can walk the numbers in order.
         */
        public static final class Device extends Message {
            /**
             * Size 27 covers field numbers 1 to 26. Index 0 is never used, and no index is filled
             * in both arrays.
             */
            private final String[] text = new String[27];
            private final int[] number = new int[27];
            /**
             * Density (field 17, a float) and geo (field 20, a message) need their own encodings,
             * so they live outside the arrays.
             */
            private float density;
            private Geo geo;

            public static Builder newBuilder() { return new Builder(); }

            public static final class Builder {
                private final Device m = new Device();
                /**
                 * s and n store by field number without checking it; the public setters below are
                 * their only callers.
                 */
                private Builder s(int field, String v) { m.text[field] = v; return this; }
                private Builder n(int field, int v) { m.number[field] = v; return this; }
                public Builder setUa(String v) { return s(1, v); }
                public Builder setIp(String v) { return s(2, v); }
                public Builder setOs(int v) { return n(3, v); }
                public Builder setBrand(String v) { return s(4, v); }
                public Builder setModel(String v) { return s(5, v); }
                public Builder setImei(String v) { return s(6, v); }
                public Builder setOaid(String v) { return s(7, v); }
                public Builder setOaidMd5(String v) { return s(8, v); }
                public Builder setOsType(int v) { return n(9, v); }
                public Builder setOsVersion(String v) { return s(10, v); }
                public Builder setCarrier(int v) { return n(11, v); }
                public Builder setConnectionType(int v) { return n(12, v); }
                public Builder setAndroidId(String v) { return s(13, v); }
                public Builder setAndroidIdMd5(String v) { return s(14, v); }
                public Builder setScreenWidth(int v) { return n(15, v); }
                public Builder setScreenHeight(int v) { return n(16, v); }
                public Builder setDensity(float v) { m.density = v; return this; }
                public Builder setPpi(int v) { return n(18, v); }
                public Builder setScene(int v) { return n(19, v); }
                public Builder setGeo(Geo v) { m.geo = v; return this; }
                public Builder setBootId(String v) { return s(21, v); }
                public Builder setSignature(String v) { return s(22, v); }
                public Builder setIpv6(String v) { return s(23, v); }
                public Builder setMake(String v) { return s(24, v); }
                public Builder setHmsCore(String v) { return s(25, v); }
                public Builder setAgVersion(String v) { return s(26, v); }
                public Device build() { return m; }
            }

            @Override void writeTo(CodedOutputStream out) throws IOException {
                // Walks field numbers 1 to 26, so the output is in ascending field order. For an
                // ordinary field both writers are called, but only one slot is ever filled, so the
                // other writes nothing. For example, setOs(2) leaves text[3] null and number[3] at
                // 2, so at f = 3 only the varint 2 under field 3 is written.
                for (int f = 1; f < text.length; f++) {
                    // Field 17 is the float density and field 20 the nested Geo; their array slots
                    // are never set.
                    if (f == 17) {
                        // Zero density is left out; writeFloat uses the fixed 32-bit encoding.
                        if (density != 0) out.writeFloat(17, density);
                    } else if (f == 20) {
                        msg(out, 20, geo);
                    } else {
                        str(out, f, text[f]);
                        num(out, f, number[f]);
                    }
                }
            }

            /**
             * Nested location; both coordinates are doubles.
             */
            public static final class Geo extends Message {
                private double lat;
                private double lon;

                public static Builder newBuilder() { return new Builder(); }

                public static final class Builder {
                    private final Geo m = new Geo();
                    public Builder setLat(double v) { m.lat = v; return this; }
                    public Builder setLon(double v) { m.lon = v; return this; }
                    public Geo build() { return m; }
                }

                @Override void writeTo(CodedOutputStream out) throws IOException {
                    // Doubles are written as fixed 64-bit values. Both 0.0 and -0.0 compare equal
                    // to 0, so both are left out.
                    if (lat != 0) out.writeDouble(1, lat);
                    if (lon != 0) out.writeDouble(2, lon);
                }
            }
        }
    }

    /**
     * Response root, filled by parseFrom and read through getters. writeTo is not overridden, so
     * toByteArray gives an empty array.
     */
    public static final class BidResponse extends Message {
        private String id = "";
        private final List<SeatBid> seatBid = new ArrayList<>();

        public static BidResponse parseFrom(byte[] data) throws IOException {
            // Merges the whole array into a new response. Unknown fields at any level are skipped,
            // while a truncated message makes CodedInputStream throw.
            return new BidResponse().merge(CodedInputStream.newInstance(data));
        }

        public String getId() { return id; }
        /**
         * An unmodifiable view over the live list, not a copy.
         */
        public List<SeatBid> getSeatBidList() { return Collections.unmodifiableList(seatBid); }

        @Override boolean readField(int field, CodedInputStream in) throws IOException {
            switch (field) {
                case 1: id = in.readString(); return true;
                // Each occurrence of field 2 adds one SeatBid, in wire order.
                case 2: seatBid.add(sub(in, new SeatBid())); return true;
                default: return false;
            }
        }

        public static final class SeatBid extends Message {
            private final List<Bid> bid = new ArrayList<>();

            public List<Bid> getBidList() { return Collections.unmodifiableList(bid); }

            @Override boolean readField(int field, CodedInputStream in) throws IOException {
                // Only field 1 is known here; every other field is skipped.
                if (field != 1) return false;
                bid.add(sub(in, new Bid()));
                return true;
            }
        }

        public static final class Bid extends Message {
            private String id = "";
            private float price;
            private String nurl = "";
            private Adm adm;
            private final List<String> impTrackers = new ArrayList<>();
            private final List<String> clkTrackers = new ArrayList<>();
            private final List<Tracking> tracking = new ArrayList<>();

            public String getId() { return id; }
            public float getPrice() { return price; }
            public String getNurl() { return nurl; }
            /**
             * Never null. When field 4 was absent, a new empty Adm is returned on every call, so
             * absence shows only as empty values.
             */
            public Adm getAdm() { return adm == null ? new Adm() : adm; }
            public List<String> getImpTrackersList() { return Collections.unmodifiableList(impTrackers); }
            public List<String> getClkTrackersList() { return Collections.unmodifiableList(clkTrackers); }
            public List<Tracking> getTrackingList() { return Collections.unmodifiableList(tracking); }

            @Override boolean readField(int field, CodedInputStream in) throws IOException {
                switch (field) {
                    case 1: id = in.readString(); return true;
                    // readFloat reads the fixed 32-bit value that field 2 carries.
                    case 2: price = in.readFloat(); return true;
                    case 3: nurl = in.readString(); return true;
                    case 4: adm = sub(in, new Adm()); return true;
                    // Tracker URLs come as separate string fields and are kept in wire order,
                    // duplicates included.
                    case 5: impTrackers.add(in.readString()); return true;
                    case 6: clkTrackers.add(in.readString()); return true;
                    // Each Tracking message is parsed into its own instance and appended.
                    case 7: tracking.add(sub(in, new Tracking())); return true;
                    default: return false;
                }
            }

            public static final class Adm extends Message {
                private String title = "";
                private String desc = "";
                private Image icon;
                private final List<Image> image = new ArrayList<>();
                private Video video;
                private App app;
                private int interactionType;
                private String deepLink = "";
                private String landingSite = "";

                public String getTitle() { return title; }
                public String getDesc() { return desc; }
                /**
                 * Icon, video and app fall back to new empty instances, as Bid.getAdm does. Only
                 * the app has a has-method that can tell absence apart.
                 */
                public Image getIcon() { return icon == null ? new Image() : icon; }
                public List<Image> getImageList() { return Collections.unmodifiableList(image); }
                /**
                 * Throws IndexOutOfBoundsException for an index outside the image list.
                 */
                public Image getImage(int index) { return image.get(index); }
                public Video getVideo() { return video == null ? new Video() : video; }
                public App getApp() { return app == null ? new App() : app; }
                public boolean hasApp() { return app != null; }
                public int getInteractionType() { return interactionType; }
                public String getDeepLink() { return deepLink; }
                public String getLandingSite() { return landingSite; }

                @Override boolean readField(int field, CodedInputStream in) throws IOException {
                    switch (field) {
                        case 1: title = in.readString(); return true;
                        case 2: desc = in.readString(); return true;
                        // Field 3 is the single icon and field 4 appends to the image list; both
                        // decode as Image.
                        case 3: icon = sub(in, new Image()); return true;
                        case 4: image.add(sub(in, new Image())); return true;
                        case 5: video = sub(in, new Video()); return true;
                        case 6: app = sub(in, new App()); return true;
                        // readInt32 reads a varint; an unset interaction type stays 0.
                        case 7: interactionType = in.readInt32(); return true;
                        case 8: deepLink = in.readString(); return true;
                        case 9: landingSite = in.readString(); return true;
                        default: return false;
                    }
                }

                public static final class Image extends Message {
                    private String url = "";
                    private int width;
                    private int height;

                    public String getUrl() { return url; }
                    public int getWidth() { return width; }
                    public int getHeight() { return height; }

                    @Override boolean readField(int field, CodedInputStream in) throws IOException {
                        switch (field) {
                            case 1: url = in.readString(); return true;
                            case 2: width = in.readInt32(); return true;
                            case 3: height = in.readInt32(); return true;
                            default: return false;
                        }
                    }
                }

                public static final class Video extends Message {
                    private String videoUrl = "";
                    private int width;
                    private int height;
                    private int duration;

                    public String getVideoUrl() { return videoUrl; }
                    public int getWidth() { return width; }
                    public int getHeight() { return height; }
                    public int getDuration() { return duration; }

                    @Override boolean readField(int field, CodedInputStream in) throws IOException {
                        switch (field) {
                            case 1: videoUrl = in.readString(); return true;
                            case 2: width = in.readInt32(); return true;
                            case 3: height = in.readInt32(); return true;
                            case 4: duration = in.readInt32(); return true;
                            default: return false;
                        }
                    }
                }

                public static final class App extends Message {
                    /**
                     * Strings are indexed by field number 1 to 9. Slot 8 stays null because field
                     * 8 is the int64 package size, and slot 0 is unused.
                     */
                    private final String[] text = new String[10];
                    private long packageSize;

                    /**
                     * Turns an unset slot into an empty string, matching the empty-string defaults
                     * of the other messages.
                     */
                    private String text(int field) { return text[field] == null ? "" : text[field]; }
                    public String getAppName() { return text(1); }
                    public String getAppDeveloper() { return text(2); }
                    public String getAppVersion() { return text(3); }
                    public String getAppPermissionUrl() { return text(4); }
                    public String getAppPrivacyPolicy() { return text(5); }
                    public String getPackageName() { return text(6); }
                    public String getAppFunctionUrl() { return text(7); }
                    public long getPackageSize() { return packageSize; }
                    public String getDownloadUrl() { return text(9); }

                    @Override boolean readField(int field, CodedInputStream in) throws IOException {
                        // Field 8 is checked first because it lies inside the 1 to 9 string range
                        // but is an int64.
                        if (field == 8) {
                            packageSize = in.readInt64();
                        } else if (field >= 1 && field <= 9) {
                            // A string field seen twice keeps the last value.
                            text[field] = in.readString();
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
            }

            public static final class Tracking extends Message {
                private String event = "";
                private String url = "";

                public String getEvent() { return event; }
                public String getUrl() { return url; }

                /**
                 * Both fields are strings; an event or url that is missing stays empty.
                 */
                @Override boolean readField(int field, CodedInputStream in) throws IOException {
                    switch (field) {
                        case 1: event = in.readString(); return true;
                        case 2: url = in.readString(); return true;
                        default: return false;
                    }
                }
            }
        }
    }
}
