/*
 * Holds a protobuf-lite key-format message with two fields, a key size and a nested KeyParams, and
 * connects it to the protobuf-lite runtime. The static helpers change a given instance's fields in
 * place, while the getters read them. getParams falls back to the KeyParams default when no params
 * are set. One default instance, created and registered when the class loads, is the model for
 * builders, parsing and the field schema that dynamicMethod returns on request.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyFormatProto extends GeneratedMessageLite<KeyFormatProto, KeyFormatProto.Builder> implements MessageLiteOrBuilder {

    private int keySize_;
    public int getKeySize() { return keySize_; }
    /**
     * Mutates the given instance in place; a message never passed here reports a key size of 0,
     * the int default.
     */
    public static void setDefaultKeySize(KeyFormatProto proto) { proto.keySize_ = 32; }
    public static final int KEY_SIZE_FIELD_NUMBER = 1;

    private KeyParams params_;
    /**
     * An unset field falls back to KeyParams.getDefaultInstance() instead of returning null.
     */
    public KeyParams getParams() { return (params_ == null ? KeyParams.getDefaultInstance() : params_); }
    public static void setParams(KeyFormatProto proto, KeyParams value) {
        // Assigning null here leaves the field unset, so getParams falls back to the default
        // again.
        proto.params_ = value;
    }
    public static final int PARAMS_FIELD_NUMBER = 2;

    private static final KeyFormatProto DEFAULT_INSTANCE;
    public static KeyFormatProto getDefaultInstance() { return DEFAULT_INSTANCE; }
    static {
        // Assigns DEFAULT_INSTANCE and registers it in one step during class initialization, so
        // every static method below can rely on it being non-null.
        GeneratedMessageLite.registerDefaultInstance(KeyFormatProto.class, DEFAULT_INSTANCE = new KeyFormatProto());
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED: return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED: return null;
            case BUILD_MESSAGE_INFO:
                // The array names the backing fields, which the runtime reads and writes by name,
                // so renaming keySize_ or params_ means updating these strings too.
                return newMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        new Object[]{
                                "keySize_",
                                "params_"
                        });
            case NEW_MUTABLE_INSTANCE: return new KeyFormatProto();
            case NEW_BUILDER: return new Builder();
            case GET_DEFAULT_INSTANCE: return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<KeyFormatProto> parser = PARSER;
                // Double-checked locking: the volatile PARSER is read once without a lock, then
                // checked again under the class lock so concurrent first calls create only one
                // parser.
                if (parser == null) {
                    synchronized (KeyFormatProto.class) {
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
        // Any operation not handled above is rejected.
        throw new UnsupportedOperationException();
    }
    private static volatile Parser<KeyFormatProto> PARSER;

    public static Builder newBuilder() { return (Builder) DEFAULT_INSTANCE.createBuilder(); }

    public static KeyFormatProto parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Parses data into a new message modeled on the default instance; malformed bytes raise
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyFormatProto, Builder> implements MessageLiteOrBuilder {

        public Builder() { super(KeyFormatProto.getDefaultInstance()); }

    }

}
