package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;
import com.google.crypto.tink.shaded.protobuf.RawMessageInfo;

public final class VersionParams extends GeneratedMessageLite<VersionParams, VersionParams.Builder> implements MessageLiteOrBuilder {

    private static final VersionParams DEFAULT_INSTANCE = new VersionParams();
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile Parser<VersionParams> PARSER;
    private int version_;

    public static VersionParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final GeneratedMessageLite getDefaultInstanceForType() {
        return k();
    }

    @Override
    public final Object i(GeneratedMessageLite.MethodToInvoke type) {
        switch (type) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionParams();
            case NEW_BUILDER:
                return new Builder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<VersionParams> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.b_2<>();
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

    @Override
    public final GeneratedMessageLite.Builder newBuilderForType() {
        return p();
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<VersionParams, Builder> implements MessageLiteOrBuilder {
        @Override
        public final GeneratedMessageLite getDefaultInstanceForType() {
            return a;
        }

        @Override
        public final GeneratedMessageLite U() {
            return c();
        }

        public Builder(GeneratedMessageLite defaultInstance) {
            super(defaultInstance);
        }
    }
}
