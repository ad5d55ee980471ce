// Stand-in for the remote server of the current app's encrypted API (http.api.BaseEncryptApi: certificate/issue, certificate/verify,
// and every other path from the answer files whoever runs it gives).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithID;
import org.bouncycastle.crypto.signers.PlainDSAEncoding;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jce.interfaces.ECPrivateKey;
import org.bouncycastle.jce.interfaces.ECPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encrypted API's server on localhost. Its SM2 key and self-signed certificate are made once and kept in
 * its directory (server-key.pem, server-cert.pem: the file app.server.cert and app.root.cert point at), with the
 * device certificates it issued (issued/&lt;id&gt;.pem). A request's SM4 key comes unwrapped with its key, the
 * data is decrypted, and the device's SM2 signature is checked against the CSR (certificate/issue) or the
 * device certificate it issued; the answer's data is SM4-encrypted under the request's key and signed with its
 * key. A refused request gets a non-zero code in the plain envelope {code, msg, data}. The data comes where the request's
 * kind puts it: a GET's query, a form body's field, or a multipart body's part beside the file parts (whose names and
 * sizes are printed with the parameters).
 * Every other path is answered from the file answers/&lt;path&gt;.json in its directory (answers/app-api/auth/login.json
 * for /app-api/auth/login), holding the envelope {code, msg, data}: the request is checked as certificate/verify
 * checks it, then code 0 sends its data (a JSON string as its text, anything else as JSON) encrypted and signed
 * like the certificate answers; another code sends the file's envelope plain. A path without a file is refused.
 * Run: java -cp ... standin.server.EncryptApiServer &lt;dir&gt; [port]
 */
public class EncryptApiServer {

    public static final String ISSUE = "/app-api/certificate/issue";
    public static final String VERIFY = "/app-api/certificate/verify";

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final Path dir;
    private final KeyPair key;
    private final X509Certificate cert;
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;

    /** The decrypted parameters of the last request, with its file parts (what the log prints) */
    public volatile String lastParams;

    /** Loads the key and certificate kept in dir, or makes them there the first time */
    public EncryptApiServer(Path dir) throws Exception {
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        this.dir = dir;
        Path keyFile = dir.resolve("server-key.pem");
        if (Files.exists(keyFile) && Files.exists(certFile())) {
            cert = readCert(Files.readString(certFile()));
            PrivateKey privateKey = KeyFactory.getInstance("EC", "BC")
                    .generatePrivate(new PKCS8EncodedKeySpec(der(Files.readString(keyFile))));
            key = new KeyPair(cert.getPublicKey(), privateKey);
        } else {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
            key = generator.generateKeyPair();
            X500Name name = new X500Name("CN=EncryptApiServer stand-in,O=stubs");
            cert = sign(name, key.getPublic(), 3650);
            Files.createDirectories(dir.resolve("issued"));
            Files.writeString(keyFile, pem("PRIVATE KEY", key.getPrivate().getEncoded()));
            Files.writeString(certFile(), pem("CERTIFICATE", cert.getEncoded()));
        }
    }

    /** The PEM file of the server certificate */
    public Path certFile() {
        return dir.resolve("server-cert.pem");
    }

    /** Listens on localhost (port 0: any free port); returns the port */
    public int start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        EncryptApiServer server = new EncryptApiServer(Paths.get(args.length > 0 ? args[0] : "target/standin-server"));
        int port = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dapp.request.host=http://127.0.0.1:" + port + "/ -Dapp.server.cert=" + server.certFile().toAbsolutePath()
                + " -Dapp.root.cert=" + server.certFile().toAbsolutePath());
    }

    private void handle(HttpExchange exchange) {
        String answer;
        String outcome = "0";
        try {
            answer = answer(exchange.getRequestURI(), exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
        } catch (Refused e) {
            answer = envelope(e.code, e.getMessage(), null);
            outcome = e.code + " " + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            answer = envelope(500, "服务器内部错误", null);
            outcome = "500";
        }
        System.out.println(exchange.getRequestURI().getPath() + " " + lastParams + " -> " + outcome);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String answer(URI uri, Headers headers, byte[] body) throws Exception {
        lastParams = null;
        String path = uri.getPath();
        Path answerFile = dir.resolve("answers" + path + ".json");
        if (!ISSUE.equals(path) && !VERIFY.equals(path) && !Files.isRegularFile(answerFile)) {
            throw new Refused(404, "接口不存在");
        }
        String deviceId = need(headers, "deviceId");
        String enSm4Key = need(headers, "sm4Key");
        StringBuilder files = new StringBuilder();
        String data = data(uri.getRawQuery(), headers, body, files);
        if (!sm3Hex(data).equals(headers.getFirst("sm3Hash"))) {
            throw new Refused(400, "数据摘要不一致");
        }
        // "key=<hex>&iv=<hex>" under this server's key; the client leaves out the point's leading 04 byte
        String keyIv;
        try {
            SM2Engine engine = new SM2Engine();
            engine.init(false, new ECPrivateKeyParameters(((ECPrivateKey) key.getPrivate()).getD(), DOMAIN));
            byte[] wrapped = Hex.decode("04" + enSm4Key);
            keyIv = new String(engine.processBlock(wrapped, 0, wrapped.length), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused(400, "密钥解密失败");
        }
        byte[] sm4Key = Hex.decode(form(keyIv, "key"));
        byte[] sm4Iv = Hex.decode(form(keyIv, "iv"));
        JsonObject params = JsonParser.parseString(sm4(false, sm4Key, sm4Iv, data)).getAsJsonObject();
        lastParams = params.toString() + files;

        PublicKey deviceKey;
        X500Name subject = null;
        X509Certificate device = null;
        if (ISSUE.equals(path)) {
            String root = header(headers, "rootCertificatePem", sm4Key, sm4Iv);
            if (root != null && !readCert(root).equals(cert)) {
                throw new Refused(403, "根证书不匹配");
            }
            JcaPKCS10CertificationRequest csr = new JcaPKCS10CertificationRequest(
                    new PKCS10CertificationRequest(der(need(headers, "clientCsr", sm4Key, sm4Iv))));
            if (!csr.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider("BC").build(csr.getPublicKey()))) {
                throw new Refused(400, "证书请求签名无效");
            }
            deviceKey = csr.getPublicKey();
            subject = csr.getSubject();
        } else {
            device = deviceCert(headers, sm4Key, sm4Iv);
            deviceKey = device.getPublicKey();
        }
        String signed = "deviceId=" + deviceId + "&enSm4Key=" + enSm4Key + "&randomSt=" + need(headers, "randomSt");
        if (!verify(deviceKey, deviceId, signed, need(headers, "signR"), need(headers, "signS"))) {
            throw new Refused(401, "签名验证失败");
        }

        Map<String, Object> result = new LinkedHashMap<>();
        String msg = "成功";
        String text = null;
        if (ISSUE.equals(path)) {
            String days = headers.getFirst("validDay");
            X509Certificate issued = sign(subject, deviceKey, days == null ? 365 : Integer.parseInt(days));
            String issuedPem = pem("CERTIFICATE", issued.getEncoded());
            Files.createDirectories(dir.resolve("issued"));
            Files.writeString(dir.resolve("issued").resolve(id(issued) + ".pem"), issuedPem);
            result.put("clientCertPem", issuedPem);
            result.put("serverCertPem", pem("CERTIFICATE", cert.getEncoded()));
        } else if (VERIFY.equals(path)) {
            result.put("clientCertificateId", id(device));
            result.put("serverCertificateId", id(cert));
        } else {
            JsonObject given = JsonParser.parseString(Files.readString(answerFile)).getAsJsonObject();
            int code = given.has("code") ? given.get("code").getAsInt() : 0;
            msg = given.has("msg") && !given.get("msg").isJsonNull() ? given.get("msg").getAsString() : null;
            if (code != 0) {
                return GSON.toJson(given);
            }
            JsonElement answerData = given.has("data") ? given.get("data") : JsonNull.INSTANCE;
            text = answerData.isJsonPrimitive() && answerData.getAsJsonPrimitive().isString() ? answerData.getAsString() : GSON.toJson(answerData);
        }
        String encrypted = sm4(true, sm4Key, sm4Iv, text != null ? text : GSON.toJson(result));
        String randomSt = Hex.toHexString(bytes(16));
        String[] signature = sign(deviceId, "deviceId=" + deviceId + "&enSm4Key=" + enSm4Key + "&randomSt=" + randomSt);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("data", encrypted);
        bean.put("randomSt", randomSt);
        bean.put("sm3Hash", sm3Hex(encrypted));
        bean.put("signR", signature[0]);
        bean.put("signS", signature[1]);
        bean.put("serverCertId", sm4(true, sm4Key, sm4Iv, id(cert)));
        return envelope(0, msg, bean);
    }

    /** The device certificate the request names, by PEM or by id; only one this server issued and still valid */
    private X509Certificate deviceCert(Headers headers, byte[] sm4Key, byte[] sm4Iv) throws Exception {
        String pem = header(headers, "clientCertificatePem", sm4Key, sm4Iv);
        if (pem == null) {
            String id = header(headers, "clientCertificateId", sm4Key, sm4Iv);
            Path file = id == null || !id.matches("[0-9a-f]+") ? null : dir.resolve("issued").resolve(id + ".pem");
            if (file == null || !Files.exists(file)) {
                throw new Refused(401, "设备证书无效");
            }
            pem = Files.readString(file);
        }
        X509Certificate device = readCert(pem);
        try {
            device.verify(cert.getPublicKey(), "BC");
            device.checkValidity();
        } catch (Exception e) {
            throw new Refused(401, "设备证书无效");
        }
        return device;
    }

    /** A certificate for the key, signed with this server's key (SM3withSM2) */
    private X509Certificate sign(X500Name subject, PublicKey publicKey, int days) throws Exception {
        long now = System.currentTimeMillis();
        X500Name issuer = cert == null ? subject : X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer, new BigInteger(63, random).add(BigInteger.ONE),
                new Date(now - 60000L), new Date(now + days * 86400000L), subject, publicKey);
        return new JcaX509CertificateConverter().setProvider("BC").getCertificate(
                builder.build(new JcaContentSignerBuilder("SM3withSM2").setProvider("BC").build(key.getPrivate())));
    }

    /** SM2 signature of text with this server's key, user id deviceId: r and s as 64 hex digits */
    protected String[] sign(String deviceId, String text) throws Exception {
        return sm2Sign(key.getPrivate(), deviceId, text);
    }

    /** SM2 signature (user id = deviceId) as r and s, each 64 hex digits */
    public static String[] sm2Sign(PrivateKey privateKey, String deviceId, String text) throws Exception {
        SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
        signer.init(true, new ParametersWithID(new ECPrivateKeyParameters(((ECPrivateKey) privateKey).getD(), DOMAIN),
                deviceId.getBytes(StandardCharsets.UTF_8)));
        byte[] input = text.getBytes(StandardCharsets.UTF_8);
        signer.update(input, 0, input.length);
        String sig = Hex.toHexString(signer.generateSignature());
        return new String[]{sig.substring(0, 64), sig.substring(64)};
    }

    private static boolean verify(PublicKey publicKey, String deviceId, String text, String r, String s) {
        try {
            SM2Signer signer = new SM2Signer(PlainDSAEncoding.INSTANCE);
            signer.init(false, new ParametersWithID(new ECPublicKeyParameters(((ECPublicKey) publicKey).getQ(), DOMAIN),
                    deviceId.getBytes(StandardCharsets.UTF_8)));
            byte[] input = text.getBytes(StandardCharsets.UTF_8);
            signer.update(input, 0, input.length);
            byte[] sig = new byte[64];
            System.arraycopy(org.bouncycastle.util.BigIntegers.asUnsignedByteArray(32, new BigInteger(r, 16)), 0, sig, 0, 32);
            System.arraycopy(org.bouncycastle.util.BigIntegers.asUnsignedByteArray(32, new BigInteger(s, 16)), 0, sig, 32, 32);
            return signer.verifySignature(sig);
        } catch (Exception e) {
            return false;
        }
    }

    /** SM4/CBC/PKCS7 on hex text */
    private static String sm4(boolean encrypt, byte[] key, byte[] iv, String text) throws Refused {
        try {
            Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", "BC");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"), new IvParameterSpec(iv));
            return encrypt ? Hex.toHexString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                    : new String(cipher.doFinal(Hex.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused(400, "数据解密失败");
        }
    }

    private static String sm3Hex(String text) {
        byte[] input = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(input, 0, input.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        return Hex.toHexString(hash);
    }

    private static String envelope(int code, String msg, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        return GSON.toJson(envelope);
    }

    /** A header that must be there */
    private static String need(Headers headers, String name) throws Refused {
        String value = headers.getFirst(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, "缺少 " + name);
        }
        return value;
    }

    private static String need(Headers headers, String name, byte[] key, byte[] iv) throws Refused {
        return sm4(false, key, iv, need(headers, name));
    }

    /** An SM4-encrypted header, decrypted; null when absent */
    private static String header(Headers headers, String name, byte[] key, byte[] iv) throws Refused {
        String value = headers.getFirst(name);
        return value == null || value.isEmpty() ? null : sm4(false, key, iv, value);
    }

    /**
     * The request's data: the "data" part of a multipart body (each file part beside it is added to files as
     * " &lt;part&gt;=&lt;file name&gt; (&lt;n&gt; bytes)"), else the field of a form body, else the field of the query (a GET has no body).
     */
    private static String data(String query, Headers headers, byte[] body, StringBuilder files) throws Refused {
        String type = headers.getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            return form(body.length == 0 && query != null ? query : new String(body, StandardCharsets.UTF_8), "data");
        }
        // ISO-8859-1 keeps one character per byte, so a part's length is its size
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String data = null;
        for (String part : text.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String head = part.substring(0, start);
            String content = part.substring(start + 4, part.length() - 2);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("; filename=\"([^\"]*)\"").matcher(head);
            String partName = name.find() ? name.group(1) : "";
            if (file.find()) {
                files.append(" ").append(partName).append("=")
                        .append(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))
                        .append(" (").append(content.length()).append(" bytes)");
            } else if (partName.equals("data")) {
                data = content;
            }
        }
        if (data == null) {
            throw new Refused(400, "缺少 data");
        }
        return data;
    }

    /** A field of a form-encoded text ("a=1&b=2") */
    private static String form(String text, String name) throws Refused {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        throw new Refused(400, "缺少 " + name);
    }

    private static String id(X509Certificate certificate) {
        return certificate.getSerialNumber().toString(16);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static X509Certificate readCert(String pem) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509", "BC")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    private static byte[] der(String pem) {
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
    }

    /** A request the server refuses: its code and message go back in the envelope */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
