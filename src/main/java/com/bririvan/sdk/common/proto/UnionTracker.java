package com.bririvan.sdk.common.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class UnionTracker {
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static final class UnionDspTracker extends GeneratedMessageLite<UnionDspTracker, UnionDspTracker.Builder> implements UnionDspTrackerOrBuilder {
        public static final UnionDspTracker DEFAULT_INSTANCE;
        public static final int BID_FIELD_NUMBER = 8;
        public static final int BID_FLOOR_FIELD_NUMBER = 7;
        public static final int BID_MODE_FIELD_NUMBER = 5;
        public static final int BID_TS_FIELD_NUMBER = 14;
        public static final int COST_MODE_FIELD_NUMBER = 6;
        public static final int MATERIAL_FIELD_NUMBER = 16;
        public static volatile Parser<UnionDspTracker> PARSER = null;
        public static final int PROFIT_FIELD_NUMBER = 15;
        public static final int UNION_AD_ZONE_ID_FIELD_NUMBER = 4;
        public static final int UNION_APPID_FIELD_NUMBER = 3;
        public static final int UNION_DSP_ID_FIELD_NUMBER = 2;
        public long bid_;
        public long bidFloor_;
        public int bidMode_;
        public long bidTs_;
        public int bitField0_;
        public int costMode_;
        public Material material_;
        public int profit_;
        public int unionDspId_;
        public String unionAppid_ = "";
        public String unionAdZoneId_ = "";

        public static final class Builder extends GeneratedMessageLite.Builder<UnionDspTracker, Builder> implements UnionDspTrackerOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setUnionDspId(int value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setUnionDspId(value);
                return this;
            }

            public int getUnionDspId() {
                return ((UnionDspTracker) this.instance).getUnionDspId();
            }

            public Builder clearUnionDspId() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearUnionDspId();
                return this;
            }

            public Builder setUnionAppid(String value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setUnionAppid(value);
                return this;
            }

            public String getUnionAppid() {
                return ((UnionDspTracker) this.instance).getUnionAppid();
            }

            public ByteString getUnionAppidBytes() {
                return ((UnionDspTracker) this.instance).getUnionAppidBytes();
            }

            public Builder setUnionAppidBytes(ByteString value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setUnionAppidBytes(value);
                return this;
            }

            public Builder clearUnionAppid() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearUnionAppid();
                return this;
            }

            public Builder setUnionAdZoneId(String value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setUnionAdZoneId(value);
                return this;
            }

            public String getUnionAdZoneId() {
                return ((UnionDspTracker) this.instance).getUnionAdZoneId();
            }

            public ByteString getUnionAdZoneIdBytes() {
                return ((UnionDspTracker) this.instance).getUnionAdZoneIdBytes();
            }

            public Builder setUnionAdZoneIdBytes(ByteString value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setUnionAdZoneIdBytes(value);
                return this;
            }

            public Builder clearUnionAdZoneId() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearUnionAdZoneId();
                return this;
            }

            public Builder setBidModeValue(int value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setBidModeValue(value);
                return this;
            }

            public int getBidModeValue() {
                return ((UnionDspTracker) this.instance).getBidModeValue();
            }

            public CostMode getBidMode() {
                return ((UnionDspTracker) this.instance).getBidMode();
            }

            public Builder setBidMode(CostMode value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setBidMode(value);
                return this;
            }

            public Builder setCostModeValue(int value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setCostModeValue(value);
                return this;
            }

            public int getCostModeValue() {
                return ((UnionDspTracker) this.instance).getCostModeValue();
            }

            public CostMode getCostMode() {
                return ((UnionDspTracker) this.instance).getCostMode();
            }

            public Builder setCostMode(CostMode value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setCostMode(value);
                return this;
            }

            public Builder clearCostMode() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearCostMode();
                return this;
            }

            public Builder clearBidMode() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearBidMode();
                return this;
            }

            public long getBidFloor() {
                return ((UnionDspTracker) this.instance).getBidFloor();
            }

            public Builder setBidFloor(long value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setBidFloor(value);
                return this;
            }

            public Builder clearBidFloor() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearBidFloor();
                return this;
            }

            public long getBid() {
                return ((UnionDspTracker) this.instance).getBid();
            }

            public Builder setBid(long value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setBid(value);
                return this;
            }

            public Builder clearBid() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearBid();
                return this;
            }

            public long getBidTs() {
                return ((UnionDspTracker) this.instance).getBidTs();
            }

            public Builder setBidTs(long value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setBidTs(value);
                return this;
            }

            public Builder clearBidTs() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearBidTs();
                return this;
            }

            public int getProfit() {
                return ((UnionDspTracker) this.instance).getProfit();
            }

            public Builder setProfit(int value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setProfit(value);
                return this;
            }

            public Builder clearProfit() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearProfit();
                return this;
            }

            public boolean hasMaterial() {
                return ((UnionDspTracker) this.instance).hasMaterial();
            }

            public Material getMaterial() {
                return ((UnionDspTracker) this.instance).getMaterial();
            }

            public Builder setMaterial(Material value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setMaterial(value);
                return this;
            }

            public Builder setMaterial(com.bririvan.sdk.common.proto.UnionTracker.Material.Builder builderForValue) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).setMaterial(builderForValue.build());
                return this;
            }

            public Builder mergeMaterial(Material value) {
                copyOnWrite();
                ((UnionDspTracker) this.instance).mergeMaterial(value);
                return this;
            }

            public Builder clearMaterial() {
                copyOnWrite();
                ((UnionDspTracker) this.instance).clearMaterial();
                return this;
            }
        }

        public int getUnionDspId() {
            return this.unionDspId_;
        }

        private void setUnionDspId(int value) {
            this.unionDspId_ = value;
        }

        private void clearUnionDspId() {
            this.unionDspId_ = 0;
        }

        public String getUnionAppid() {
            return this.unionAppid_;
        }

        public ByteString getUnionAppidBytes() {
            return ByteString.copyFromUtf8(this.unionAppid_);
        }

        private void setUnionAppid(String value) {
            if (value != null) {
                this.unionAppid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setUnionAppidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.unionAppid_ = value.toStringUtf8();
        }

        private void clearUnionAppid() {
            this.unionAppid_ = getDefaultInstance().getUnionAppid();
        }

        public String getUnionAdZoneId() {
            return this.unionAdZoneId_;
        }

        public ByteString getUnionAdZoneIdBytes() {
            return ByteString.copyFromUtf8(this.unionAdZoneId_);
        }

        private void setUnionAdZoneId(String value) {
            if (value != null) {
                this.unionAdZoneId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setUnionAdZoneIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.unionAdZoneId_ = value.toStringUtf8();
        }

        private void clearUnionAdZoneId() {
            this.unionAdZoneId_ = getDefaultInstance().getUnionAdZoneId();
        }

        public int getBidModeValue() {
            return this.bidMode_;
        }

        private void setBidModeValue(int value) {
            this.bidMode_ = value;
        }

        public CostMode getBidMode() {
            CostMode result = CostMode.forNumber(this.bidMode_);
            return result == null ? CostMode.UNRECOGNIZED : result;
        }

        private void setBidMode(CostMode value) {
            this.bidMode_ = value.getNumber();
        }

        private void clearBidMode() {
            this.bidMode_ = 0;
        }

        public int getCostModeValue() {
            return this.costMode_;
        }

        private void setCostModeValue(int value) {
            this.costMode_ = value;
        }

        public CostMode getCostMode() {
            CostMode result = CostMode.forNumber(this.costMode_);
            return result == null ? CostMode.UNRECOGNIZED : result;
        }

        private void setCostMode(CostMode value) {
            this.costMode_ = value.getNumber();
        }

        private void clearCostMode() {
            this.costMode_ = 0;
        }

        public long getBidFloor() {
            return this.bidFloor_;
        }

        private void setBidFloor(long value) {
            this.bidFloor_ = value;
        }

        private void clearBidFloor() {
            this.bidFloor_ = 0;
        }

        public long getBid() {
            return this.bid_;
        }

        private void setBid(long value) {
            this.bid_ = value;
        }

        private void clearBid() {
            this.bid_ = 0;
        }

        public long getBidTs() {
            return this.bidTs_;
        }

        private void setBidTs(long value) {
            this.bidTs_ = value;
        }

        private void clearBidTs() {
            this.bidTs_ = 0;
        }

        public int getProfit() {
            return this.profit_;
        }

        private void setProfit(int value) {
            this.profit_ = value;
        }

        private void clearProfit() {
            this.profit_ = 0;
        }

        public boolean hasMaterial() {
            if ((this.bitField0_ & 1) == 0) {
                return false;
            }
            return true;
        }

        public Material getMaterial() {
            if (this.material_ == null) {
                return Material.getDefaultInstance();
            }
            return this.material_;
        }

        private void setMaterial(Material value) {
            if (value != null) {
                this.material_ = value;
                this.bitField0_ |= 1;
                return;
            }
            throw new NullPointerException();
        }

        private void mergeMaterial(Material value) {
            if (value == null) {
                throw new NullPointerException();
            } else if (this.material_ == null || this.material_ == Material.getDefaultInstance()) {
                this.material_ = value;
            } else {
                this.material_ = Material.newBuilder(this.material_).mergeFrom(value).buildPartial();
            }
            this.bitField0_ |= 1;
        }

        private void clearMaterial() {
            this.material_ = null;
            this.bitField0_ &= -2;
        }

        public static UnionDspTracker parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionDspTracker parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspTracker parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionDspTracker parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspTracker parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionDspTracker parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspTracker parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspTracker parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionDspTracker parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspTracker parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionDspTracker parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspTracker parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UnionDspTracker prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UnionDspTracker();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\n\u0000\u0001\u0002\u0010\n\u0000\u0000\u0000\u0002\u0004\u0003Ȉ\u0004Ȉ\u0005\f\u0006\f\u0007\u0003\b\u0003\u000e\u0002\u000f\u0004\u0010\u1009\u0000", new Object[]{"bitField0_", "unionDspId_", "unionAppid_", "unionAdZoneId_", "bidMode_", "costMode_", "bidFloor_", "bid_", "bidTs_", "profit_", "material_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<UnionDspTracker> parser = PARSER;
                    if (parser == null) {
                        synchronized (UnionDspTracker.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            UnionDspTracker defaultInstance = new UnionDspTracker();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(UnionDspTracker.class, defaultInstance);
        }

        public static UnionDspTracker getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UnionDspTracker> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface UnionDspTrackerOrBuilder extends MessageLiteOrBuilder {
        long getBid();

        long getBidFloor();

        CostMode getBidMode();

        int getBidModeValue();

        long getBidTs();

        CostMode getCostMode();

        int getCostModeValue();

        Material getMaterial();

        int getProfit();

        String getUnionAdZoneId();

        ByteString getUnionAdZoneIdBytes();

        String getUnionAppid();

        ByteString getUnionAppidBytes();

        int getUnionDspId();

        boolean hasMaterial();
    }

    public static final class UnionSdkTracker extends GeneratedMessageLite<UnionSdkTracker, UnionSdkTracker.Builder> implements UnionSdkTrackerOrBuilder {
        public static final int AD_ZONE_ID_FIELD_NUMBER = 4;
        public static final int ANDROID_ID_FIELD_NUMBER = 25;
        public static final int APPLICATION_ID_FIELD_NUMBER = 12;
        public static final int BID_FIELD_NUMBER = 9;
        public static final int BID_FLOOR_FIELD_NUMBER = 8;
        public static final int BID_MODE_FIELD_NUMBER = 6;
        public static final int BRAND_FIELD_NUMBER = 37;
        public static final int CLIENT_IPV6_FIELD_NUMBER = 33;
        public static final int COST_MODE_FIELD_NUMBER = 7;
        public static final UnionSdkTracker DEFAULT_INSTANCE;
        public static final int DEAL_ID_FIELD_NUMBER = 10;
        public static final int DEV_GROUP_FIELD_NUMBER = 11;
        public static final int EXCHANGE_ID_FIELD_NUMBER = 3;
        public static final int GAID_FIELD_NUMBER = 39;
        public static final int MODEL_FIELD_NUMBER = 38;
        public static final int OAID_FIELD_NUMBER = 23;
        public static final int OAID_MD5_FIELD_NUMBER = 24;
        public static final int PACKAGE_NAME_FIELD_NUMBER = 50;
        public static final int PLATFORM_FIELD_NUMBER = 36;
        public static volatile Parser<UnionSdkTracker> PARSER = null;
        public static final int REQ_ID_FIELD_NUMBER = 2;
        public static final int SDK_VERSION_FIELD_NUMBER = 1;
        public static final int TEMPLATE_ID_FIELD_NUMBER = 13;
        public static final int UNION_DSP_TRACKER_FIELD_NUMBER = 5;
        public static final int USER_AGENT_FIELD_NUMBER = 30;
        public int applicationId_;
        public long bid_;
        public long bidFloor_;
        public int bidMode_;
        public String brand_ = "";
        public int costMode_;
        public int devGroup_;
        public int exchangeId_;
        public int platform_;
        public int templateId_;
        public Internal.ProtobufList<UnionDspTracker> unionDspTracker_ = GeneratedMessageLite.emptyProtobufList();
        public String sdkVersion_ = "";
        public String reqId_ = "";
        public String adZoneId_ = "";
        public String oaid_ = "";
        public String oaidMd5_ = "";
        public String androidId_ = "";
        public String userAgent_ = "";
        public String clientIpv6_ = "";
        public String model_ = "";
        public String packageName_ = "";
        public String dealId_ = "";
        public String gaid_ = "";

        public static final class Builder extends GeneratedMessageLite.Builder<UnionSdkTracker, Builder> implements UnionSdkTrackerOrBuilder {
            private Builder() {
                super(UnionSdkTracker.DEFAULT_INSTANCE);
            }

            public String getSdkVersion() {
                return ((UnionSdkTracker) this.instance).getSdkVersion();
            }

            public ByteString getSdkVersionBytes() {
                return ((UnionSdkTracker) this.instance).getSdkVersionBytes();
            }

            public Builder setSdkVersion(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setSdkVersion(value);
                return this;
            }

            public Builder setSdkVersionBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setSdkVersionBytes(value);
                return this;
            }

            public Builder clearSdkVersion() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearSdkVersion();
                return this;
            }

            public String getReqId() {
                return ((UnionSdkTracker) this.instance).getReqId();
            }

            public ByteString getReqIdBytes() {
                return ((UnionSdkTracker) this.instance).getReqIdBytes();
            }

            public Builder setReqId(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setReqId(value);
                return this;
            }

            public Builder setReqIdBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setReqIdBytes(value);
                return this;
            }

            public Builder clearReqId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearReqId();
                return this;
            }

            public int getExchangeId() {
                return ((UnionSdkTracker) this.instance).getExchangeId();
            }

            public Builder setExchangeId(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setExchangeId(value);
                return this;
            }

            public Builder clearExchangeId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearExchangeId();
                return this;
            }

            public String getAdZoneId() {
                return ((UnionSdkTracker) this.instance).getAdZoneId();
            }

            public ByteString getAdZoneIdBytes() {
                return ((UnionSdkTracker) this.instance).getAdZoneIdBytes();
            }

            public Builder setAdZoneId(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setAdZoneId(value);
                return this;
            }

            public Builder setAdZoneIdBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setAdZoneIdBytes(value);
                return this;
            }

            public Builder clearAdZoneId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearAdZoneId();
                return this;
            }

            public List<UnionDspTracker> getUnionDspTrackerList() {
                return Collections.unmodifiableList(((UnionSdkTracker) this.instance).getUnionDspTrackerList());
            }

            public int getUnionDspTrackerCount() {
                return ((UnionSdkTracker) this.instance).getUnionDspTrackerCount();
            }

            public UnionDspTracker getUnionDspTracker(int index) {
                return ((UnionSdkTracker) this.instance).getUnionDspTracker(index);
            }

            public Builder setUnionDspTracker(int index, UnionDspTracker value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setUnionDspTracker(index, value);
                return this;
            }

            public Builder setUnionDspTracker(int index, com.bririvan.sdk.common.proto.UnionTracker.UnionDspTracker.Builder builderForValue) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setUnionDspTracker(index, builderForValue.build());
                return this;
            }

            public Builder addUnionDspTracker(UnionDspTracker value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).addUnionDspTracker(value);
                return this;
            }

            public Builder addUnionDspTracker(int index, UnionDspTracker value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).addUnionDspTracker(index, value);
                return this;
            }

            public Builder addUnionDspTracker(com.bririvan.sdk.common.proto.UnionTracker.UnionDspTracker.Builder builderForValue) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).addUnionDspTracker(builderForValue.build());
                return this;
            }

            public Builder addUnionDspTracker(int index, com.bririvan.sdk.common.proto.UnionTracker.UnionDspTracker.Builder builderForValue) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).addUnionDspTracker(index, builderForValue.build());
                return this;
            }

            public Builder addAllUnionDspTracker(Iterable<? extends UnionDspTracker> values) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).addAllUnionDspTracker(values);
                return this;
            }

            public Builder removeUnionDspTracker(int index) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).removeUnionDspTracker(index);
                return this;
            }

            public Builder clearUnionDspTracker() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearUnionDspTracker();
                return this;
            }

            public int getBidModeValue() {
                return ((UnionSdkTracker) this.instance).getBidModeValue();
            }

            public Builder setBidModeValue(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBidModeValue(value);
                return this;
            }

            public CostMode getBidMode() {
                return ((UnionSdkTracker) this.instance).getBidMode();
            }

            public Builder setBidMode(CostMode value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBidMode(value);
                return this;
            }

            public Builder clearBidMode() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearBidMode();
                return this;
            }

            public int getCostModeValue() {
                return ((UnionSdkTracker) this.instance).getCostModeValue();
            }

            public Builder setCostModeValue(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setCostModeValue(value);
                return this;
            }

            public CostMode getCostMode() {
                return ((UnionSdkTracker) this.instance).getCostMode();
            }

            public Builder setCostMode(CostMode value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setCostMode(value);
                return this;
            }

            public Builder clearCostMode() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearCostMode();
                return this;
            }

            public long getBidFloor() {
                return ((UnionSdkTracker) this.instance).getBidFloor();
            }

            public Builder setBidFloor(long value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBidFloor(value);
                return this;
            }

            public Builder clearBidFloor() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearBidFloor();
                return this;
            }

            public long getBid() {
                return ((UnionSdkTracker) this.instance).getBid();
            }

            public Builder setBid(long value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBid(value);
                return this;
            }

            public Builder clearBid() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearBid();
                return this;
            }

            public String getDealId() {
                return ((UnionSdkTracker) this.instance).getDealId();
            }

            public ByteString getDealIdBytes() {
                return ((UnionSdkTracker) this.instance).getDealIdBytes();
            }

            public Builder setDealId(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setDealId(value);
                return this;
            }

            public Builder setDealIdBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setDealIdBytes(value);
                return this;
            }

            public Builder clearDealId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearDealId();
                return this;
            }

            public int getDevGroup() {
                return ((UnionSdkTracker) this.instance).getDevGroup();
            }

            public Builder setDevGroup(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setDevGroup(value);
                return this;
            }

            public Builder clearDevGroup() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearDevGroup();
                return this;
            }

            public int getApplicationId() {
                return ((UnionSdkTracker) this.instance).getApplicationId();
            }

            public Builder setApplicationId(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setApplicationId(value);
                return this;
            }

            public Builder clearApplicationId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearApplicationId();
                return this;
            }

            public int getTemplateId() {
                return ((UnionSdkTracker) this.instance).getTemplateId();
            }

            public Builder setTemplateId(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setTemplateId(value);
                return this;
            }

            public Builder clearTemplateId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearTemplateId();
                return this;
            }

            public String getOaid() {
                return ((UnionSdkTracker) this.instance).getOaid();
            }

            public ByteString getOaidBytes() {
                return ((UnionSdkTracker) this.instance).getOaidBytes();
            }

            public Builder setOaid(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setOaid(value);
                return this;
            }

            public Builder setOaidBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setOaidBytes(value);
                return this;
            }

            public Builder clearOaid() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearOaid();
                return this;
            }

            public String getOaidMd5() {
                return ((UnionSdkTracker) this.instance).getOaidMd5();
            }

            public ByteString getOaidMd5Bytes() {
                return ((UnionSdkTracker) this.instance).getOaidMd5Bytes();
            }

            public Builder setOaidMd5(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setOaidMd5(value);
                return this;
            }

            public Builder setOaidMd5Bytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setOaidMd5Bytes(value);
                return this;
            }

            public Builder clearOaidMd5() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearOaidMd5();
                return this;
            }

            public String getAndroidId() {
                return ((UnionSdkTracker) this.instance).getAndroidId();
            }

            public ByteString getAndroidIdBytes() {
                return ((UnionSdkTracker) this.instance).getAndroidIdBytes();
            }

            public Builder setAndroidId(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setAndroidId(value);
                return this;
            }

            public Builder setAndroidIdBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setAndroidIdBytes(value);
                return this;
            }

            public Builder clearAndroidId() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearAndroidId();
                return this;
            }

            public String getUserAgent() {
                return ((UnionSdkTracker) this.instance).getUserAgent();
            }

            public ByteString getUserAgentBytes() {
                return ((UnionSdkTracker) this.instance).getUserAgentBytes();
            }

            public Builder setUserAgent(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setUserAgent(value);
                return this;
            }

            public Builder setUserAgentBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setUserAgentBytes(value);
                return this;
            }

            public Builder clearUserAgent() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearUserAgent();
                return this;
            }

            public String getClientIpv6() {
                return ((UnionSdkTracker) this.instance).getClientIpv6();
            }

            public ByteString getClientIpv6Bytes() {
                return ((UnionSdkTracker) this.instance).getClientIpv6Bytes();
            }

            public Builder setClientIpv6(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setClientIpv6(value);
                return this;
            }

            public Builder setClientIpv6Bytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setClientIpv6Bytes(value);
                return this;
            }

            public Builder clearClientIpv6() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearClientIpv6();
                return this;
            }

            public int getPlatformValue() {
                return ((UnionSdkTracker) this.instance).getPlatformValue();
            }

            public Builder setPlatformValue(int value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setPlatformValue(value);
                return this;
            }

            public Platform getPlatform() {
                return ((UnionSdkTracker) this.instance).getPlatform();
            }

            public Builder setPlatform(Platform value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setPlatform(value);
                return this;
            }

            public Builder clearPlatform() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearPlatform();
                return this;
            }

            public String getBrand() {
                return ((UnionSdkTracker) this.instance).getBrand();
            }

            public ByteString getBrandBytes() {
                return ((UnionSdkTracker) this.instance).getBrandBytes();
            }

            public Builder setBrand(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBrand(value);
                return this;
            }

            public Builder setBrandBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setBrandBytes(value);
                return this;
            }

            public Builder clearBrand() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearBrand();
                return this;
            }

            public String getModel() {
                return ((UnionSdkTracker) this.instance).getModel();
            }

            public ByteString getModelBytes() {
                return ((UnionSdkTracker) this.instance).getModelBytes();
            }

            public Builder setModel(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setModel(value);
                return this;
            }

            public Builder setModelBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setModelBytes(value);
                return this;
            }

            public Builder clearModel() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearModel();
                return this;
            }

            public String getGaid() {
                return ((UnionSdkTracker) this.instance).getGaid();
            }

            public ByteString getGaidBytes() {
                return ((UnionSdkTracker) this.instance).getGaidBytes();
            }

            public Builder setGaid(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setGaid(value);
                return this;
            }

            public Builder setGaidBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setGaidBytes(value);
                return this;
            }

            public Builder clearGaid() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearGaid();
                return this;
            }

            public String getPackageName() {
                return ((UnionSdkTracker) this.instance).getPackageName();
            }

            public ByteString getPackageNameBytes() {
                return ((UnionSdkTracker) this.instance).getPackageNameBytes();
            }

            public Builder setPackageName(String value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setPackageName(value);
                return this;
            }

            public Builder setPackageNameBytes(ByteString value) {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).setPackageNameBytes(value);
                return this;
            }

            public Builder clearPackageName() {
                copyOnWrite();
                ((UnionSdkTracker) this.instance).clearPackageName();
                return this;
            }
        }

        public String getSdkVersion() {
            return this.sdkVersion_;
        }

        public ByteString getSdkVersionBytes() {
            return ByteString.copyFromUtf8(this.sdkVersion_);
        }

        private void setSdkVersion(String value) {
            if (value != null) {
                this.sdkVersion_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setSdkVersionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.sdkVersion_ = value.toStringUtf8();
        }

        private void clearSdkVersion() {
            this.sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        public String getReqId() {
            return this.reqId_;
        }

        public ByteString getReqIdBytes() {
            return ByteString.copyFromUtf8(this.reqId_);
        }

        private void setReqId(String value) {
            if (value != null) {
                this.reqId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setReqIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.reqId_ = value.toStringUtf8();
        }

        private void clearReqId() {
            this.reqId_ = getDefaultInstance().getReqId();
        }

        public int getExchangeId() {
            return this.exchangeId_;
        }

        private void setExchangeId(int value) {
            this.exchangeId_ = value;
        }

        private void clearExchangeId() {
            this.exchangeId_ = 0;
        }

        public String getAdZoneId() {
            return this.adZoneId_;
        }

        public ByteString getAdZoneIdBytes() {
            return ByteString.copyFromUtf8(this.adZoneId_);
        }

        private void setAdZoneId(String value) {
            if (value != null) {
                this.adZoneId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setAdZoneIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.adZoneId_ = value.toStringUtf8();
        }

        private void clearAdZoneId() {
            this.adZoneId_ = getDefaultInstance().getAdZoneId();
        }

        public List<UnionDspTracker> getUnionDspTrackerList() {
            return this.unionDspTracker_;
        }

        public List<? extends UnionDspTrackerOrBuilder> getUnionDspTrackerOrBuilderList() {
            return this.unionDspTracker_;
        }

        public int getUnionDspTrackerCount() {
            return this.unionDspTracker_.size();
        }

        public UnionDspTracker getUnionDspTracker(int index) {
            return this.unionDspTracker_.get(index);
        }

        public UnionDspTrackerOrBuilder getUnionDspTrackerOrBuilder(int index) {
            return this.unionDspTracker_.get(index);
        }

        private void ensureUnionDspTrackerIsMutable() {
            Internal.ProtobufList<UnionDspTracker> tmp = this.unionDspTracker_;
            if (!tmp.isModifiable()) {
                this.unionDspTracker_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setUnionDspTracker(int index, UnionDspTracker value) {
            if (value != null) {
                ensureUnionDspTrackerIsMutable();
                this.unionDspTracker_.set(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private void addUnionDspTracker(UnionDspTracker value) {
            if (value != null) {
                ensureUnionDspTrackerIsMutable();
                this.unionDspTracker_.add(value);
                return;
            }
            throw new NullPointerException();
        }

        private void addUnionDspTracker(int index, UnionDspTracker value) {
            if (value != null) {
                ensureUnionDspTrackerIsMutable();
                this.unionDspTracker_.add(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private void addAllUnionDspTracker(Iterable<? extends UnionDspTracker> values) {
            ensureUnionDspTrackerIsMutable();
            AbstractMessageLite.addAll(values, this.unionDspTracker_);
        }

        private void removeUnionDspTracker(int index) {
            ensureUnionDspTrackerIsMutable();
            this.unionDspTracker_.remove(index);
        }

        private void clearUnionDspTracker() {
            this.unionDspTracker_ = GeneratedMessageLite.emptyProtobufList();
        }

        public int getBidModeValue() {
            return this.bidMode_;
        }

        private void setBidModeValue(int value) {
            this.bidMode_ = value;
        }

        public CostMode getBidMode() {
            CostMode result = CostMode.forNumber(this.bidMode_);
            return result == null ? CostMode.UNRECOGNIZED : result;
        }

        private void setBidMode(CostMode value) {
            this.bidMode_ = value.getNumber();
        }

        private void clearBidMode() {
            this.bidMode_ = 0;
        }

        public int getCostModeValue() {
            return this.costMode_;
        }

        private void setCostModeValue(int value) {
            this.costMode_ = value;
        }

        public CostMode getCostMode() {
            CostMode result = CostMode.forNumber(this.costMode_);
            return result == null ? CostMode.UNRECOGNIZED : result;
        }

        private void setCostMode(CostMode value) {
            this.costMode_ = value.getNumber();
        }

        private void clearCostMode() {
            this.costMode_ = 0;
        }

        public long getBidFloor() {
            return this.bidFloor_;
        }

        private void setBidFloor(long value) {
            this.bidFloor_ = value;
        }

        private void clearBidFloor() {
            this.bidFloor_ = 0;
        }

        public long getBid() {
            return this.bid_;
        }

        private void setBid(long value) {
            this.bid_ = value;
        }

        private void clearBid() {
            this.bid_ = 0;
        }

        public String getDealId() {
            return this.dealId_;
        }

        public ByteString getDealIdBytes() {
            return ByteString.copyFromUtf8(this.dealId_);
        }

        private void setDealId(String value) {
            if (value != null) {
                this.dealId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setDealIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.dealId_ = value.toStringUtf8();
        }

        private void clearDealId() {
            this.dealId_ = getDefaultInstance().getDealId();
        }

        public int getDevGroup() {
            return this.devGroup_;
        }

        private void setDevGroup(int value) {
            this.devGroup_ = value;
        }

        private void clearDevGroup() {
            this.devGroup_ = 0;
        }

        public int getApplicationId() {
            return this.applicationId_;
        }

        private void setApplicationId(int value) {
            this.applicationId_ = value;
        }

        private void clearApplicationId() {
            this.applicationId_ = 0;
        }

        public int getTemplateId() {
            return this.templateId_;
        }

        private void setTemplateId(int value) {
            this.templateId_ = value;
        }

        private void clearTemplateId() {
            this.templateId_ = 0;
        }

        public String getOaid() {
            return this.oaid_;
        }

        public ByteString getOaidBytes() {
            return ByteString.copyFromUtf8(this.oaid_);
        }

        private void setOaid(String value) {
            if (value != null) {
                this.oaid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setOaidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.oaid_ = value.toStringUtf8();
        }

        private void clearOaid() {
            this.oaid_ = getDefaultInstance().getOaid();
        }

        public String getOaidMd5() {
            return this.oaidMd5_;
        }

        public ByteString getOaidMd5Bytes() {
            return ByteString.copyFromUtf8(this.oaidMd5_);
        }

        private void setOaidMd5(String value) {
            if (value != null) {
                this.oaidMd5_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setOaidMd5Bytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.oaidMd5_ = value.toStringUtf8();
        }

        private void clearOaidMd5() {
            this.oaidMd5_ = getDefaultInstance().getOaidMd5();
        }

        public String getAndroidId() {
            return this.androidId_;
        }

        public ByteString getAndroidIdBytes() {
            return ByteString.copyFromUtf8(this.androidId_);
        }

        private void setAndroidId(String value) {
            if (value != null) {
                this.androidId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setAndroidIdBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.androidId_ = value.toStringUtf8();
        }

        private void clearAndroidId() {
            this.androidId_ = getDefaultInstance().getAndroidId();
        }

        public String getUserAgent() {
            return this.userAgent_;
        }

        public ByteString getUserAgentBytes() {
            return ByteString.copyFromUtf8(this.userAgent_);
        }

        private void setUserAgent(String value) {
            if (value != null) {
                this.userAgent_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setUserAgentBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.userAgent_ = value.toStringUtf8();
        }

        private void clearUserAgent() {
            this.userAgent_ = getDefaultInstance().getUserAgent();
        }

        public String getClientIpv6() {
            return this.clientIpv6_;
        }

        public ByteString getClientIpv6Bytes() {
            return ByteString.copyFromUtf8(this.clientIpv6_);
        }

        private void setClientIpv6(String value) {
            if (value != null) {
                this.clientIpv6_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setClientIpv6Bytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.clientIpv6_ = value.toStringUtf8();
        }

        private void clearClientIpv6() {
            this.clientIpv6_ = getDefaultInstance().getClientIpv6();
        }

        public int getPlatformValue() {
            return this.platform_;
        }

        private void setPlatformValue(int value) {
            this.platform_ = value;
        }

        public Platform getPlatform() {
            Platform result = Platform.forNumber(this.platform_);
            return result == null ? Platform.UNRECOGNIZED : result;
        }

        private void setPlatform(Platform value) {
            this.platform_ = value.getNumber();
        }

        private void clearPlatform() {
            this.platform_ = 0;
        }

        public String getBrand() {
            return this.brand_;
        }

        public ByteString getBrandBytes() {
            return ByteString.copyFromUtf8(this.brand_);
        }

        private void setBrand(String value) {
            if (value != null) {
                this.brand_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setBrandBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.brand_ = value.toStringUtf8();
        }

        private void clearBrand() {
            this.brand_ = getDefaultInstance().getBrand();
        }

        public String getModel() {
            return this.model_;
        }

        public ByteString getModelBytes() {
            return ByteString.copyFromUtf8(this.model_);
        }

        private void setModel(String value) {
            if (value != null) {
                this.model_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setModelBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.model_ = value.toStringUtf8();
        }

        private void clearModel() {
            this.model_ = getDefaultInstance().getModel();
        }

        public String getGaid() {
            return this.gaid_;
        }

        public ByteString getGaidBytes() {
            return ByteString.copyFromUtf8(this.gaid_);
        }

        private void setGaid(String value) {
            if (value != null) {
                this.gaid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setGaidBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.gaid_ = value.toStringUtf8();
        }

        private void clearGaid() {
            this.gaid_ = getDefaultInstance().getGaid();
        }

        public String getPackageName() {
            return this.packageName_;
        }

        public ByteString getPackageNameBytes() {
            return ByteString.copyFromUtf8(this.packageName_);
        }

        private void setPackageName(String value) {
            if (value != null) {
                this.packageName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setPackageNameBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.packageName_ = value.toStringUtf8();
        }

        private void clearPackageName() {
            this.packageName_ = getDefaultInstance().getPackageName();
        }

        public static UnionSdkTracker parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionSdkTracker parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionSdkTracker parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionSdkTracker parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionSdkTracker parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static UnionSdkTracker parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionSdkTracker parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionSdkTracker parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionSdkTracker parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionSdkTracker parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionSdkTracker parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionSdkTracker parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UnionSdkTracker prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new UnionSdkTracker();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0017\u0000\u0000\u00012\u0017\u0000\u0001\u0000\u0001Ȉ\u0002Ȉ\u0003\u0004\u0004Ȉ\u0005\u001b\u0006\f\u0007\f\b\u0003\t\u0003\nȈ\u000b\u0004\f\u0004\r\u0004\u0017Ȉ\u0018Ȉ\u0019Ȉ\u001eȈ!Ȉ$\f%Ȉ&Ȉ'Ȉ2Ȉ", new Object[]{"sdkVersion_", "reqId_", "exchangeId_", "adZoneId_", "unionDspTracker_", UnionDspTracker.class, "bidMode_", "costMode_", "bidFloor_", "bid_", "dealId_", "devGroup_", "applicationId_", "templateId_", "oaid_", "oaidMd5_", "androidId_", "userAgent_", "clientIpv6_", "platform_", "brand_", "model_", "gaid_", "packageName_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<UnionSdkTracker> parser = PARSER;
                    if (parser == null) {
                        synchronized (UnionSdkTracker.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            UnionSdkTracker defaultInstance = new UnionSdkTracker();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(UnionSdkTracker.class, defaultInstance);
        }

        public static UnionSdkTracker getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<UnionSdkTracker> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface UnionSdkTrackerOrBuilder extends MessageLiteOrBuilder {
        String getAdZoneId();

        ByteString getAdZoneIdBytes();

        String getAndroidId();

        ByteString getAndroidIdBytes();

        int getApplicationId();

        long getBid();

        long getBidFloor();

        CostMode getBidMode();

        int getBidModeValue();

        String getBrand();

        ByteString getBrandBytes();

        String getClientIpv6();

        ByteString getClientIpv6Bytes();

        CostMode getCostMode();

        int getCostModeValue();

        String getDealId();

        ByteString getDealIdBytes();

        int getDevGroup();

        int getExchangeId();

        String getGaid();

        ByteString getGaidBytes();

        String getModel();

        ByteString getModelBytes();

        String getOaid();

        ByteString getOaidBytes();

        String getOaidMd5();

        ByteString getOaidMd5Bytes();

        String getPackageName();

        ByteString getPackageNameBytes();

        Platform getPlatform();

        int getPlatformValue();

        String getReqId();

        ByteString getReqIdBytes();

        String getSdkVersion();

        ByteString getSdkVersionBytes();

        int getTemplateId();

        UnionDspTracker getUnionDspTracker(int i);

        int getUnionDspTrackerCount();

        List<UnionDspTracker> getUnionDspTrackerList();

        String getUserAgent();

        ByteString getUserAgentBytes();
    }

    public static final class Material extends GeneratedMessageLite<Material, Material.Builder> implements MaterialOrBuilder {
        public static final int ADM_FIELD_NUMBER = 11;
        public static final int AD_WORDS_FIELD_NUMBER = 4;
        public static final int DESCRIPTION_FIELD_NUMBER = 3;
        public static final Material DEFAULT_INSTANCE;
        public static final int HEIGHT_FIELD_NUMBER = 8;
        public static final int ICON_URL_FIELD_NUMBER = 10;
        public static final int IMG_URLS_FIELD_NUMBER = 1;
        public static volatile Parser<Material> PARSER = null;
        public static final int TITLE_FIELD_NUMBER = 2;
        public static final int VIDEO_COVER_FIELD_NUMBER = 5;
        public static final int VIDEO_DURATION_FIELD_NUMBER = 9;
        public static final int VIDEO_URL_FIELD_NUMBER = 6;
        public static final int WIDTH_FIELD_NUMBER = 7;
        public int height_;
        public Internal.ProtobufList<String> imgUrls_ = GeneratedMessageLite.emptyProtobufList();
        public int videoDuration_;
        public int width_;
        public String title_ = "";
        public String description_ = "";
        public String adWords_ = "";
        public String videoCover_ = "";
        public String videoUrl_ = "";
        public String iconUrl_ = "";
        public String adm_ = "";

        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Material, Builder> implements MaterialOrBuilder {
            private Builder() {
                super(Material.DEFAULT_INSTANCE);
            }

            public List<String> getImgUrlsList() {
                return Collections.unmodifiableList(((Material) this.instance).getImgUrlsList());
            }

            public int getImgUrlsCount() {
                return ((Material) this.instance).getImgUrlsCount();
            }

            public String getImgUrls(int index) {
                return ((Material) this.instance).getImgUrls(index);
            }

            public ByteString getImgUrlsBytes(int index) {
                return ((Material) this.instance).getImgUrlsBytes(index);
            }

            public Builder setImgUrls(int index, String value) {
                copyOnWrite();
                ((Material) this.instance).setImgUrls(index, value);
                return this;
            }

            public Builder addImgUrls(String value) {
                copyOnWrite();
                ((Material) this.instance).addImgUrls(value);
                return this;
            }

            public Builder addAllImgUrls(Iterable<String> values) {
                copyOnWrite();
                ((Material) this.instance).addAllImgUrls(values);
                return this;
            }

            public Builder clearImgUrls() {
                copyOnWrite();
                ((Material) this.instance).clearImgUrls();
                return this;
            }

            public Builder addImgUrlsBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).addImgUrlsBytes(value);
                return this;
            }

            public String getTitle() {
                return ((Material) this.instance).getTitle();
            }

            public ByteString getTitleBytes() {
                return ((Material) this.instance).getTitleBytes();
            }

            public Builder setTitle(String value) {
                copyOnWrite();
                ((Material) this.instance).setTitle(value);
                return this;
            }

            public Builder setTitleBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setTitleBytes(value);
                return this;
            }

            public Builder clearTitle() {
                copyOnWrite();
                ((Material) this.instance).clearTitle();
                return this;
            }

            public String getDescription() {
                return ((Material) this.instance).getDescription();
            }

            public ByteString getDescriptionBytes() {
                return ((Material) this.instance).getDescriptionBytes();
            }

            public Builder setDescription(String value) {
                copyOnWrite();
                ((Material) this.instance).setDescription(value);
                return this;
            }

            public Builder setDescriptionBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setDescriptionBytes(value);
                return this;
            }

            public Builder clearDescription() {
                copyOnWrite();
                ((Material) this.instance).clearDescription();
                return this;
            }

            public String getAdWords() {
                return ((Material) this.instance).getAdWords();
            }

            public ByteString getAdWordsBytes() {
                return ((Material) this.instance).getAdWordsBytes();
            }

            public Builder setAdWords(String value) {
                copyOnWrite();
                ((Material) this.instance).setAdWords(value);
                return this;
            }

            public Builder setAdWordsBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setAdWordsBytes(value);
                return this;
            }

            public Builder clearAdWords() {
                copyOnWrite();
                ((Material) this.instance).clearAdWords();
                return this;
            }

            public String getVideoCover() {
                return ((Material) this.instance).getVideoCover();
            }

            public ByteString getVideoCoverBytes() {
                return ((Material) this.instance).getVideoCoverBytes();
            }

            public Builder setVideoCover(String value) {
                copyOnWrite();
                ((Material) this.instance).setVideoCover(value);
                return this;
            }

            public Builder setVideoCoverBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setVideoCoverBytes(value);
                return this;
            }

            public Builder clearVideoCover() {
                copyOnWrite();
                ((Material) this.instance).clearVideoCover();
                return this;
            }

            public String getVideoUrl() {
                return ((Material) this.instance).getVideoUrl();
            }

            public ByteString getVideoUrlBytes() {
                return ((Material) this.instance).getVideoUrlBytes();
            }

            public Builder setVideoUrl(String value) {
                copyOnWrite();
                ((Material) this.instance).setVideoUrl(value);
                return this;
            }

            public Builder setVideoUrlBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setVideoUrlBytes(value);
                return this;
            }

            public Builder clearVideoUrl() {
                copyOnWrite();
                ((Material) this.instance).clearVideoUrl();
                return this;
            }

            public int getWidth() {
                return ((Material) this.instance).getWidth();
            }

            public Builder setWidth(int value) {
                copyOnWrite();
                ((Material) this.instance).setWidth(value);
                return this;
            }

            public Builder clearWidth() {
                copyOnWrite();
                ((Material) this.instance).clearWidth();
                return this;
            }

            public int getHeight() {
                return ((Material) this.instance).getHeight();
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                ((Material) this.instance).setHeight(value);
                return this;
            }

            public Builder clearHeight() {
                copyOnWrite();
                ((Material) this.instance).clearHeight();
                return this;
            }

            public int getVideoDuration() {
                return ((Material) this.instance).getVideoDuration();
            }

            public Builder setVideoDuration(int value) {
                copyOnWrite();
                ((Material) this.instance).setVideoDuration(value);
                return this;
            }

            public Builder clearVideoDuration() {
                copyOnWrite();
                ((Material) this.instance).clearVideoDuration();
                return this;
            }

            public String getIconUrl() {
                return ((Material) this.instance).getIconUrl();
            }

            public ByteString getIconUrlBytes() {
                return ((Material) this.instance).getIconUrlBytes();
            }

            public Builder setIconUrl(String value) {
                copyOnWrite();
                ((Material) this.instance).setIconUrl(value);
                return this;
            }

            public Builder setIconUrlBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setIconUrlBytes(value);
                return this;
            }

            public Builder clearIconUrl() {
                copyOnWrite();
                ((Material) this.instance).clearIconUrl();
                return this;
            }

            public String getAdm() {
                return ((Material) this.instance).getAdm();
            }

            public ByteString getAdmBytes() {
                return ((Material) this.instance).getAdmBytes();
            }

            public Builder setAdm(String value) {
                copyOnWrite();
                ((Material) this.instance).setAdm(value);
                return this;
            }

            public Builder setAdmBytes(ByteString value) {
                copyOnWrite();
                ((Material) this.instance).setAdmBytes(value);
                return this;
            }

            public Builder clearAdm() {
                copyOnWrite();
                ((Material) this.instance).clearAdm();
                return this;
            }
        }

        public List<String> getImgUrlsList() {
            return this.imgUrls_;
        }

        public int getImgUrlsCount() {
            return this.imgUrls_.size();
        }

        public String getImgUrls(int index) {
            return this.imgUrls_.get(index);
        }

        public ByteString getImgUrlsBytes(int index) {
            return ByteString.copyFromUtf8(this.imgUrls_.get(index));
        }

        private void ensureImgUrlsIsMutable() {
            Internal.ProtobufList<String> tmp = this.imgUrls_;
            if (!tmp.isModifiable()) {
                this.imgUrls_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setImgUrls(int index, String value) {
            if (value != null) {
                ensureImgUrlsIsMutable();
                this.imgUrls_.set(index, value);
                return;
            }
            throw new NullPointerException();
        }

        private void addImgUrls(String value) {
            if (value != null) {
                ensureImgUrlsIsMutable();
                this.imgUrls_.add(value);
                return;
            }
            throw new NullPointerException();
        }

        private void addAllImgUrls(Iterable<String> values) {
            ensureImgUrlsIsMutable();
            AbstractMessageLite.addAll(values, this.imgUrls_);
        }

        private void clearImgUrls() {
            this.imgUrls_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void addImgUrlsBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            ensureImgUrlsIsMutable();
            this.imgUrls_.add(value.toStringUtf8());
        }

        public String getTitle() {
            return this.title_;
        }

        public ByteString getTitleBytes() {
            return ByteString.copyFromUtf8(this.title_);
        }

        private void setTitle(String value) {
            if (value != null) {
                this.title_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setTitleBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.title_ = value.toStringUtf8();
        }

        private void clearTitle() {
            this.title_ = getDefaultInstance().getTitle();
        }

        public String getDescription() {
            return this.description_;
        }

        public ByteString getDescriptionBytes() {
            return ByteString.copyFromUtf8(this.description_);
        }

        private void setDescription(String value) {
            if (value != null) {
                this.description_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setDescriptionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.description_ = value.toStringUtf8();
        }

        private void clearDescription() {
            this.description_ = getDefaultInstance().getDescription();
        }

        public String getAdWords() {
            return this.adWords_;
        }

        public ByteString getAdWordsBytes() {
            return ByteString.copyFromUtf8(this.adWords_);
        }

        private void setAdWords(String value) {
            if (value != null) {
                this.adWords_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setAdWordsBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.adWords_ = value.toStringUtf8();
        }

        private void clearAdWords() {
            this.adWords_ = getDefaultInstance().getAdWords();
        }

        public String getVideoCover() {
            return this.videoCover_;
        }

        public ByteString getVideoCoverBytes() {
            return ByteString.copyFromUtf8(this.videoCover_);
        }

        private void setVideoCover(String value) {
            if (value != null) {
                this.videoCover_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setVideoCoverBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.videoCover_ = value.toStringUtf8();
        }

        private void clearVideoCover() {
            this.videoCover_ = getDefaultInstance().getVideoCover();
        }

        public String getVideoUrl() {
            return this.videoUrl_;
        }

        public ByteString getVideoUrlBytes() {
            return ByteString.copyFromUtf8(this.videoUrl_);
        }

        private void setVideoUrl(String value) {
            if (value != null) {
                this.videoUrl_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setVideoUrlBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.videoUrl_ = value.toStringUtf8();
        }

        private void clearVideoUrl() {
            this.videoUrl_ = getDefaultInstance().getVideoUrl();
        }

        public int getWidth() {
            return this.width_;
        }

        private void setWidth(int value) {
            this.width_ = value;
        }

        private void clearWidth() {
            this.width_ = 0;
        }

        public int getHeight() {
            return this.height_;
        }

        private void setHeight(int value) {
            this.height_ = value;
        }

        private void clearHeight() {
            this.height_ = 0;
        }

        public int getVideoDuration() {
            return this.videoDuration_;
        }

        private void setVideoDuration(int value) {
            this.videoDuration_ = value;
        }

        private void clearVideoDuration() {
            this.videoDuration_ = 0;
        }

        public String getIconUrl() {
            return this.iconUrl_;
        }

        public ByteString getIconUrlBytes() {
            return ByteString.copyFromUtf8(this.iconUrl_);
        }

        private void setIconUrl(String value) {
            if (value != null) {
                this.iconUrl_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setIconUrlBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.iconUrl_ = value.toStringUtf8();
        }

        private void clearIconUrl() {
            this.iconUrl_ = getDefaultInstance().getIconUrl();
        }

        public String getAdm() {
            return this.adm_;
        }

        public ByteString getAdmBytes() {
            return ByteString.copyFromUtf8(this.adm_);
        }

        private void setAdm(String value) {
            if (value != null) {
                this.adm_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setAdmBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.adm_ = value.toStringUtf8();
        }

        private void clearAdm() {
            this.adm_ = getDefaultInstance().getAdm();
        }

        public static Material parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Material parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Material parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Material parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Material parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Material parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Material parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Material parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Material parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Material parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Material parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Material parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Material prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Material();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0001\u0000\u0001Ț\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007\u0004\b\u0004\t\u0004\nȈ\u000bȈ", new Object[]{"imgUrls_", "title_", "description_", "adWords_", "videoCover_", "videoUrl_", "width_", "height_", "videoDuration_", "iconUrl_", "adm_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Material> parser = PARSER;
                    if (parser == null) {
                        synchronized (Material.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            Material defaultInstance = new Material();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Material.class, defaultInstance);
        }

        public static Material getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Material> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface MaterialOrBuilder extends MessageLiteOrBuilder {
        String getAdWords();

        ByteString getAdWordsBytes();

        String getAdm();

        ByteString getAdmBytes();

        String getDescription();

        ByteString getDescriptionBytes();

        int getHeight();

        String getIconUrl();

        ByteString getIconUrlBytes();

        String getImgUrls(int i);

        ByteString getImgUrlsBytes(int i);

        int getImgUrlsCount();

        List<String> getImgUrlsList();

        String getTitle();

        ByteString getTitleBytes();

        String getVideoCover();

        ByteString getVideoCoverBytes();

        int getVideoDuration();

        String getVideoUrl();

        ByteString getVideoUrlBytes();

        int getWidth();
    }

    public enum Platform implements Internal.EnumLite {
        Unknown(0),
        Android(1),
        Ios(2),
        UNRECOGNIZED(-1);

        public static final int Android_VALUE = 1;
        public static final int Ios_VALUE = 2;
        public static final int Unknown_VALUE = 0;
        public static final Internal.EnumLiteMap<Platform> internalValueMap = new Internal.EnumLiteMap<Platform>() {
            public Platform findValueByNumber(int number) {
                return Platform.forNumber(number);
            }
        };
        public final int value;

        public static final class PlatformVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new PlatformVerifier();

            public boolean isInRange(int number) {
                return Platform.forNumber(number) != null;
            }
        }

        @Deprecated
        public static Platform valueOf(int value) {
            return forNumber(value);
        }

        public static Platform forNumber(int value) {
            switch (value) {
                case 0:
                    return Unknown;
                case 1:
                    return Android;
                case 2:
                    return Ios;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Platform> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return PlatformVerifier.INSTANCE;
        }

        private Platform(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public enum BidMode implements Internal.EnumLite {
        RTB(0),
        PD(1),
        Divide(2),
        UNRECOGNIZED(-1);

        public static final int Divide_VALUE = 2;
        public static final int PD_VALUE = 1;
        public static final int RTB_VALUE = 0;
        public static final Internal.EnumLiteMap<BidMode> internalValueMap = new Internal.EnumLiteMap<BidMode>() {
            public BidMode findValueByNumber(int number) {
                return BidMode.forNumber(number);
            }
        };
        public final int value;

        public static final class BidModeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new BidModeVerifier();

            public boolean isInRange(int number) {
                return BidMode.forNumber(number) != null;
            }
        }

        @Deprecated
        public static BidMode valueOf(int value) {
            return forNumber(value);
        }

        public static BidMode forNumber(int value) {
            switch (value) {
                case 0:
                    return RTB;
                case 1:
                    return PD;
                case 2:
                    return Divide;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<BidMode> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return BidModeVerifier.INSTANCE;
        }

        private BidMode(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    public enum CostMode implements Internal.EnumLite {
        CPM(0),
        CPC(1),
        UNRECOGNIZED(-1);

        public static final int CPC_VALUE = 1;
        public static final int CPM_VALUE = 0;
        public static final Internal.EnumLiteMap<CostMode> internalValueMap = new Internal.EnumLiteMap<CostMode>() {
            public CostMode findValueByNumber(int number) {
                return CostMode.forNumber(number);
            }
        };
        public final int value;

        public static final class CostModeVerifier implements Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new CostModeVerifier();

            public boolean isInRange(int number) {
                return CostMode.forNumber(number) != null;
            }
        }

        @Deprecated
        public static CostMode valueOf(int value) {
            return forNumber(value);
        }

        public static CostMode forNumber(int value) {
            switch (value) {
                case 0:
                    return CPM;
                case 1:
                    return CPC;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<CostMode> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return CostModeVerifier.INSTANCE;
        }

        private CostMode(int value) {
            this.value = value;
        }

        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }
}
