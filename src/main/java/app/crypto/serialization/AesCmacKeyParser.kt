/*
 * Turns protobuf serializations of HMAC and AES-GCM keys into key objects and builds the AES-CMAC
 * primitive, with the integer variant given to the constructor deciding which path each interface
 * method takes. parse takes the HMAC path for variant 1 and the AES-GCM path for every other
 * value. Both paths check the type URL, parse the proto bytes, demand version 0, and then pass the
 * sizes, a variant derived from the output prefix and the ID requirement into parameter and key
 * builders. create casts the key and checks FIPS compatibility, construct returns an empty map or
 * set, and dispatch calls back a listener. The companion object holds stateless helpers that join
 * strings, register algorithms on a provider, build ASN.1 vectors and pass errors to a listener.
 */
package app.crypto.serialization

import aead.GcmKey
import aead.GcmKeyParameters
import aead.GcmVariants
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.parser.JSONScanner
import com.cn.tc.client.eetopin.utils.SecretKeyBytes
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.Key
import com.google.gson.internal.ObjectConstructor
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.umeng.commonsdk.debug.UMLogUtils
import events.EventSource
import events.Notifier
import keys.KeyParsers
import keys.PrimitiveFactories
import com.google.crypto.tink.internal.ProtoKeySerialization
import mac.CmacPrimitive
import com.google.crypto.tink.proto.AesGcmKey as AesGcmKeyProto
import com.google.crypto.tink.proto.HmacKey as HmacKeyProto
import com.google.crypto.tink.util.Bytes
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.pqc.crypto.lms.LMSigParameters
import org.bouncycastle.pqc.jcajce.provider.sphincsplus.SPHINCSPlusKeyFactorySpi

/**
 * Parses serialized HMAC and AES-GCM keys, creates the AES-CMAC primitive, supplies empty
 * collections and notifies listeners, depending on [variant]. The companion holds shared helpers.
 */
class AesCmacKeyParser(@JvmField val variant: Int) :
    PrimitiveFactories.Function, KeyParsers.Function, ObjectConstructor<Any>, Notifier {

    /**
     * The primitive is built from the key before the FIPS status is checked. A key that is not a
     * CmacKey fails at the cast with ClassCastException. An incompatible FIPS status raises
     * GeneralSecurityException, and the primitive built just before is not returned.
     */
    @Suppress("UNUSED_VARIABLE")
    @Throws(GeneralSecurityException::class)
    override fun create(key: Key): Any {
        val fipsStatus = CmacPrimitive.FIPS_STATUS
        val cmacKey = key as CmacKey
        val primitive = CmacPrimitive(cmacKey)
        if (!CmacPrimitive.FIPS_STATUS.isCompatible()) {
            throw GeneralSecurityException("Can not use AES-CMAC in FIPS-mode.")
        }
        return primitive
    }

    /**
     * The result depends only on variant. Each type URL check sits outside its try, so a wrong URL
     * surfaces as an unwrapped IllegalArgumentException rather than a GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun parse(serializedKey: ProtoKeySerialization): Key {
        return when (variant) {
            1 -> {
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey")
                }
                try {
                    // An empty extension registry means no proto extensions are recognised.
                    // Malformed bytes throw InvalidProtocolBufferException, which the catch below
                    // turns into GeneralSecurityException.
                    val protoKey = HmacKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
                    // Any version other than 0 is rejected. This exception is not one of the
                    // caught types, so it keeps its own message.
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    // Every builder field is cleared first, and variant starts at NO_PREFIX. By
                    // the time build runs, each field holds a value assigned from this key.
                    val builder = HmacKeyParameters.Builder()
                    builder.keySizeBytes = null
                    builder.tagSizeBytes = null
                    builder.hashType = null
                    builder.variant = HmacKeyParameters.Variant.NO_PREFIX
                    // The key size is the byte length of the stored key value, so a 32-byte key
                    // gives keySizeBytes 32. The tag size and the hash both come from the proto's
                    // params.
                    builder.keySizeBytes = protoKey.getKeyValue().size()
                    builder.tagSizeBytes = protoKey.getParams().getTagSize()
                    builder.hashType = HmacConversions.toHashType(protoKey.getParams().getHash())
                    builder.variant = HmacConversions.toVariant(serializedKey.outputPrefixType)
                    val hmacParams = builder.build()
                    val keyBuilder = HmacKeyData.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = hmacParams
                    // The key material is copied into a Bytes value before being wrapped as
                    // SecretKeyBytes, so the key object does not hold the proto's own buffer.
                    val bytes = Bytes.copyFrom(protoKey.getKeyValue().toByteArray())
                    keyBuilder.keyBytes = SecretKeyBytes(bytes)
                    // The serialization's ID requirement is passed through as is and may be null.
                    keyBuilder.idRequirement = serializedKey.idRequirementOrNull
                    keyBuilder.build()
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing HmacKey failed")
                }
            }
            else -> {
                // This branch handles every variant except 1, including 0 and negative values.
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
                }
                try {
                    val protoKey = AesGcmKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val keySize = protoKey.getKeyValue().size()
                    // Only 16, 24 and 32 bytes pass. For example, a 20-byte value throws "Invalid
                    // key size 20; ...". InvalidAlgorithmParameterException is a
                    // GeneralSecurityException, and the catch below does not intercept it.
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    // The output prefix type of the serialization decides the GCM variant, which
                    // becomes part of the parameters.
                    val gcmVariant = GcmVariants.fromOutputPrefix(serializedKey.outputPrefixType)

                    // The parameters combine the measured key size with the fixed values 12 and 16
                    // and the derived variant.
                    val params = GcmKeyParameters(keySize, 12, 16, gcmVariant)
                    val keyBuilder = GcmKey.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = params
                    val bytes = Bytes.copyFrom(protoKey.getKeyValue().toByteArray())
                    keyBuilder.keyBytes = SecretKeyBytes(bytes)
                    keyBuilder.idRequirement = serializedKey.idRequirementOrNull
                    keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmKey failed")
                }
            }
        }
    }

    /**
     * Variant 17 calls onFinished with the source. Every other variant calls onReset and ignores
     * the source.
     */
    override fun dispatch(listener: EventSource.Listener, source: EventSource) {
        if (variant == 17) return listener.onFinished(source)
        listener.onReset()
    }

    /**
     * Each call returns a new empty collection. Variant 8 gets an insertion-ordered map and any
     * other variant an insertion-ordered set.
     */
    override fun construct(): Any {
        return when (variant) {
            8 -> LinkedHashMap<Any, Any>()
            else -> LinkedHashSet<Any>()
        }
    }

    companion object {
        /**
         * The map key is parameters.type, and the stored value is the separate value argument. An
         * existing entry with the same type is replaced.
         */
        @JvmStatic
        fun putSigParameters(parameters: LMSigParameters, map: HashMap<Any, LMSigParameters>, value: LMSigParameters) {
            map[parameters.type] = value
        }

        /**
         * The three offsets are summed into one index. For example, (2, 3, 4) reads
         * scanner.charAt(9).
         */
        @JvmStatic
        fun charAtOffset(first: Int, second: Int, third: Int, scanner: JSONScanner): Char {
            return scanner.charAt(first + second + third)
        }

        /**
         * A null suffix is appended as the text "null", so (7, "id=", null) gives "id=7null".
         */
        @JvmStatic
        fun intBetween(number: Int, prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }

        /**
         * The class is appended through its toString, for example "class java.lang.String". A null
         * type becomes "null".
         */
        @JvmStatic
        fun classBetween(type: Class<*>?, prefix: String, suffix: String?): String {
            return StringBuilder(prefix).append(type).append(suffix).toString()
        }

        /**
         * The builder is changed in place. The returned string includes whatever text the builder
         * already held, followed by the exception's toString.
         */
        @JvmStatic
        fun appendExceptionString(exception: Exception, builder: StringBuilder): String {
            builder.append(exception.toString())
            return builder.toString()
        }

        /**
         * An exception with no message adds the text "null" to the builder.
         */
        @JvmStatic
        fun appendExceptionMessage(exception: IllegalArgumentException, builder: StringBuilder): String {
            builder.append(exception.message)
            return builder.toString()
        }

        /**
         * The runtime class name is used, so nested classes appear with a '$' separator.
         */
        @JvmStatic
        fun withClassName(value: Any, prefix: String): String {
            return prefix + value.javaClass.name
        }

        @JvmStatic
        fun fragmentBetween(prefix: String, fragment: Fragment?, suffix: String?): String {
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun concatObject(prefix: String, value: Any?): String {
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun concatFour(first: String, second: String?, third: String?, fourth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        /**
         * The builder receives whatever UMLogUtils.makeUrl returns for url, and the whole
         * accumulated text is returned.
         */
        @JvmStatic
        fun appendUrl(url: String?, builder: StringBuilder): String {
            builder.append(UMLogUtils.makeUrl(url))
            return builder.toString()
        }

        @JvmStatic
        fun appendStringAndChar(builder: StringBuilder, text: String?, character: Char): String {
            builder.append(text)
            builder.append(character)
            return builder.toString()
        }

        @JvmStatic
        fun appendTwoStrings(builder: StringBuilder, first: String?, second: String?): String {
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun appendSequenceSize(sequence: ASN1Sequence, builder: StringBuilder): String {
            builder.append(sequence.size())
            return builder.toString()
        }

        /**
         * The key and value are registered on the provider first. The returned description of
         * prefix plus identifier is not registered.
         */
        @JvmStatic
        fun addAlgorithmThenDescribe(
            provider: ConfigurableProvider,
            key: String,
            value: String,
            prefix: String,
            identifier: ASN1ObjectIdentifier?
        ): String {
            provider.addAlgorithm(key, value)
            return StringBuilder(prefix).append(identifier).toString()
        }

        /**
         * The suffix completes the builder's text, which is registered as the value for key. A new
         * builder seeded with nextStart is returned for the next entry. For example, a builder
         * holding "Foo" with suffix "Bar" registers "FooBar".
         */
        @JvmStatic
        fun addBuiltAlgorithm(
            suffix: String?,
            key: String,
            nextStart: String?,
            builder: StringBuilder,
            provider: ConfigurableProvider
        ): StringBuilder {
            builder.append(suffix)
            provider.addAlgorithm(key, builder.toString())
            return StringBuilder().append(nextStart)
        }

        /**
         * Here the builder text plus the identifier becomes the algorithm key, and value is what
         * it maps to. The old builder keeps that text, and a new builder starting with nextStart
         * is returned.
         */
        @JvmStatic
        fun addOidAlgorithm(
            builder: StringBuilder,
            identifier: ASN1ObjectIdentifier?,
            provider: ConfigurableProvider,
            value: String,
            nextStart: String
        ): StringBuilder {
            builder.append(identifier)
            provider.addAlgorithm(builder.toString(), value)
            return StringBuilder(nextStart)
        }

        /**
         * The property reference is passed through the given ReflectionFactory, so that factory
         * decides the returned KMutableProperty1 instance.
         */
        @JvmStatic
        fun mutablePropertyReference(
            owner: Class<*>,
            name: String,
            signature: String,
            flags: Int,
            factory: ReflectionFactory
        ): KMutableProperty1<*, *> {
            return factory.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        /**
         * The contents of vector become one DER sequence appended to target. A new empty vector is
         * returned for the next group, and the passed vector is left as it was.
         */
        @JvmStatic
        fun addSequence(vector: ASN1EncodableVector, target: ASN1EncodableVector): ASN1EncodableVector {
            target.add(DERSequence(vector))
            return ASN1EncodableVector()
        }

        /**
         * The octets are added to vector, but the returned sequence is built from wrapped. The
         * octets appear in it only when both arguments are the same instance.
         */
        @JvmStatic
        fun addOctetsAndWrap(
            vector: ASN1EncodableVector,
            octets: ASN1OctetString,
            wrapped: ASN1EncodableVector
        ): DERSequence {
            vector.add(octets)
            return DERSequence(wrapped)
        }

        /**
         * The code, message and detail are packed into one UiError and delivered through the
         * listener's onError.
         */
        @JvmStatic
        fun reportError(code: Int, message: String?, detail: String?, listener: IUiListener) {
            listener.onError(UiError(code, message, detail))
        }

        /**
         * The class name registered under the type and OID is prefix followed by suffix. A null
         * part contributes the text "null".
         */
        @JvmStatic
        fun addAlgorithmWithOid(
            provider: ConfigurableProvider,
            prefix: String?,
            suffix: String?,
            type: String,
            identifier: ASN1ObjectIdentifier
        ) {
            provider.addAlgorithm(type, identifier, prefix + suffix)
        }

        /**
         * Each call registers a new SPHINCSPlusKeyFactorySpi as the key info converter for
         * identifier.
         */
        @JvmStatic
        fun addSphincsPlusConverter(provider: BouncyCastleProvider, identifier: ASN1ObjectIdentifier) {
            provider.addKeyInfoConverter(identifier, SPHINCSPlusKeyFactorySpi())
        }
    }
}
