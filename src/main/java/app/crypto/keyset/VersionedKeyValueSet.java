/*
 * Models a versioned key value: an int version and a ByteString of key material in a protobuf-lite
 * message. DEFAULT_INSTANCE is the shared prototype behind newBuilder, parseFrom and the parser,
 * and the static block registers it with the runtime. The getters read the fields. The static
 * clearVersion and setKeyValue overwrite fields on an existing message directly. The runtime
 * dispatches construction, metadata and parser requests through dynamicMethod.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class VersionedKeyValueSet extends GeneratedMessageLite<VersionedKeyValueSet, VersionedKeyValueSet.Builder> implements MessageLiteOrBuilder {

    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile Parser<VersionedKeyValueSet> PARSER;
    private static final VersionedKeyValueSet DEFAULT_INSTANCE = new VersionedKeyValueSet();
    private int version_;
    /**
     * Initialized to the empty ByteString so the getter of a default or newly created message
     * yields zero bytes instead of null.
     */
    private ByteString keyValue_ = ByteString.EMPTY;

    public static VersionedKeyValueSet.Builder newBuilder() {
        return ((Builder) DEFAULT_INSTANCE.createBuilder());
    }

    public final ByteString getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    public static VersionedKeyValueSet parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Parsing starts from the default instance. Invalid bytes throw
        // InvalidProtocolBufferException, and absent fields keep their defaults of 0 and empty.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VersionedKeyValueSet defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void clearVersion(VersionedKeyValueSet msg) {
        // Sets version_ back to 0, the int default, directly on the given message.
        msg.version_ = 0;
    }

    public static void setKeyValue(VersionedKeyValueSet msg, ByteString value) {
        msg.getClass();
        // Null checks through getClass: either argument being null throws NullPointerException
        // before the assignment, so keyValue_ never becomes null here.
        value.getClass();
        msg.keyValue_ = value;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        switch (type) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedKeyValueSet();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime maps these names to fields reflectively in the order version_,
                // keyValue_, so they have to stay in step with the field declarations.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily created parser: the unlocked volatile read is the fast path, and the
                // check inside the class lock means only one parser is ever stored.
                Parser<VersionedKeyValueSet> parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedKeyValueSet.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // With no required fields there is nothing to validate, so the answer is always 1
                // and SET has no effect.
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(VersionedKeyValueSet.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<VersionedKeyValueSet, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(VersionedKeyValueSet.defaultInstance());
        }

    }
}
