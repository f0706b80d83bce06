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

public final class UnionConfig {

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public interface UnionConfigurationOrBuilder extends
            MessageLiteOrBuilder {

        String getVersion();

        ByteString
        getVersionBytes();

        List<UnionDspOption>
        getUnionDspOptionList();

        UnionDspOption getUnionDspOption(int index);

        int getUnionDspOptionCount();


        int getExchangeId();

        int getApplicationId();

        int getSplashReqTimeout();

        int getFeedReqTimeout();

        int getBannerReqTimeout();

        int getInteractionReqTimeout();

        int getRewardVideoReqTimeout();

        int getCacheValidity();
    }

    public enum UnionDspId
            implements Internal.EnumLite {
        INVALID_DSP(0),
        UNION_DOMOB(10000),
        UNION_BAIDU(10001),
        UNION_KUAISHOU(10002),
        UNION_JINGDONG(10003),
        UNION_GROMORE(10004),
        UNION_GDT(10005),
        UNION_TANX(10006),
        UNION_MOXIU(10007),
        UNRECOGNIZED(-1),

        ;

        public static final int INVALID_DSP_VALUE = 0;
        public static final int UNION_DOMOB_VALUE = 10000;
        public static final int UNION_BAIDU_VALUE = 10001;
        public static final int UNION_KUAISHOU_VALUE = 10002;
        public static final int UNION_JINGDONG_VALUE = 10003;
        public static final int UNION_GROMORE_VALUE = 10004;
        public static final int UNION_GDT_VALUE = 10005;
        public static final int UNION_TANX_VALUE = 10006;
        public static final int UNION_MOXIU_VALUE = 10007;


        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        @Deprecated
        public static UnionDspId valueOf(int value) {
            return forNumber(value);
        }

        public static UnionDspId forNumber(int value) {
            switch (value) {
                case 0:
                    return INVALID_DSP;
                case 10000:
                    return UNION_DOMOB;
                case 10001:
                    return UNION_BAIDU;
                case 10002:
                    return UNION_KUAISHOU;
                case 10003:
                    return UNION_JINGDONG;
                case 10004:
                    return UNION_GROMORE;
                case 10005:
                    return UNION_GDT;
                case 10006:
                    return UNION_TANX;
                case 10007:
                    return UNION_MOXIU;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<UnionDspId>
        internalGetValueMap() {
            return internalValueMap;
        }

        public static final Internal.EnumLiteMap<UnionDspId> internalValueMap = new Internal.EnumLiteMap<UnionDspId>() {
            @Override
            public UnionDspId findValueByNumber(int number) {
                return UnionDspId.forNumber(number);
            }
        };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return UnionDspIdVerifier.INSTANCE;
        }

        public static final class UnionDspIdVerifier implements
                Internal.EnumVerifier {
            public static final Internal.EnumVerifier INSTANCE = new UnionDspIdVerifier();

            @Override
            public boolean isInRange(int number) {
                return UnionDspId.forNumber(number) != null;
            }
        }

        public final int value;

        UnionDspId(int value) {
            this.value = value;
        }

    }

    public interface UnionDspOptionOrBuilder extends
            MessageLiteOrBuilder {

        int getUnionDspId();

        String getUnionAppid();

        ByteString
        getUnionAppidBytes();

        List<UnionZoneOption>
        getUnionZoneOptionList();

        UnionZoneOption getUnionZoneOption(int index);

        int getUnionZoneOptionCount();


        int getImpRatio();

        String getExpandChannelId();

        ByteString
        getExpandChannelIdBytes();
    }

    public interface UnionZoneOptionOrBuilder extends
            MessageLiteOrBuilder {

        String getAdZoneId();

        ByteString
        getAdZoneIdBytes();

        String getUnionAdZoneId();

        ByteString
        getUnionAdZoneIdBytes();

        int getProfitMargin();

        String getExpandData();

        ByteString
        getExpandDataBytes();
    }

    public static final class UnionConfiguration extends
            GeneratedMessageLite<
                    UnionConfiguration, UnionConfiguration.Builder> implements
            UnionConfigurationOrBuilder {
        private UnionConfiguration() {
            version_ = "";
            unionDspOption_ = emptyProtobufList();
        }

        public static final int VERSION_FIELD_NUMBER = 1;
        public String version_;

        @Override
        public String getVersion() {
            return version_;
        }

        @Override
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        private void setVersion(
                String value) {
            value.getClass();
            version_ = value;
        }

        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        private void setVersionBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
        }

        public static final int UNION_DSP_OPTION_FIELD_NUMBER = 4;
        public Internal.ProtobufList<UnionDspOption> unionDspOption_;

        @Override
        public List<UnionDspOption> getUnionDspOptionList() {
            return unionDspOption_;
        }


        public List<? extends UnionDspOptionOrBuilder>
        getUnionDspOptionOrBuilderList() {
            return unionDspOption_;
        }

        @Override
        public int getUnionDspOptionCount() {
            return unionDspOption_.size();
        }

        @Override
        public UnionDspOption getUnionDspOption(int index) {
            return unionDspOption_.get(index);
        }


        public UnionDspOptionOrBuilder getUnionDspOptionOrBuilder(
                int index) {
            return unionDspOption_.get(index);
        }

        private void ensureUnionDspOptionIsMutable() {
            Internal.ProtobufList<UnionDspOption> tmp = unionDspOption_;
            if (!tmp.isModifiable()) {
                unionDspOption_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }


        private void setUnionDspOption(
                int index, UnionDspOption value) {
            value.getClass();
            ensureUnionDspOptionIsMutable();
            unionDspOption_.set(index, value);
        }


        private void addUnionDspOption(UnionDspOption value) {
            value.getClass();
            ensureUnionDspOptionIsMutable();
            unionDspOption_.add(value);
        }

        private void addUnionDspOption(
                int index, UnionDspOption value) {
            value.getClass();
            ensureUnionDspOptionIsMutable();
            unionDspOption_.add(index, value);
        }

        private void addAllUnionDspOption(
                Iterable<? extends UnionDspOption> values) {
            ensureUnionDspOptionIsMutable();
            AbstractMessageLite.addAll(
                    values, unionDspOption_);
        }

        private void removeUnionDspOption(int index) {
            ensureUnionDspOptionIsMutable();
            unionDspOption_.remove(index);
        }

        public static final int EXCHANGE_ID_FIELD_NUMBER = 5;
        public int exchangeId_;

        @Override
        public int getExchangeId() {
            return exchangeId_;
        }

        private void setExchangeId(int value) {

            exchangeId_ = value;
        }

        private void clearExchangeId() {

            exchangeId_ = 0;
        }

        public static final int APPLICATION_ID_FIELD_NUMBER = 6;
        public int applicationId_;

        @Override
        public int getApplicationId() {
            return applicationId_;
        }

        private void setApplicationId(int value) {

            applicationId_ = value;
        }

        private void clearApplicationId() {

            applicationId_ = 0;
        }

        public static final int SPLASH_REQ_TIMEOUT_FIELD_NUMBER = 7;
        public int splashReqTimeout_;

        @Override
        public int getSplashReqTimeout() {
            return splashReqTimeout_;
        }

        private void setSplashReqTimeout(int value) {

            splashReqTimeout_ = value;
        }

        private void clearSplashReqTimeout() {

            splashReqTimeout_ = 0;
        }

        public static final int FEED_REQ_TIMEOUT_FIELD_NUMBER = 8;
        public int feedReqTimeout_;

        @Override
        public int getFeedReqTimeout() {
            return feedReqTimeout_;
        }

        private void setFeedReqTimeout(int value) {

            feedReqTimeout_ = value;
        }

        private void clearFeedReqTimeout() {

            feedReqTimeout_ = 0;
        }

        public static final int BANNER_REQ_TIMEOUT_FIELD_NUMBER = 9;
        public int bannerReqTimeout_;

        @Override
        public int getBannerReqTimeout() {
            return bannerReqTimeout_;
        }

        private void setBannerReqTimeout(int value) {

            bannerReqTimeout_ = value;
        }

        private void clearBannerReqTimeout() {

            bannerReqTimeout_ = 0;
        }

        public static final int INTERACTION_REQ_TIMEOUT_FIELD_NUMBER = 10;
        public int interactionReqTimeout_;

        @Override
        public int getInteractionReqTimeout() {
            return interactionReqTimeout_;
        }

        private void setInteractionReqTimeout(int value) {

            interactionReqTimeout_ = value;
        }

        private void clearInteractionReqTimeout() {

            interactionReqTimeout_ = 0;
        }

        public static final int REWARD_VIDEO_REQ_TIMEOUT_FIELD_NUMBER = 11;
        public int rewardVideoReqTimeout_;

        @Override
        public int getRewardVideoReqTimeout() {
            return rewardVideoReqTimeout_;
        }

        private void setRewardVideoReqTimeout(int value) {

            rewardVideoReqTimeout_ = value;
        }

        private void clearRewardVideoReqTimeout() {

            rewardVideoReqTimeout_ = 0;
        }

        public static final int CACHE_VALIDITY_FIELD_NUMBER = 12;
        public int cacheValidity_;

        @Override
        public int getCacheValidity() {
            return cacheValidity_;
        }

        private void setCacheValidity(int value) {

            cacheValidity_ = value;
        }

        private void clearCacheValidity() {

            cacheValidity_ = 0;
        }


        public static UnionConfiguration parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionConfiguration parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionConfiguration parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionConfiguration parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionConfiguration parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionConfiguration parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionConfiguration parseFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionConfiguration parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionConfiguration parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionConfiguration parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static UnionConfiguration parseDelimitedFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionConfiguration parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UnionConfiguration prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UnionConfiguration, Builder> implements
                UnionConfigurationOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            @Override
            public List<UnionDspOption> getUnionDspOptionList() {
                return Collections.unmodifiableList(
                        instance.getUnionDspOptionList());
            }

            @Override
            public int getUnionDspOptionCount() {
                return instance.getUnionDspOptionCount();
            }

            @Override
            public UnionDspOption getUnionDspOption(int index) {
                return instance.getUnionDspOption(index);
            }

            public Builder setUnionDspOption(
                    int index,
                    UnionDspOption value) {
                copyOnWrite();
                instance.setUnionDspOption(index, value);
                return this;
            }

            public Builder setUnionDspOption(
                    int index,
                    UnionDspOption.Builder builderForValue) {
                copyOnWrite();
                instance.setUnionDspOption(index, builderForValue.build_2());
                return this;
            }

            public Builder addUnionDspOption(UnionDspOption value) {
                copyOnWrite();
                instance.addUnionDspOption(value);
                return this;
            }

            public Builder addUnionDspOption(
                    int index, UnionDspOption value) {
                copyOnWrite();
                instance.addUnionDspOption(index, value);
                return this;
            }

            public Builder addUnionDspOption(
                    UnionDspOption.Builder builderForValue) {
                copyOnWrite();
                instance.addUnionDspOption(builderForValue.build_2());
                return this;
            }

            public Builder addUnionDspOption(
                    int index,
                    UnionDspOption.Builder builderForValue) {
                copyOnWrite();
                instance.addUnionDspOption(index, builderForValue.build_2());
                return this;
            }

            public Builder addAllUnionDspOption(
                    Iterable<? extends UnionDspOption> values) {
                copyOnWrite();
                instance.addAllUnionDspOption(values);
                return this;
            }

            public Builder removeUnionDspOption(int index) {
                copyOnWrite();
                instance.removeUnionDspOption(index);
                return this;
            }

            @Override
            public int getExchangeId() {
                return instance.getExchangeId();
            }

            public Builder setExchangeId(int value) {
                copyOnWrite();
                instance.setExchangeId(value);
                return this;
            }

            public Builder clearExchangeId() {
                copyOnWrite();
                instance.clearExchangeId();
                return this;
            }

            @Override
            public int getApplicationId() {
                return instance.getApplicationId();
            }

            public Builder setApplicationId(int value) {
                copyOnWrite();
                instance.setApplicationId(value);
                return this;
            }

            public Builder clearApplicationId() {
                copyOnWrite();
                instance.clearApplicationId();
                return this;
            }

            @Override
            public int getSplashReqTimeout() {
                return instance.getSplashReqTimeout();
            }

            public Builder setSplashReqTimeout(int value) {
                copyOnWrite();
                instance.setSplashReqTimeout(value);
                return this;
            }

            public Builder clearSplashReqTimeout() {
                copyOnWrite();
                instance.clearSplashReqTimeout();
                return this;
            }

            @Override
            public int getFeedReqTimeout() {
                return instance.getFeedReqTimeout();
            }

            public Builder setFeedReqTimeout(int value) {
                copyOnWrite();
                instance.setFeedReqTimeout(value);
                return this;
            }

            public Builder clearFeedReqTimeout() {
                copyOnWrite();
                instance.clearFeedReqTimeout();
                return this;
            }

            @Override
            public int getBannerReqTimeout() {
                return instance.getBannerReqTimeout();
            }

            public Builder setBannerReqTimeout(int value) {
                copyOnWrite();
                instance.setBannerReqTimeout(value);
                return this;
            }

            public Builder clearBannerReqTimeout() {
                copyOnWrite();
                instance.clearBannerReqTimeout();
                return this;
            }

            @Override
            public int getInteractionReqTimeout() {
                return instance.getInteractionReqTimeout();
            }

            public Builder setInteractionReqTimeout(int value) {
                copyOnWrite();
                instance.setInteractionReqTimeout(value);
                return this;
            }

            public Builder clearInteractionReqTimeout() {
                copyOnWrite();
                instance.clearInteractionReqTimeout();
                return this;
            }

            @Override
            public int getRewardVideoReqTimeout() {
                return instance.getRewardVideoReqTimeout();
            }

            public Builder setRewardVideoReqTimeout(int value) {
                copyOnWrite();
                instance.setRewardVideoReqTimeout(value);
                return this;
            }

            public Builder clearRewardVideoReqTimeout() {
                copyOnWrite();
                instance.clearRewardVideoReqTimeout();
                return this;
            }

            @Override
            public int getCacheValidity() {
                return instance.getCacheValidity();
            }

            public Builder setCacheValidity(int value) {
                copyOnWrite();
                instance.setCacheValidity(value);
                return this;
            }

            public Builder clearCacheValidity() {
                copyOnWrite();
                instance.clearCacheValidity();
                return this;
            }


        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UnionConfiguration();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "version_",
                            "unionDspOption_",
                            UnionDspOption.class,
                            "exchangeId_",
                            "applicationId_",
                            "splashReqTimeout_",
                            "feedReqTimeout_",
                            "bannerReqTimeout_",
                            "interactionReqTimeout_",
                            "rewardVideoReqTimeout_",
                            "cacheValidity_",
                    };
                    String info =
                            "\u0000\n\u0000\u0000\u0001\f\n\u0000\u0001\u0000\u0001\u0208\u0004\u001b" +
                                    "\u0005\u0004\u0006\u0004\u0007\u0004\b\u0004\t\u0004\n\u0004\u000b\u0004" +
                                    "\f\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<UnionConfiguration> parser = PARSER;
                    if (parser == null) {
                        synchronized (UnionConfiguration.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<UnionConfiguration>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static final UnionConfiguration DEFAULT_INSTANCE;

        static {
            UnionConfiguration defaultInstance = new UnionConfiguration();

            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    UnionConfiguration.class, defaultInstance);
        }

        public static UnionConfiguration getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static volatile Parser<UnionConfiguration> PARSER;

        public static Parser<UnionConfiguration> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class UnionDspOption extends
            GeneratedMessageLite<
                    UnionDspOption, UnionDspOption.Builder> implements
            UnionDspOptionOrBuilder {
        private UnionDspOption() {
            unionAppid_ = "";
            unionZoneOption_ = emptyProtobufList();
            expandChannelId_ = "";
        }

        public static final int UNION_DSP_ID_FIELD_NUMBER = 1;
        public int unionDspId_;

        @Override
        public int getUnionDspId() {
            return unionDspId_;
        }

        private void setUnionDspId(int value) {

            unionDspId_ = value;
        }

        private void clearUnionDspId() {

            unionDspId_ = 0;
        }

        public static final int UNION_APPID_FIELD_NUMBER = 2;
        public String unionAppid_;

        @Override
        public String getUnionAppid() {
            return unionAppid_;
        }

        @Override
        public ByteString
        getUnionAppidBytes() {
            return ByteString.copyFromUtf8(unionAppid_);
        }

        private void setUnionAppid(
                String value) {
            value.getClass();
            unionAppid_ = value;
        }

        private void clearUnionAppid() {

            unionAppid_ = getDefaultInstance().getUnionAppid();
        }

        private void setUnionAppidBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            unionAppid_ = value.toStringUtf8();
        }

        public static final int UNION_ZONE_OPTION_FIELD_NUMBER = 3;
        public Internal.ProtobufList<UnionZoneOption> unionZoneOption_;

        @Override
        public List<UnionZoneOption> getUnionZoneOptionList() {
            return unionZoneOption_;
        }


        public List<? extends UnionZoneOptionOrBuilder>
        getUnionZoneOptionOrBuilderList() {
            return unionZoneOption_;
        }

        @Override
        public int getUnionZoneOptionCount() {
            return unionZoneOption_.size();
        }

        @Override
        public UnionZoneOption getUnionZoneOption(int index) {
            return unionZoneOption_.get(index);
        }


        public UnionZoneOptionOrBuilder getUnionZoneOptionOrBuilder(
                int index) {
            return unionZoneOption_.get(index);
        }

        private void ensureUnionZoneOptionIsMutable() {
            Internal.ProtobufList<UnionZoneOption> tmp = unionZoneOption_;
            if (!tmp.isModifiable()) {
                unionZoneOption_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }


        private void setUnionZoneOption(
                int index, UnionZoneOption value) {
            value.getClass();
            ensureUnionZoneOptionIsMutable();
            unionZoneOption_.set(index, value);
        }


        private void addUnionZoneOption(UnionZoneOption value) {
            value.getClass();
            ensureUnionZoneOptionIsMutable();
            unionZoneOption_.add(value);
        }

        private void addUnionZoneOption(
                int index, UnionZoneOption value) {
            value.getClass();
            ensureUnionZoneOptionIsMutable();
            unionZoneOption_.add(index, value);
        }

        private void addAllUnionZoneOption(
                Iterable<? extends UnionZoneOption> values) {
            ensureUnionZoneOptionIsMutable();
            AbstractMessageLite.addAll(
                    values, unionZoneOption_);
        }

        private void removeUnionZoneOption(int index) {
            ensureUnionZoneOptionIsMutable();
            unionZoneOption_.remove(index);
        }

        public static final int IMP_RATIO_FIELD_NUMBER = 4;
        public int impRatio_;

        @Override
        public int getImpRatio() {
            return impRatio_;
        }

        private void setImpRatio(int value) {

            impRatio_ = value;
        }

        private void clearImpRatio() {

            impRatio_ = 0;
        }

        public static final int EXPAND_CHANNEL_ID_FIELD_NUMBER = 5;
        public String expandChannelId_;

        @Override
        public String getExpandChannelId() {
            return expandChannelId_;
        }

        @Override
        public ByteString
        getExpandChannelIdBytes() {
            return ByteString.copyFromUtf8(expandChannelId_);
        }

        private void setExpandChannelId(
                String value) {
            value.getClass();
            expandChannelId_ = value;
        }

        private void clearExpandChannelId() {

            expandChannelId_ = getDefaultInstance().getExpandChannelId();
        }

        private void setExpandChannelIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            expandChannelId_ = value.toStringUtf8();
        }


        public static UnionDspOption parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionDspOption parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspOption parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionDspOption parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspOption parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionDspOption parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionDspOption parseFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspOption parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionDspOption parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspOption parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static UnionDspOption parseDelimitedFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionDspOption parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UnionDspOption prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UnionDspOption, Builder> implements
                UnionDspOptionOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getUnionDspId() {
                return instance.getUnionDspId();
            }

            public Builder setUnionDspId(int value) {
                copyOnWrite();
                instance.setUnionDspId(value);
                return this;
            }

            public Builder clearUnionDspId() {
                copyOnWrite();
                instance.clearUnionDspId();
                return this;
            }

            @Override
            public String getUnionAppid() {
                return instance.getUnionAppid();
            }

            @Override
            public ByteString
            getUnionAppidBytes() {
                return instance.getUnionAppidBytes();
            }

            public Builder setUnionAppid(
                    String value) {
                copyOnWrite();
                instance.setUnionAppid(value);
                return this;
            }

            public Builder clearUnionAppid() {
                copyOnWrite();
                instance.clearUnionAppid();
                return this;
            }

            public Builder setUnionAppidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setUnionAppidBytes(value);
                return this;
            }

            @Override
            public List<UnionZoneOption> getUnionZoneOptionList() {
                return Collections.unmodifiableList(
                        instance.getUnionZoneOptionList());
            }

            @Override
            public int getUnionZoneOptionCount() {
                return instance.getUnionZoneOptionCount();
            }

            @Override
            public UnionZoneOption getUnionZoneOption(int index) {
                return instance.getUnionZoneOption(index);
            }

            public Builder setUnionZoneOption(
                    int index,
                    UnionZoneOption value) {
                copyOnWrite();
                instance.setUnionZoneOption(index, value);
                return this;
            }

            public Builder setUnionZoneOption(
                    int index,
                    UnionZoneOption.Builder builderForValue) {
                copyOnWrite();
                instance.setUnionZoneOption(index, builderForValue.build_2());
                return this;
            }

            public Builder addUnionZoneOption(UnionZoneOption value) {
                copyOnWrite();
                instance.addUnionZoneOption(value);
                return this;
            }

            public Builder addUnionZoneOption(
                    int index, UnionZoneOption value) {
                copyOnWrite();
                instance.addUnionZoneOption(index, value);
                return this;
            }

            public Builder addUnionZoneOption(
                    UnionZoneOption.Builder builderForValue) {
                copyOnWrite();
                instance.addUnionZoneOption(builderForValue.build_2());
                return this;
            }

            public Builder addUnionZoneOption(
                    int index,
                    UnionZoneOption.Builder builderForValue) {
                copyOnWrite();
                instance.addUnionZoneOption(index, builderForValue.build_2());
                return this;
            }

            public Builder addAllUnionZoneOption(
                    Iterable<? extends UnionZoneOption> values) {
                copyOnWrite();
                instance.addAllUnionZoneOption(values);
                return this;
            }

            public Builder removeUnionZoneOption(int index) {
                copyOnWrite();
                instance.removeUnionZoneOption(index);
                return this;
            }

            @Override
            public int getImpRatio() {
                return instance.getImpRatio();
            }

            public Builder setImpRatio(int value) {
                copyOnWrite();
                instance.setImpRatio(value);
                return this;
            }

            public Builder clearImpRatio() {
                copyOnWrite();
                instance.clearImpRatio();
                return this;
            }

            @Override
            public String getExpandChannelId() {
                return instance.getExpandChannelId();
            }

            @Override
            public ByteString
            getExpandChannelIdBytes() {
                return instance.getExpandChannelIdBytes();
            }

            public Builder setExpandChannelId(
                    String value) {
                copyOnWrite();
                instance.setExpandChannelId(value);
                return this;
            }

            public Builder clearExpandChannelId() {
                copyOnWrite();
                instance.clearExpandChannelId();
                return this;
            }

            public Builder setExpandChannelIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setExpandChannelIdBytes(value);
                return this;
            }


        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UnionDspOption();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "unionDspId_",
                            "unionAppid_",
                            "unionZoneOption_",
                            UnionZoneOption.class,
                            "impRatio_",
                            "expandChannelId_",
                    };
                    String info =
                            "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0001\u0000\u0001\u0004" +
                                    "\u0002\u0208\u0003\u001b\u0004\u0004\u0005\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<UnionDspOption> parser = PARSER;
                    if (parser == null) {
                        synchronized (UnionDspOption.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<UnionDspOption>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static final UnionDspOption DEFAULT_INSTANCE;

        static {
            UnionDspOption defaultInstance = new UnionDspOption();

            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    UnionDspOption.class, defaultInstance);
        }

        public static UnionDspOption getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static volatile Parser<UnionDspOption> PARSER;

        public static Parser<UnionDspOption> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public static final class UnionZoneOption extends
            GeneratedMessageLite<
                    UnionZoneOption, UnionZoneOption.Builder> implements
            UnionZoneOptionOrBuilder {
        private UnionZoneOption() {
            adZoneId_ = "";
            unionAdZoneId_ = "";
            expandData_ = "";
        }

        public static final int AD_ZONE_ID_FIELD_NUMBER = 1;
        public String adZoneId_;

        @Override
        public String getAdZoneId() {
            return adZoneId_;
        }

        @Override
        public ByteString
        getAdZoneIdBytes() {
            return ByteString.copyFromUtf8(adZoneId_);
        }

        private void setAdZoneId(
                String value) {
            value.getClass();
            adZoneId_ = value;
        }

        private void clearAdZoneId() {

            adZoneId_ = getDefaultInstance().getAdZoneId();
        }

        private void setAdZoneIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            adZoneId_ = value.toStringUtf8();
        }

        public static final int UNION_AD_ZONE_ID_FIELD_NUMBER = 2;
        public String unionAdZoneId_;

        @Override
        public String getUnionAdZoneId() {
            return unionAdZoneId_;
        }

        @Override
        public ByteString
        getUnionAdZoneIdBytes() {
            return ByteString.copyFromUtf8(unionAdZoneId_);
        }

        private void setUnionAdZoneId(
                String value) {
            value.getClass();
            unionAdZoneId_ = value;
        }

        private void clearUnionAdZoneId() {

            unionAdZoneId_ = getDefaultInstance().getUnionAdZoneId();
        }

        private void setUnionAdZoneIdBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            unionAdZoneId_ = value.toStringUtf8();
        }

        public static final int PROFIT_MARGIN_FIELD_NUMBER = 3;
        public int profitMargin_;

        @Override
        public int getProfitMargin() {
            return profitMargin_;
        }

        private void setProfitMargin(int value) {

            profitMargin_ = value;
        }

        private void clearProfitMargin() {

            profitMargin_ = 0;
        }

        public static final int EXPAND_DATA_FIELD_NUMBER = 4;
        public String expandData_;

        @Override
        public String getExpandData() {
            return expandData_;
        }

        @Override
        public ByteString
        getExpandDataBytes() {
            return ByteString.copyFromUtf8(expandData_);
        }

        private void setExpandData(
                String value) {
            value.getClass();
            expandData_ = value;
        }

        private void clearExpandData() {

            expandData_ = getDefaultInstance().getExpandData();
        }

        private void setExpandDataBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            expandData_ = value.toStringUtf8();
        }


        public static UnionZoneOption parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionZoneOption parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionZoneOption parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionZoneOption parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionZoneOption parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static UnionZoneOption parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static UnionZoneOption parseFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionZoneOption parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static UnionZoneOption parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionZoneOption parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }


        public static UnionZoneOption parseDelimitedFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static UnionZoneOption parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(UnionZoneOption prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        UnionZoneOption, Builder> implements
                UnionZoneOptionOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getAdZoneId() {
                return instance.getAdZoneId();
            }

            @Override
            public ByteString
            getAdZoneIdBytes() {
                return instance.getAdZoneIdBytes();
            }

            public Builder setAdZoneId(
                    String value) {
                copyOnWrite();
                instance.setAdZoneId(value);
                return this;
            }

            public Builder clearAdZoneId() {
                copyOnWrite();
                instance.clearAdZoneId();
                return this;
            }

            public Builder setAdZoneIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAdZoneIdBytes(value);
                return this;
            }

            @Override
            public String getUnionAdZoneId() {
                return instance.getUnionAdZoneId();
            }

            @Override
            public ByteString
            getUnionAdZoneIdBytes() {
                return instance.getUnionAdZoneIdBytes();
            }

            public Builder setUnionAdZoneId(
                    String value) {
                copyOnWrite();
                instance.setUnionAdZoneId(value);
                return this;
            }

            public Builder clearUnionAdZoneId() {
                copyOnWrite();
                instance.clearUnionAdZoneId();
                return this;
            }

            public Builder setUnionAdZoneIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setUnionAdZoneIdBytes(value);
                return this;
            }

            @Override
            public int getProfitMargin() {
                return instance.getProfitMargin();
            }

            public Builder setProfitMargin(int value) {
                copyOnWrite();
                instance.setProfitMargin(value);
                return this;
            }

            public Builder clearProfitMargin() {
                copyOnWrite();
                instance.clearProfitMargin();
                return this;
            }

            @Override
            public String getExpandData() {
                return instance.getExpandData();
            }

            @Override
            public ByteString
            getExpandDataBytes() {
                return instance.getExpandDataBytes();
            }

            public Builder setExpandData(
                    String value) {
                copyOnWrite();
                instance.setExpandData(value);
                return this;
            }

            public Builder clearExpandData() {
                copyOnWrite();
                instance.clearExpandData();
                return this;
            }

            public Builder setExpandDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setExpandDataBytes(value);
                return this;
            }


        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new UnionZoneOption();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "adZoneId_",
                            "unionAdZoneId_",
                            "profitMargin_",
                            "expandData_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0208\u0003\u0004\u0004\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }

                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<UnionZoneOption> parser = PARSER;
                    if (parser == null) {
                        synchronized (UnionZoneOption.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<UnionZoneOption>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        public static final UnionZoneOption DEFAULT_INSTANCE;

        static {
            UnionZoneOption defaultInstance = new UnionZoneOption();

            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    UnionZoneOption.class, defaultInstance);
        }

        public static UnionZoneOption getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static volatile Parser<UnionZoneOption> PARSER;

        public static Parser<UnionZoneOption> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
