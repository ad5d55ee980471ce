/*
 * Carries a key size and a version as a protobuf-lite message with two int fields on the Tink
 * shaded runtime. Messages come from parseFrom, which decodes against DEFAULT_INSTANCE, or from
 * newBuilder, and setKeySize overwrites the key size on an existing message. The runtime reaches
 * construction, field metadata and the lazily built parser through dynamicMethod, and the static
 * block registers DEFAULT_INSTANCE so it can be found by class.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeySizeParams extends GeneratedMessageLite<KeySizeParams, KeySizeParams.Builder> implements MessageLiteOrBuilder {

    /**
     * Initialized in textual order before the static block, so it already exists when
     * registerDefaultInstance runs. newBuilder, parseFrom and the parser all start from this
     * instance.
     */
    private static final KeySizeParams DEFAULT_INSTANCE = new KeySizeParams();

    public static final int KEY_SIZE_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 3;

    private static volatile Parser<KeySizeParams> PARSER;
    private int keySize_;
    private int version_;

    public static KeySizeParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setKeySize(KeySizeParams msg, int value) {
        // No range check: zero, negative and very large ints are stored as given, and getKeySize
        // returns them unchanged.
        msg.keySize_ = value;
    }

    public static KeySizeParams.Builder newBuilder() {
        return ((Builder) DEFAULT_INSTANCE.createBuilder());
    }

    public static KeySizeParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Malformed bytes raise InvalidProtocolBufferException. Empty data decodes to a message
        // whose int fields both keep their default of zero.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        switch (type) {
            case NEW_MUTABLE_INSTANCE:
                return new KeySizeParams();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names are given in declaration order, keySize_ then version_. The runtime binds
                // them to fields by reflection, so they must match the field names exactly.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"keySize_", "version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazy creation with a second check under the class lock, so concurrent first
                // calls share one parser.
                Parser<KeySizeParams> parser = PARSER;
                if (parser == null) {
                    synchronized (KeySizeParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports 1, so no instance is ever treated as missing required fields. The
                // SET case below therefore has nothing to record.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getKeySize() {
        return this.keySize_;
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(KeySizeParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeySizeParams, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(KeySizeParams.defaultInstance());
        }

    }
}
