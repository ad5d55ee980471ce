/*
 * Wraps a single int version as a protobuf-lite message. Instances are obtained here through
 * parseFrom, and the class exposes no getter for version_. The runtime's dynamicMethod supplies
 * new instances, a Builder seeded from DEFAULT_INSTANCE, field metadata and a parser that is made
 * once on first request. The static block registers DEFAULT_INSTANCE so the runtime can look it up
 * by class.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionParams extends GeneratedMessageLite<VersionParams, VersionParams.Builder> implements MessageLiteOrBuilder {

    private static final VersionParams DEFAULT_INSTANCE = new VersionParams();
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile Parser<VersionParams> PARSER;
    private int version_;

    public static VersionParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static VersionParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Decodes against the shared default instance. Bad input throws
        // InvalidProtocolBufferException, and empty input leaves version_ at zero.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        switch (type) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionParams();
            case NEW_BUILDER:
                // This Builder takes its prototype as a constructor argument, so the default
                // instance has to be passed in explicitly here.
                return new Builder(DEFAULT_INSTANCE);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // PARSER is volatile and is checked again inside the class lock, so only one
                // parser is ever published even when first requests race.
                Parser<VersionParams> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // The message has no required fields to verify, so it always reports itself as
                // initialized.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<VersionParams, Builder> implements MessageLiteOrBuilder {

        public Builder(GeneratedMessageLite defaultInstance) {
            // The cast throws ClassCastException for any other message type. The only caller
            // shown, dynamicMethod, passes DEFAULT_INSTANCE.
            super((VersionParams) defaultInstance);
        }
    }
}
