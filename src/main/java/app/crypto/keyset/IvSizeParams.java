/*
 * Holds a single int IV size as a protobuf-lite message on the Tink shaded runtime. The runtime
 * drives the class through dynamicMethod, which hands out fresh instances, builders, field
 * metadata and a parser that is created once, all based on the DEFAULT_INSTANCE that the static
 * block registers. getIvSize reads the field, and clearIvSize writes it directly on a given
 * message without going through a Builder.
 */
package app.crypto.keyset;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class IvSizeParams extends GeneratedMessageLite<IvSizeParams, IvSizeParams.Builder> implements MessageLiteOrBuilder {

    public static final int IV_SIZE_FIELD_NUMBER = 1;
    private static volatile Parser<IvSizeParams> PARSER;
    private static final IvSizeParams DEFAULT_INSTANCE = new IvSizeParams();
    private int ivSize_;

    public static IvSizeParams.Builder newBuilder() {
        // createBuilder on the default instance ends up in the NEW_BUILDER case of dynamicMethod,
        // which is why the cast to Builder holds.
        return ((Builder) DEFAULT_INSTANCE.createBuilder());
    }

    public static void clearIvSize(IvSizeParams msg) {
        // Stores 16 directly on the passed message, so getIvSize() returns 16 afterwards. A null
        // msg throws NullPointerException.
        msg.ivSize_ = 16;
    }

    public static IvSizeParams defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getIvSize() {
        return this.ivSize_;
    }

    public static IvSizeParams sharedInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke type, Object arg0, Object arg1) {
        switch (type) {
            case NEW_MUTABLE_INSTANCE:
                return new IvSizeParams();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // The runtime matches this name to the ivSize_ field by reflection, so renaming
                // the field without changing this string breaks parsing and serialization.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"ivSize_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked lazy init: reading the volatile PARSER skips the lock once it is
                // set, and the second read under the class lock stops two threads from each
                // building a parser.
                Parser<IvSizeParams> parser = PARSER;
                if (parser == null) {
                    synchronized (IvSizeParams.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
        GeneratedMessageLite.registerDefaultInstance(IvSizeParams.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<IvSizeParams, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(IvSizeParams.defaultInstance());
        }

    }
}
