/*
 * Turns protobuf serializations of AES-CMAC, AES-EAX and AES-GCM-SIV keys into key objects, with
 * the integer variant fixed at construction choosing the key type: 0 for CMAC, 26 for EAX and any
 * other value for GCM-SIV. Each path checks the type URL, parses the proto with an empty extension
 * registry, demands version 0 and validates sizes. It then fills parameter and key builders with
 * the measured sizes, a variant derived from the output prefix and the ID requirement. construct
 * hands out an empty concurrent map or deque, and dispatch always sends a start notification. The
 * companion object holds stateless helpers for ASN.1 assembly, provider registration, title-bar
 * lookups and edits through TitleBarAction, size arithmetic, timing and string building.
 */
package app.crypto.serialization

import aead.EaxKey
import aead.EaxKeyParameters
import aead.EaxVariants
import aead.GcmSivKey
import aead.GcmSivKeyParameters
import aead.GcmSivVariants
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cn.tc.client.eetopin.app.TitleBarFragment
import com.cn.tc.client.eetopin.utils.SecretKeyBytes
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.Key as TinkKey
import com.google.gson.internal.ObjectConstructor
import com.hjq.bar.TitleBar
import events.EventSource
import events.Notifier
import keys.KeyParsers
import com.google.crypto.tink.internal.ProtoKeySerialization
import com.google.crypto.tink.proto.AesCmacKey as AesCmacKeyProto
import com.google.crypto.tink.proto.AesEaxKey as AesEaxKeyProto
import com.google.crypto.tink.proto.AesGcmSivKey as AesGcmSivKeyProto
import titlebar.TitleBarAction
import com.google.crypto.tink.util.Bytes
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.util.ArrayDeque
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KProperty1
import org.bouncycastle.asn1.ASN1EncodableVector
import org.bouncycastle.asn1.ASN1Integer
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.DEROctetString
import org.bouncycastle.asn1.DERSequence
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

/**
 * Parses serialized AES-CMAC, AES-EAX and AES-GCM-SIV keys, supplies empty collections and
 * notifies listeners, depending on [variant]. The companion holds shared helpers.
 */
class AesCmacParameterParser(@JvmField val variant: Int) :
    KeyParsers.Function, ObjectConstructor<Any>, Notifier {

    /**
     * Each type URL check runs before its try block, so a mismatch escapes as
     * IllegalArgumentException rather than GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    override fun parse(serializedKey: ProtoKeySerialization): TinkKey {
        return when (variant) {
            0 -> {
                if (!serializedKey.typeUrl.equals(TYPE_URL)) {
                    throw IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters")
                }
                try {
                    // A byte string that is not a valid AesCmacKey proto throws
                    // InvalidProtocolBufferException, which is rewrapped below.
                    val format = AesCmacKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (format.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }

                    // All builder fields are cleared first, and variant defaults to NO_PREFIX.
                    // Each is then overwritten from the parsed key before build.
                    val builder = CmacKeyParameters.Builder()
                    builder.keySizeBytes = null
                    builder.tagSizeBytes = null
                    builder.variant = CmacKeyParameters.Variant.NO_PREFIX
                    builder.setKeySizeBytes(format.getKeyValue().size())
                    val tagSizeBytes = format.getParams().getTagSize()
                    // Tag sizes from 10 to 16 inclusive pass. For example, 9 and 17 are rejected
                    // while 10 and 16 are accepted. The GeneralSecurityException thrown here is
                    // not one of the caught types, so it keeps its message.
                    if (tagSizeBytes < 10 || 16 < tagSizeBytes) {
                        // The message combines the rejected tag size with this prefix through
                        // Messages.withNumber.
                        val message = Messages.withNumber(tagSizeBytes, "Invalid tag size for AesCmacParameters: ")
                        throw GeneralSecurityException(message)
                    }
                    builder.tagSizeBytes = tagSizeBytes
                    // The output prefix of the serialization becomes the CMAC variant of the
                    // parameters.
                    builder.variant = CmacVariants.fromOutputPrefix(serializedKey.outputPrefixType)
                    val cmacParameters = builder.build()

                    val keyBuilder = CmacKey.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = cmacParameters
                    // The key value is copied into a Bytes value before wrapping, so the key does
                    // not share the proto's buffer.
                    val bytes = Bytes.copyFrom(format.getKeyValue().toByteArray())
                    keyBuilder.keyBytes = SecretKeyBytes(bytes)
                    // The ID requirement is taken as is from the serialization and may be null.
                    keyBuilder.idRequirement = serializedKey.idRequirementOrNull
                    keyBuilder.build()
                } catch (e: IllegalArgumentException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesCmacKey failed")
                }
            }
            // The EAX path catches only protobuf errors, so size failures and builder exceptions
            // propagate as thrown.
            26 -> {
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters")
                }
                try {
                    val protoKey = AesEaxKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val keySize = protoKey.getKeyValue().size()
                    // Only 16, 24 and 32 bytes pass. For example, a 20-byte key throws
                    // InvalidAlgorithmParameterException with "Invalid key size 20; ...".
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    val ivSize = protoKey.getParams().getIvSize()
                    // The IV must be 12 or 16 bytes. An 8-byte IV throws "Invalid IV size in bytes
                    // 8; acceptable values have 12 or 16 bytes".
                    if (ivSize != 12 && ivSize != 16) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                                ivSize
                            )
                        )
                    }
                    val eaxVariant = EaxVariants.fromOutputPrefix(serializedKey.outputPrefixType)
                    // The measured key and IV sizes, the fixed 16 and the variant derived from the
                    // output prefix form the EAX parameters.
                    val params = EaxKeyParameters(keySize, ivSize, 16, eaxVariant)
                    val keyBuilder = EaxKey.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = params
                    val bytes = Bytes.copyFrom(protoKey.getKeyValue().toByteArray())
                    keyBuilder.keyBytes = SecretKeyBytes(bytes)
                    keyBuilder.idRequirement = serializedKey.idRequirementOrNull
                    keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesEaxcKey failed")
                }
            }
            else -> {
                // The GCM-SIV path runs for every variant other than 0 and 26.
                if (!serializedKey.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters")
                }
                try {
                    val protoKey = AesGcmSivKeyProto.parseFrom(serializedKey.value, ExtensionRegistryLite.getEmptyRegistry())
                    if (protoKey.getVersion() != 0) {
                        throw GeneralSecurityException("Only version 0 keys are accepted")
                    }
                    val keySize = protoKey.getKeyValue().size()
                    // Only 16 and 32 bytes pass here. A 24-byte key, which the EAX path accepts,
                    // is rejected with InvalidAlgorithmParameterException.
                    if (keySize != 16 && keySize != 32) {
                        throw InvalidAlgorithmParameterException(
                            String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                keySize
                            )
                        )
                    }
                    val sivVariant = GcmSivVariants.fromOutputPrefix(serializedKey.outputPrefixType)
                    // GCM-SIV parameters carry only the key size and the variant. No IV or tag
                    // size is read from the proto.
                    val params = GcmSivKeyParameters(keySize, sivVariant)
                    val keyBuilder = GcmSivKey.Builder()
                    keyBuilder.keyBytes = null
                    keyBuilder.idRequirement = null
                    keyBuilder.parameters = params
                    val bytes = Bytes.copyFrom(protoKey.getKeyValue().toByteArray())
                    keyBuilder.keyBytes = SecretKeyBytes(bytes)
                    keyBuilder.idRequirement = serializedKey.idRequirementOrNull
                    keyBuilder.build()
                } catch (e: InvalidProtocolBufferException) {
                    throw GeneralSecurityException("Parsing AesGcmSivKey failed")
                }
            }
        }
    }

    /**
     * Every call notifies onStarted with the source, whatever the variant.
     */
    override fun dispatch(listener: EventSource.Listener, source: EventSource) {
        listener.onStarted(source)
    }

    /**
     * Each call returns a new empty container. Variant 5 gets a ConcurrentHashMap and any other
     * value an ArrayDeque. Neither container accepts null entries.
     */
    override fun construct(): Any {
        return when (variant) {
            5 -> ConcurrentHashMap<Any, Any>()
            else -> {
                return ArrayDeque<Any>()
            }
        }
    }

    companion object {
        /**
         * Only the CMAC branch compares against this constant. The other branches inline their
         * URLs.
         */
        private const val TYPE_URL = "type.googleapis.com/google.crypto.tink.AesCmacKey"

        /**
         * intern returns a shared canonical instance, so equal identifier strings map to one
         * object. A malformed string is rejected by the constructor.
         */
        @JvmStatic
        fun internOid(identifier: String): ASN1ObjectIdentifier {
            return ASN1ObjectIdentifier(identifier).intern()
        }

        /**
         * The integer is added to vector, while the returned sequence wraps wrapped. The integer
         * is included only when both are the same instance.
         */
        @JvmStatic
        fun addIntegerAndWrap(
            vector: ASN1EncodableVector,
            integer: ASN1Integer,
            wrapped: ASN1EncodableVector
        ): DERSequence {
            vector.add(integer)
            return DERSequence(wrapped)
        }

        /**
         * This works the same way as addIntegerAndWrap. The octets land in vector, and the
         * sequence is built from wrapped.
         */
        @JvmStatic
        fun addOctetStringAndWrap(
            vector: ASN1EncodableVector,
            octets: DEROctetString,
            wrapped: ASN1EncodableVector
        ): DERSequence {
            vector.add(octets)
            return DERSequence(wrapped)
        }

        /**
         * The builder keeps the appended suffix after the call, so a later use continues from the
         * registered text.
         */
        @JvmStatic
        fun appendAndAddAlgorithm(builder: StringBuilder, suffix: String?, provider: ConfigurableProvider, key: String) {
            builder.append(suffix)
            provider.addAlgorithm(key, builder.toString())
        }

        /**
         * The builder text plus the identifier becomes the algorithm key mapped to value. The
         * builder keeps that combined text.
         */
        @JvmStatic
        fun appendOidAndAddAlgorithm(
            builder: StringBuilder,
            identifier: ASN1ObjectIdentifier?,
            provider: ConfigurableProvider,
            value: String
        ) {
            builder.append(identifier)
            provider.addAlgorithm(builder.toString(), value)
        }

        /** Returns [view] or the first [TitleBar] found among its descendants. */
        @JvmStatic
        fun findTitleBar(action: TitleBarAction, view: View?): TitleBar? {
            // A null view yields null right away, and a view that is itself a TitleBar is returned
            // without looking at children.
            if (view == null) {
                return null
            }
            if (view is TitleBar) {
                return view
            }
            if (view is ViewGroup) {
                val group: ViewGroup = view
                // Children are scanned in index order. A direct TitleBar child returns at once,
                // while a child group is searched through action.findTitleBar before the next
                // sibling. A bar found inside an earlier group therefore wins over a later direct
                // TitleBar child.
                for (i in 0 until group.childCount) {
                    val childAt = group.getChildAt(i)
                    if (childAt is TitleBar) {
                        return childAt
                    }
                    if (childAt is ViewGroup) {
                        val bar = action.findTitleBar(childAt)
                        if (bar != null) {
                            return bar
                        }
                    }
                }
            }
            // Reached for a plain view or when no child or delegated search produced a bar.
            return null
        }

        @JvmStatic
        fun getLeftText(action: TitleBarAction): CharSequence {
            // When no title bar is available, the left text comes back empty instead of failing.
            // Otherwise it is the current text of mLeftView.
            val bar = action.acquireTitleBar() ?: return ""
            return bar.mLeftView.text
        }

        @JvmStatic
        fun getRightText(action: TitleBarAction): CharSequence {
            // Like getLeftText, except that it reads mRightView.
            val bar = action.acquireTitleBar() ?: return ""
            return bar.mRightView.text
        }

        @JvmStatic
        fun setLeftIcon(action: TitleBarAction, resId: Int) {
            // Does nothing without a bar. The drawable is resolved with the bar's own context
            // theme, so themed attributes follow the bar.
            val bar = action.acquireTitleBar() ?: return
            val context: Context = bar.context
            bar.setLeftIcon(context.resources.getDrawable(resId, context.theme))
        }

        @JvmStatic
        fun setLeftText(action: TitleBarAction, resId: Int) {
            val bar = action.acquireTitleBar() ?: return
            // Does nothing without a bar. Resources.getString throws Resources.NotFoundException
            // for an unknown id before any text changes.
            val string = bar.resources.getString(resId)
            bar.mLeftView.text = string
        }

        @JvmStatic
        fun setRightIcon(action: TitleBarAction, resId: Int) {
            // Mirrors setLeftIcon for the right side and returns silently when no bar is found.
            val bar = action.acquireTitleBar() ?: return
            val context: Context = bar.context
            bar.setRightIcon(context.resources.getDrawable(resId, context.theme))
        }

        @JvmStatic
        fun setRightText(action: TitleBarAction, resId: Int) {
            // Mirrors setLeftText, writing the resolved string into mRightView.
            val bar = action.acquireTitleBar() ?: return
            val string = bar.resources.getString(resId)
            bar.mRightView.text = string
        }

        @JvmStatic
        fun setTitleTextFromFragment(fragment: TitleBarFragment<*>, resId: Int) {
            // Uses the fragment's own acquireTitleBar and sets the centre title view. Like the
            // other setters, it does nothing when no bar is found.
            val bar = fragment.acquireTitleBar() ?: return
            val string = bar.resources.getString(resId)
            bar.mTitleView.text = string
        }

        @JvmStatic
        fun computeSizePlus(value: Int, first: Int, second: Int): Int {
            // The varint length of value treated as unsigned 32-bit is 1 to 5 bytes, and the two
            // extra sizes are added to it. For example, (300, 3, 4) gives 2 + 3 + 4 = 9, and any
            // negative value counts as 5 bytes.
            return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(value) + first + second
        }

        @JvmStatic
        fun multiplyAdd(factor: Int, multiplier: Int, first: Int, second: Int): Int {
            // For example, (3, 4, 1, 2) gives 15. The arithmetic is plain Int, so results past
            // Int.MAX_VALUE wrap around.
            return factor * multiplier + first + second
        }

        /** Stores the milliseconds elapsed since [start] under [key] and returns [code] as text. */
        @JvmStatic
        fun putElapsed(start: Long, map: HashMap<String, String>, key: String, code: Int): String {
            // The elapsed milliseconds are stored as decimal text, replacing any earlier entry
            // under key. For example, a start 250 ms ago stores "250".
            map.put(key, (System.currentTimeMillis() - start).toString())
            return code.toString()
        }

        @JvmStatic
        fun concatLong(prefix: String, number: Long): String {
            // The long is appended in decimal, so ("n=", -5) gives "n=-5".
            return StringBuilder(prefix).append(number).toString()
        }

        @JvmStatic
        fun concatIoException(prefix: String, exception: IOException?): String {
            // A null exception is appended as "null". Otherwise the exception's toString is
            // appended.
            return StringBuilder(prefix).append(exception).toString()
        }

        @JvmStatic
        fun concatException(prefix: String, exception: Exception?): String {
            return StringBuilder(prefix).append(exception).toString()
        }

        @JvmStatic
        fun concat(first: String?, second: String?, third: String?): String {
            // Kotlin's nullable string concatenation turns any null part into the text "null".
            return first + second + third
        }

        @JvmStatic
        fun withParametersClassName(prefix: String, parameters: CipherParameters): String {
            // Class.getName is used, so the result has no "class " prefix, unlike appendKeyClass.
            return prefix + parameters.javaClass.name
        }

        @JvmStatic
        fun appendKeyClass(key: Key, builder: StringBuilder, suffix: String?): String {
            // Appending the Class uses its toString, which adds a "class " or "interface " prefix
            // before the name.
            builder.append(key.javaClass)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun builderOf(text: String?): StringBuilder {
            // A null text starts the builder with "null" rather than leaving it empty.
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun builderOfThree(first: String, second: String?, third: String?): StringBuilder {
            // The first part is required. Null later parts are appended as "null".
            return StringBuilder(first).append(second).append(third)
        }

        @JvmStatic
        fun builderOfFive(first: String, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
            // Chains five parts the same way, with the builder left open for further appends.
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
        }

        @JvmStatic
        fun addAlgorithmWithOidAndReset(
            builder: StringBuilder,
            suffix: String?,
            provider: ConfigurableProvider,
            type: String,
            identifier: ASN1ObjectIdentifier
        ): StringBuilder {
            // The suffix completes the class name registered under type and the OID. A new empty
            // builder is returned, and the old one keeps the registered text.
            builder.append(suffix)
            provider.addAlgorithm(type, identifier, builder.toString())
            return StringBuilder()
        }

        @JvmStatic
        fun addOidAlgorithmAndStart(
            builder: StringBuilder,
            identifier: ASN1ObjectIdentifier?,
            provider: ConfigurableProvider,
            value: String,
            nextStart: String?
        ): StringBuilder {
            // The identifier finishes the algorithm key mapped to value. The returned builder
            // starts with nextStart, or with "null" if nextStart is null.
            builder.append(identifier)
            provider.addAlgorithm(builder.toString(), value)
            return StringBuilder().append(nextStart)
        }

        @JvmStatic
        fun propertyReference(
            owner: Class<*>,
            name: String,
            signature: String,
            flags: Int,
            factory: ReflectionFactory
        ): KProperty1<*, *> {
            // Read-only version of mutablePropertyReference, passed through the given factory in
            // the same way.
            return factory.property1(PropertyReference1Impl(owner, name, signature, flags))
        }
    }
}
