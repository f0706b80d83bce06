package com.jd.tg.rmp.pubs;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the JD TG SSP protocol messages (com.jd.tg.rmp.pubs.TgSsp, protobuf with obfuscated builder names):
// the request the app builds and the response it reads, in protobuf wire format. Field numbers (the real schema is
// not available; a server answering this protocol uses these):
//   Request { Source source = 1; Device device = 2; }
//   Source  { string slot_id = 1 (yt); string ad_type = 2 (yp); bool secure = 3 (ys); int32 width = 4 (yv);
//             int32 height = 5 (yo); bool splash = 6 (yr); }
//   Device  { string ip = 1 (F); IdentifierType id_type = 2 (E); string identifier = 3 (C); string device_id = 4 (w);
//             string android_id = 5 (q); int32 device_type = 6 (y); string brand = 7 (s); string model = 8 (H);
//             string os = 9 (O); string os_version = 10 (Q); int32 network = 11 (J); int32 operator = 12 (M);
//             int32 width = 13 (U); int32 height = 14 (B); int32 ppi = 15 (S); int32 orientation = 16 (N); }
//   Response { int32 status = 1; string msg = 2; Ad ad = 3; }
//   Ad { string title = 1; string sub_title = 2; string source_avatar = 3; string click_url = 4;
//        string impression_url = 5; string jd_click_url = 6; string jd_imp_url = 7; string jd_open_url = 8;
//        string creative_domain = 9; repeated Creative creative = 10; }   Creative { string creative_url = 1; }
public final class TgSsp {
    private TgSsp() {
    }

    /** The kind of device identifier sent. */
    public enum IdentifierType {
        IMEI(0), OAID(1), ANDROID_ID(2);

        private final int number;

        IdentifierType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    private static byte[] encode(Writer writer) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodedOutputStream cos = CodedOutputStream.newInstance(out);
            writer.write(cos);
            cos.flush();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static void str(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) out.writeString(field, value);
    }

    private static void num(CodedOutputStream out, int field, int value) throws IOException {
        if (value != 0) out.writeInt32(field, value);
    }

    private static void bool(CodedOutputStream out, int field, boolean value) throws IOException {
        if (value) out.writeBool(field, true);
    }

    /** The ad request. */
    public static final class Request {
        private final Source source;
        private final Device device;

        private Request(Builder b) {
            source = b.source;
            device = b.device;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            return encode(out -> {
                if (source != null) out.writeByteArray(1, source.toByteArray());
                if (device != null) out.writeByteArray(2, device.toByteArray());
            });
        }

        public static final class Builder {
            private Source source;
            private Device device;

            /** Sets the ad source (slot). */
            public Builder yq(Source source) {
                this.source = source;
                return this;
            }

            /** Sets the device. */
            public Builder yo(Device device) {
                this.device = device;
                return this;
            }

            public Request build() {
                return new Request(this);
            }
        }

        /** The slot asked for. */
        public static final class Source {
            private final Builder b;

            private Source(Builder b) {
                // The Source keeps its builder rather than a copy, so setter calls on that builder
                // after build() still change what toByteArray writes; a generated protobuf message
                // does not change once built.
                this.b = b;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public byte[] toByteArray() {
                return encode(out -> {
                    str(out, 1, b.slotId);
                    str(out, 2, b.adType);
                    bool(out, 3, b.secure);
                    num(out, 4, b.width);
                    num(out, 5, b.height);
                    bool(out, 6, b.splash);
                });
            }

            public static final class Builder {
                private String slotId;
                private String adType;
                private boolean secure;
                private int width;
                private int height;
                private boolean splash;

                public Builder yt(String slotId) {
                    this.slotId = slotId;
                    return this;
                }

                public Builder yp(String adType) {
                    this.adType = adType;
                    return this;
                }

                public Builder ys(boolean secure) {
                    this.secure = secure;
                    return this;
                }

                public Builder yv(int width) {
                    this.width = width;
                    return this;
                }

                public Builder yo(int height) {
                    this.height = height;
                    return this;
                }

                public Builder yr(boolean splash) {
                    this.splash = splash;
                    return this;
                }

                public Source build() {
                    return new Source(this);
                }
            }
        }

        /** The device the request comes from. */
        public static final class Device {
            private final Builder b;

            private Device(Builder b) {
                // As with Source, the Device shares its builder, so later setter calls on it show
                // up in the encoded bytes, unlike a generated protobuf message.
                this.b = b;
            }

            public static Builder newBuilder() {
                return new Builder();
            }

            public byte[] toByteArray() {
                return encode(out -> {
                    str(out, 1, b.ip);
                    if (b.idType != null) out.writeEnum(2, b.idType.getNumber());
                    str(out, 3, b.identifier);
                    str(out, 4, b.deviceId);
                    str(out, 5, b.androidId);
                    num(out, 6, b.deviceType);
                    str(out, 7, b.brand);
                    str(out, 8, b.model);
                    str(out, 9, b.os);
                    str(out, 10, b.osVersion);
                    num(out, 11, b.network);
                    num(out, 12, b.operator);
                    num(out, 13, b.width);
                    num(out, 14, b.height);
                    num(out, 15, b.ppi);
                    num(out, 16, b.orientation);
                });
            }

            public static final class Builder {
                private String ip;
                private IdentifierType idType;
                private String identifier;
                private String deviceId;
                private String androidId;
                private int deviceType;
                private String brand;
                private String model;
                private String os;
                private String osVersion;
                private int network;
                private int operator;
                private int width;
                private int height;
                private int ppi;
                private int orientation;

                public Builder F(String ip) {
                    this.ip = ip;
                    return this;
                }

                public Builder E(IdentifierType type) {
                    this.idType = type;
                    return this;
                }

                public Builder C(String identifier) {
                    this.identifier = identifier;
                    return this;
                }

                public Builder w(String deviceId) {
                    this.deviceId = deviceId;
                    return this;
                }

                public Builder q(String androidId) {
                    this.androidId = androidId;
                    return this;
                }

                public Builder y(int deviceType) {
                    this.deviceType = deviceType;
                    return this;
                }

                public Builder s(String brand) {
                    this.brand = brand;
                    return this;
                }

                public Builder H(String model) {
                    this.model = model;
                    return this;
                }

                public Builder O(String os) {
                    this.os = os;
                    return this;
                }

                public Builder Q(String osVersion) {
                    this.osVersion = osVersion;
                    return this;
                }

                public Builder J(int network) {
                    this.network = network;
                    return this;
                }

                public Builder M(int operator) {
                    this.operator = operator;
                    return this;
                }

                public Builder U(int width) {
                    this.width = width;
                    return this;
                }

                public Builder B(int height) {
                    this.height = height;
                    return this;
                }

                public Builder S(int ppi) {
                    this.ppi = ppi;
                    return this;
                }

                public Builder N(int orientation) {
                    this.orientation = orientation;
                    return this;
                }

                public Device build() {
                    return new Device(this);
                }
            }
        }
    }

    /** The server's answer. */
    public static final class Response {
        private int status;
        private String msg = "";
        private Ad ad;

        public static Response parseFrom(byte[] data) throws IOException {
            Response r = new Response();
            CodedInputStream in = CodedInputStream.newInstance(data);
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                // Only the field number is checked, not the wire type, so a field sent with an
                // unexpected wire type is misread or throws. Generated protobuf parsers treat such
                // a field as unknown and skip it.
                switch (tag >>> 3) {
                    case 1: r.status = in.readInt32(); break;
                    case 2: r.msg = in.readString(); break;
                    // A second ad field replaces the first here, whereas protobuf merges repeated
                    // occurrences of a message field.
                    case 3: r.ad = Ad.parseFrom(in.readByteArray()); break;
                    default: in.skipField(tag);
                }
            }
            return r;
        }

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public Ad getAd() {
            return ad == null ? new Ad() : ad;
        }

        /** One ad. */
        public static final class Ad {
            private final String[] text = new String[10];
            private final List<Creative> creatives = new ArrayList<>();

            Ad() {
                java.util.Arrays.fill(text, "");
            }

            static Ad parseFrom(byte[] data) throws IOException {
                Ad ad = new Ad();
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    // As in Response, the wire type is ignored, so a known field number with
                    // another wire type is misread rather than skipped.
                    int field = tag >>> 3;
                    if (field >= 1 && field <= 9) ad.text[field] = in.readString();
                    else if (field == 10) ad.creatives.add(Creative.parseFrom(in.readByteArray()));
                    else in.skipField(tag);
                }
                return ad;
            }

            public String getTitle() {
                return text[1];
            }

            public String getSubTitle() {
                return text[2];
            }

            public String getSourceAvatar() {
                return text[3];
            }

            public String getClickUrl() {
                return text[4];
            }

            public String getImpressionUrl() {
                return text[5];
            }

            public String getJdClickUrl() {
                return text[6];
            }

            public String getJdImpUrl() {
                return text[7];
            }

            public String getJdOpenUrl() {
                return text[8];
            }

            public String getCreativeDomain() {
                return text[9];
            }

            public List<Creative> getCreativeList() {
                return Collections.unmodifiableList(creatives);
            }

            public Creative getCreative(int index) {
                return creatives.get(index);
            }
        }

        /** A creative of an ad. */
        public static final class Creative {
            private String creativeUrl = "";

            static Creative parseFrom(byte[] data) throws IOException {
                Creative c = new Creative();
                CodedInputStream in = CodedInputStream.newInstance(data);
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    if ((tag >>> 3) == 1) c.creativeUrl = in.readString();
                    else in.skipField(tag);
                }
                return c;
            }

            public boolean hasCreativeUrl() {
                return !creativeUrl.isEmpty();
            }

            public String getCreativeUrl() {
                return creativeUrl;
            }
        }
    }
}
