/*
 * Encrypts and signs the arguments of each request made through a subclass, then checks and
 * decrypts its response. Each instance draws a fresh SM4 key, IV and random nonce when it is
 * built, wraps the key and IV under the server's SM2 public key, and loads the device id, client
 * certificate and access token. interceptArguments SM4-encrypts the parameters, SM2-signs
 * deviceId, wrapped key and nonce, and moves all of this into headers plus a single "data" body
 * field. interceptResponse checks the server certificate id, the server's SM2 signature and the
 * SM3 digest, then decrypts the payload with the same instance key and IV. A response can
 * therefore only be read by the instance that sent the request.
 */
package com.cn.tc.client.eetopin.http.api

import android.os.Build
import android.text.TextUtils
import android.util.Log
import app.crypto.KeystoreCipher
import app.crypto.Sm4Cipher
import app.misc.AppHelper
import app.request.BaseRequest
import com.cn.tc.client.eetopin.app.AppApplication
import com.cn.tc.client.eetopin.http.model.HttpData
import com.cn.tc.client.eetopin.manager.CertManager
import com.cn.tc.client.eetopin.manager.SecurePrefs
import com.cn.tc.client.eetopin.utils.LogUtil
import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestInterceptor
import com.hjq.http.exception.DataException
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import com.google.gson.reflect.TypeToken
import httpjson.GsonHelper
import org.bouncycastle.asn1.gm.GMNamedCurves
import org.bouncycastle.crypto.params.ECDomainParameters
import org.bouncycastle.crypto.params.ECPrivateKeyParameters
import org.bouncycastle.crypto.params.ECPublicKeyParameters
import org.bouncycastle.crypto.params.ParametersWithID
import org.bouncycastle.crypto.signers.PlainDSAEncoding
import org.bouncycastle.crypto.signers.SM2Signer
import org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.interfaces.ECPrivateKey
import org.bouncycastle.jce.interfaces.ECPublicKey
import org.bouncycastle.util.BigIntegers
import org.bouncycastle.util.encoders.Hex
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.SecureRandom

/**
 * Serves both as the request description and as its own interceptor, so the per-instance key
 * material created in init is reachable from both interceptor callbacks.
 */
abstract class BaseEncryptApi : IRequestApi, IRequestInterceptor {
    @JvmField protected var sys_type: String = "1"
    @JvmField protected var version: String = "6000000"
    @JvmField protected var deviceName: String = Build.MANUFACTURER + "-" + Build.MODEL
    /**
     * Hex of 16 random bytes, so 32 hex characters; it is generated in init and never leaves the
     * device in plain form.
     */
    @JvmField protected var sm4Key: String
    @JvmField protected var sm4Iv: String

    /**
     * Used as the SM2 user ID when signing and verifying, so a null value makes signing fail and
     * verification return false.
     */
    @JvmField protected var deviceId: String?
    @JvmField protected var serverCertPem: String?
    @JvmField protected var clientCertPem: String? = null
    @JvmField protected var clientCertId: String? = null
    @JvmField protected var accessToken: String? = null
    /**
     * Per-instance nonce that goes into both the signed string and the randomSt header.
     */
    @JvmField protected var randomSt: String
    /**
     * Stays null when the server key cannot be parsed or the SM2 encryption throws.
     */
    @JvmField protected var enSm4Key: String? = null
    /**
     * Assigned only in interceptArguments; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var encryptedData: String

    // 使用静态变量缓存证书，确保在所有类中共享
    companion object {
        /**
         * Shared across all instances and threads; filled lazily from preferences by the first
         * instance that finds it null.
         */
        @Volatile
        private var sClientCertPem: String? = null

        @Volatile
        private var sClientCertId: String? = null

        /**
         * 清除证书缓存，使下次请求重新从SP加载证书
         */
        @JvmStatic
        fun clearClientCertCache() {
            // After clearing, the next constructed instance rereads both values from the
            // "secure_cert_prefs" preferences.
            sClientCertPem = null
            sClientCertId = null
        }
    }

    /**
     * The order matters: the SM4 key and IV must exist before they are wrapped at the end of this
     * block.
     */
    init {
        val random = SecureRandom()

        // 生成 16 字节随机 Key
        val keyBytes = ByteArray(16)
        random.nextBytes(keyBytes)
        // Example: 16 random bytes become a 32-character lowercase hex string, which is then used
        // as the SM4 key text.
        sm4Key = Hex.toHexString(keyBytes)

        // 生成 16 字节随机 IV
        val ivBytes = ByteArray(16)
        random.nextBytes(ivBytes)
        sm4Iv = Hex.toHexString(ivBytes)

        deviceId = com.cn.tc.client.eetopin.utils.DeviceIdCache.getDeviceId(AppApplication.instance)
        serverCertPem = com.cn.tc.client.eetopin.manager.CertManager.SERVER_CERT_PEM

        // 缓存为空时从SP加载证书到内存缓存
        if (sClientCertPem == null) {
            // If the preference is absent, the cache stays null and the next instance tries to
            // load it again.
            sClientCertPem = com.cn.tc.client.eetopin.manager.SecurePrefs.getInstance(AppApplication.instance,"secure_cert_prefs").getString("clientCert")
        }
        if (sClientCertId == null) {
            sClientCertId = com.cn.tc.client.eetopin.manager.SecurePrefs.getInstance(AppApplication.instance,"secure_cert_prefs").getString("clientCertId")
        }

        // 使用缓存的证书
        this.clientCertPem = sClientCertPem
        // Copied into instance fields, so a later clearClientCertCache does not change a request
        // that has already been built.
        this.clientCertId = sClientCertId

        // 每次都从SP读取最新的accessToken
        this.accessToken = com.cn.tc.client.eetopin.manager.SecurePrefs.getInstance(AppApplication.instance, "secure_user_prefs")
            .prefs.getString("ACCESS_TOKEN", "")
        //生成 16 字节随机值
        val stBytes = ByteArray(16)
        random.nextBytes(stBytes)
        randomSt = Hex.toHexString(stBytes)
        val serverCertPublicKey: PublicKey? = KeystoreCipher.parsePublicKey(serverCertPem)
        // The plaintext being wrapped, for example "key=<32 hex>&iv=<32 hex>", which is 72 UTF-8
        // bytes.
        val keyIv = "key=$sm4Key&iv=$sm4Iv"
        enSm4Key = null
        // Without a parsable server key, no wrapping is attempted and enSm4Key remains null.
        if (serverCertPublicKey != null && keyIv.isNotEmpty()) {
            try {
                val x9ECParameters = ECNamedCurveTable.getParameterSpec("sm2p256v1")
                val domainParams = ECDomainParameters(
                    x9ECParameters.curve,
                    x9ECParameters.g,
                    x9ECParameters.n,
                    x9ECParameters.h
                )

                // Assumes a BouncyCastle key; any other key type throws ClassCastException, which
                // the outer catch turns into a null enSm4Key.
                val pubPoint = (serverCertPublicKey as org.bouncycastle.jcajce.provider.asymmetric.ec.BCECPublicKey).w
                val publicKeyParams = org.bouncycastle.crypto.params.ECPublicKeyParameters(
                    domainParams.curve.createPoint(pubPoint.getAffineX(), pubPoint.getAffineY()),
                    domainParams
                )
                // Encrypts with the public key and a fresh SecureRandom, so the same keyIv gives a
                // different ciphertext each time.
                val engine = org.bouncycastle.crypto.engines.SM2Engine()
                engine.init(
                    true,
                    org.bouncycastle.crypto.params.ParametersWithRandom(
                        publicKeyParams,
                        SecureRandom()
                    )
                )
                var keyIvBytes: ByteArray? = null
                try {
                    keyIvBytes = keyIv.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // With 72 input bytes, BouncyCastle's default C1‖C2‖C3 output is 65 + 72 + 32 =
                // 169 bytes.
                val encryptedAll = engine.processBlock(keyIvBytes, 0, keyIvBytes!!.size)
                // 去掉第一个字节
                encryptedAll?.let {
                    // Drops the first byte, which is the uncompressed-point prefix of C1, so 169
                    // bytes become 168 and 336 hex characters.
                    val actualEncryptedKey = ByteArray(it.size - 1)
                    System.arraycopy(
                        it,
                        1,
                        actualEncryptedKey,
                        0,
                        actualEncryptedKey.size
                    )
                    enSm4Key = Hex.toHexString(actualEncryptedKey)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs before sending. The parameter map can contain entries named after this class's own
     * fields, so these are removed first to keep key material, tokens and certificates out of the
     * encrypted body.
     */
    override fun interceptArguments(
        request: BaseRequest<*>, requestInfo: HttpParams, headers: HttpHeaders
    ) {
        requestInfo.remove("deviceId")
        requestInfo.remove("sm4Key")
        requestInfo.remove("sm4Iv")
        requestInfo.remove("clientCertId")
        requestInfo.remove("keyPair")
        requestInfo.remove("clientCertPem")
        requestInfo.remove("sClientCertPem")
        requestInfo.remove("sClientCertId")
        requestInfo.remove("serverCertPem")
        requestInfo.remove("enSm4Key")
        requestInfo.remove("randomSt")
        requestInfo.remove("encryptedData")
        requestInfo.remove("rootCertificatePem")
        requestInfo.remove("accessToken")
        // Must run after the removals above and before the non-File filter below, because it
        // encrypts the whole remaining map.
        encryptedData = encryptParams(requestInfo)
        // Signed string shape, for example "deviceId=abc&enSm4Key=<336 hex>&randomSt=<32 hex>";
        // verifySignature rebuilds the same shape for responses.
        var data = "deviceId=" + deviceId +
                "&enSm4Key=" + enSm4Key +
                "&randomSt=" + randomSt
        val certManager = CertManager.getInstance()
        // Lookup order: manager memory, then a manager reload, then the preference store; if all
        // three give nothing, the request fails.
        if (certManager.keyPair == null) {
            certManager.loadKeyPair()
        }
        val keyPair = certManager.keyPair
            ?: SecurePrefs.getInstance(certManager.context, "secure_cert_prefs").readKeyPair()
            ?: throw RuntimeException("SM2 密钥对未初始化")
        // SM2 签名，结果拆分为 r、s 两部分
        val signatures: Array<String>? = try {
            val privateD = (keyPair.private as ECPrivateKey).d
            val publicQ = (keyPair.public as ECPublicKey).q
            val x9ECParameters = GMNamedCurves.getByName("sm2p256v1")
            val domainParams = ECDomainParameters(
                x9ECParameters.curve, x9ECParameters.g,
                x9ECParameters.n, x9ECParameters.h
            )
            val privateKeyParams = ECPrivateKeyParameters(privateD, domainParams)
            ECPublicKeyParameters(publicQ, domainParams)
            val signer = SM2Signer(PlainDSAEncoding.INSTANCE)
            // Uses the deviceId bytes as the SM2 distinguishing ID; a null deviceId throws here
            // and ends up as the "签名失败" failure.
            signer.init(true, ParametersWithID(privateKeyParams, deviceId!!.toByteArray(StandardCharsets.UTF_8)))
            val input = data.toByteArray(StandardCharsets.UTF_8)
            signer.update(input, 0, input.size)
            // PlainDSAEncoding gives a fixed 64-byte r‖s, so bytes 0–31 are r and bytes 32–63 are
            // s.
            val sigBytes = signer.generateSignature()
            val rBytes = ByteArray(32)
            val sBytes = ByteArray(32)
            System.arraycopy(sigBytes, 0, rBytes, 0, 32)
            System.arraycopy(sigBytes, 32, sBytes, 0, 32)
            // toString(16) drops leading zeros; for example, an r starting with byte 0x0a gives 63
            // hex characters before padWithZeros is applied.
            val r = KeystoreCipher.padWithZeros(BigIntegers.fromUnsignedByteArray(rBytes).toString(16))
            val s = KeystoreCipher.padWithZeros(BigIntegers.fromUnsignedByteArray(sBytes).toString(16))
            Log.d("GMSM2CSRUtils", "SIGNR=$r")
            Log.d("GMSM2CSRUtils", "SIGNS=$s")
            arrayOf(r, s)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Every signing error, including missing keys of the wrong type, reaches the caller only
        // as this single RuntimeException.
        if (signatures == null) {
            throw RuntimeException("签名失败")
        }
        val signR = signatures[0]
        val signS = signatures[1]
        headers.put("deviceId", deviceId)
        headers.put("randomSt", randomSt)
        headers.put("signR", signR)
        headers.put("signS", signS)
        headers.put("sm4Key", enSm4Key)
        // The digest is taken over the hex ciphertext string, not the plaintext, which matches how
        // responses are checked.
        headers.put("sm3Hash", AppHelper.sm3Hex(encryptedData))
        headers.put("Authorization", "Bearer $accessToken")
        // A certificate id takes precedence over the PEM. With neither value present, no
        // certificate header is sent. Both values are SM4-encrypted with this request's key.
        if (TextUtils.isEmpty(clientCertId)) {
            if (!TextUtils.isEmpty(clientCertPem)) {
                headers.put(
                    "clientCertificatePem",
                    Sm4Cipher.encryptHex(sm4Key, sm4Iv, clientCertPem)
                )
            }
        } else {
            headers.put(
                "clientCertificateId",
                Sm4Cipher.encryptHex(sm4Key, sm4Iv, clientCertId)
            )
        }
        //过滤参数
        val paramsIt = requestInfo.params.entries.iterator()
        // Keeps only File values so uploads still go out as parts, while all plain parameters
        // travel only inside "data".
        while (paramsIt.hasNext()) {
            if (paramsIt.next().value !is File) {
                paramsIt.remove()
            }
        }
        // The body then holds the files plus the ciphertext that was also hashed into the sm3Hash
        // header.
        requestInfo.put("data", encryptedData)
    }

    /**
     * 验证签名
     */
    fun verifySignature(encryptBean: EncryptBean): Boolean {
        // Rebuilds the signed string with this instance's deviceId and enSm4Key but the server's
        // randomSt, which ties a response to the wrapped key of this request.
        var data = "deviceId=" + deviceId +
                "&enSm4Key=" + enSm4Key +
                "&randomSt=" + encryptBean.randomSt
        val publicKey: PublicKey? = KeystoreCipher.parsePublicKey(serverCertPem)
        val signR = encryptBean.signR
        val signS = encryptBean.signS
        var isSign = false
        // If any input is missing, the method returns false without trying to verify.
        if (publicKey != null && data != null && signR != null && signS != null && deviceId != null) {
            try {
                Log.d("SM2", "SM2 str=$data")
                val ecPublicKey = publicKey as BCECPublicKey
                val x9ECParameters = GMNamedCurves.getByName("sm2p256v1")
                val domainParams = ECDomainParameters(
                    x9ECParameters.curve, x9ECParameters.g,
                    x9ECParameters.n, x9ECParameters.h
                )
                val publicKeyParams = ECPublicKeyParameters(ecPublicKey.q, domainParams)
                val signer = SM2Signer(PlainDSAEncoding.INSTANCE)
                signer.init(false, ParametersWithID(publicKeyParams, deviceId!!.toByteArray(StandardCharsets.UTF_8)))
                // Invalid hex throws NumberFormatException, and asUnsignedByteArray throws for
                // values longer than 32 bytes; both are caught and give false.
                val r = BigInteger(signR, 16)
                val s = BigInteger(signS, 16)
                val rBytes =
                    org.bouncycastle.util.BigIntegers.asUnsignedByteArray(32, r)
                val sBytes =
                    org.bouncycastle.util.BigIntegers.asUnsignedByteArray(32, s)
                val sigBytes = ByteArray(64)
                // Reassembles the plain 64-byte r‖s layout expected by PlainDSAEncoding.
                System.arraycopy(rBytes, 0, sigBytes, 0, 32)
                System.arraycopy(sBytes, 0, sigBytes, 32, 32)
                val input = data.toByteArray(StandardCharsets.UTF_8)
                signer.update(input, 0, input.size)
                isSign = signer.verifySignature(sigBytes)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return isSign
    }

    /**
     * 加密入参
     */
    open fun encryptParams(requestInfo: HttpParams): String {
        // Overridable, but the returned string is used both as the request body and as the input
        // to the sm3Hash header, so an override must keep those two in agreement.
        val json =
            JSONObject(
                requestInfo.params
            )
        //入参日志
        LogUtil.log("EasyHttp", "入参参数data: $json")
        // Uses the same key and IV that were wrapped into enSm4Key, which is how the receiver can
        // decrypt it.
        val data = Sm4Cipher.encryptHex(sm4Key, sm4Iv, json.toString())
        return data
    }

    /**
     * Leaves the request unchanged; all changes happen earlier in interceptArguments.
     */
    final override fun interceptRequest(request: Request): Request {
        return request
    }

    final override fun interceptResponse(response: Response): Response {
        // Unsuccessful responses or responses without a body are returned untouched.
        if (response.isSuccessful && response.body != null) {
            try {
                // Reading the body consumes it, so both branches below must build a new response
                // with a fresh body.
                val json = response.body!!.string()
                val type = object : TypeToken<HttpData<EncryptBean>>() {}.type
                val encryptBeanHttpData: HttpData<EncryptBean> =
                    GsonHelper.getGson().fromJson<HttpData<EncryptBean>>(json, type)
                // When the result code reports failure, the raw JSON is passed through without
                // decryption or checks.
                if (encryptBeanHttpData.isRequestSucceed()) {
                    val encryptBean = encryptBeanHttpData.getData()

                    // 验证证书ID是否与SP中的一致
                    val responseCertId =
                        Sm4Cipher.decryptHex(sm4Key, sm4Iv, encryptBean.serverCertId)
                    val certPrefs = SecurePrefs.getInstance(
                        AppApplication.instance,
                        "secure_cert_prefs"
                    )
                    val storedCertId = certPrefs.getString("serverCertId")
                    // The first id seen is stored, and every later response must carry the same
                    // id.
                    if (TextUtils.isEmpty(storedCertId)) {
                        // 首次获取证书ID，存入SP
                        certPrefs.putEncryptedString("serverCertId", responseCertId)
                    } else {
                        // 验证证书ID是否一致
                        if (storedCertId != responseCertId) {
                            throw RuntimeException("服务器证书Id不一致")
                        }
                    }

                    // Checks run in a fixed order: certificate id, signature, digest, then
                    // decryption. Any failure stops the chain before data is exposed.
                    val verifySignature: Boolean = verifySignature(encryptBean)
                    if (!verifySignature) {
                        throw RuntimeException("签名验证失败")
                    }
                    val sm3Hash = AppHelper.sm3Hex(encryptBean.data)
                    // The hash of the received hex ciphertext must equal the server's sm3Hash
                    // string exactly, including letter case.
                    if (sm3Hash.equals(encryptBean.sm3Hash)) {
                        val decryptData: String =
                            Sm4Cipher.decryptHex(sm4Key, sm4Iv, encryptBean.data)
                        // The output is rebuilt as {"code","msg","data"}. For example, a decrypted
                        // "[1,2]" is nested as an array, while "42" or "ok" are stored as the raw
                        // string.
                        val decryptedJson = JSONObject()
                        decryptedJson.put("code", encryptBeanHttpData.getCode())
                        decryptedJson.put("msg", encryptBeanHttpData.getMessage())
                        try {
                            // 尝试解析为 JSON 对象或数组
                            val parsed = JSONTokener(decryptData).nextValue()
                            if (parsed is JSONArray || parsed is JSONObject) {
                                decryptedJson.put("data", parsed)
                            } else {
                                decryptedJson.put("data", decryptData)
                            }
                        } catch (e: Exception) {
                            decryptedJson.put("data", decryptData)
                        }
                        // Keeps the original content type so downstream parsing sees the same
                        // media type.
                        val newBody: ResponseBody = ResponseBody.create(
                            response.body!!.contentType(), decryptedJson.toString()
                        )
                        val builder = response.newBuilder()
                        builder.body(newBody)
                        val newResponse: Response = builder.build()
                        return newResponse
                    } else {
                        throw RuntimeException("数据摘要不一致")
                    }
                } else {
                    val newBody: ResponseBody = ResponseBody.create(
                        response.body!!.contentType(), json
                    )
                    val builder = response.newBuilder()
                    builder.body(newBody)
                    val newResponse: Response = builder.build()
                    return newResponse
                }
            } catch (e: IOException) {
                // Read errors, and every RuntimeException thrown above for id, signature or digest
                // mismatch, are wrapped as a DataException with a localized message and then
                // rethrown as RuntimeException.
                e.printStackTrace()
                try {
                    throw DataException(
                        AppApplication.instance
                            .getString(com.cn.tc.client.eetopin.R.string.http_data_explain_error),
                        e
                    )
                } catch (dataError: DataException) {
                    throw RuntimeException(dataError)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    throw DataException(
                        AppApplication.instance
                            .getString(com.cn.tc.client.eetopin.R.string.http_data_explain_error),
                        e
                    )
                } catch (dataError: DataException) {
                    throw RuntimeException(dataError)
                }
            }
        }
        return response
    }

    /**
     * Gson target for the encrypted "data" object; its properties are filled by reflection, so the
     * private setters do not block deserialization.
     */
    inner class EncryptBean {
        @SerializedName("data")
        var data: String? = null
            private set

        @SerializedName("sm4Key")
        private var sm4Key: String? = null

        @SerializedName("randomSt")
        var randomSt: String? = null
            private set

        @SerializedName("sm3Hash")
        var sm3Hash: String? = null
            private set

        @SerializedName("signR")
        var signR: String? = null
            private set

        @SerializedName("signS")
        var signS: String? = null
            private set

        @SerializedName("serverCertId")
        var serverCertId: String? = null
            private set
    }
}
