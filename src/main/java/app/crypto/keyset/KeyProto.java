/*
 * Holds a protobuf-lite key message with a version number, raw key bytes and a nested KeyParams,
 * and connects it to the protobuf-lite runtime. Static helpers change a given instance's fields
 * directly. The setters for key bytes and params reject null, while clearVersion resets the
 * version to 0. One default instance, created and registered when the class loads, backs builders,
 * the lazily built parser, parsing and the field schema returned by dynamicMethod.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyProto extends GeneratedMessageLite<KeyProto, KeyProto.Builder> implements MessageLiteOrBuilder {

    private int version_;
    public int getVersion() { return version_; }
    /**
     * Resets in place; 0 is the same value an unset int field reads as.
     */
    public static void clearVersion(KeyProto proto) { proto.version_ = 0; }
    public static final int VERSION_FIELD_NUMBER = 1;

    /**
     * Starts empty rather than null, so getKeyValue returns a ByteString even on a message whose
     * key bytes were never set.
     */
    private ByteString keyValue_ = ByteString.EMPTY;
    public ByteString getKeyValue() { return keyValue_; }
    public static void setKeyValue(KeyProto proto, ByteString value) {
        // null check
        value.getClass();
        proto.keyValue_ = value;
    }
    public static final int KEY_VALUE_FIELD_NUMBER = 2;

    private KeyParams params_;
    public KeyParams getParams() { return (params_ == null ? KeyParams.getDefaultInstance() : params_); }
    public static void setParams(KeyProto proto, KeyParams value) {
        // null check
        value.getClass();
        proto.params_ = value;
    }
    public static final int PARAMS_FIELD_NUMBER = 3;

    private static final KeyProto DEFAULT_INSTANCE;
    public static KeyProto getDefaultInstance() { return DEFAULT_INSTANCE; }
    static {
        // Registration happens at class load, so the runtime has the model instance before any
        // parse or builder call.
        GeneratedMessageLite.registerDefaultInstance(KeyProto.class, DEFAULT_INSTANCE = new KeyProto());
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED: return null;
            case BUILD_MESSAGE_INFO:
                // These names must match the declared fields exactly, since the runtime reaches
                // them by name.
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{
                                "version_",
                                "keyValue_",
                                "params_"
                        });
            case NEW_MUTABLE_INSTANCE: return new KeyProto();
            case NEW_BUILDER: return new Builder();
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<KeyProto> parser = PARSER;
                if (parser == null) {
                    // The second check inside the lock stops two threads that both saw null from
                    // each building a parser.
                    synchronized (KeyProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }
    private static volatile Parser<KeyProto> PARSER;

    public static KeyProto.Builder newBuilder() { return (Builder) DEFAULT_INSTANCE.createBuilder(); }

    public static KeyProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Malformed input raises InvalidProtocolBufferException instead of returning a partial
        // message.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyProto, Builder> implements MessageLiteOrBuilder {

        public Builder() { super(KeyProto.getDefaultInstance()); }

    }

}
