/*
 * Keeps the device's SM2 key pair and its certificate. ensureCert finishes at once when a key pair
 * and a stored certificate Id both exist. Otherwise it loads or generates the key pair, asks the
 * server to issue a certificate, stores it, then asks the server to verify it and stores the Id it
 * returns. check and checkPrivacy both run this chain and differ only in how the result (issued,
 * ok) is mapped to listener calls. Stored values live in the secure_cert_prefs store, opened with
 * the context taken from the first caller.
 */
package com.cn.tc.client.eetopin.manager;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import com.cn.tc.client.eetopin.http.api.BaseEncryptApi;
import com.cn.tc.client.eetopin.http.api.GetCertApi;
import com.cn.tc.client.eetopin.http.api.VerifyCertApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.hjq.http.listener.HttpCallbackProxy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;

import app.request.PostRequest;

/**
 * 设备证书管理：设备的 SM2 密钥对、服务器证书，以及申请（certificate/issue）并校验
 * （certificate/verify）设备证书的流程。证书保存在 secure_cert_prefs 中。
 */
public final class CertManager {

    /** The setting naming the PEM file of the server certificate */
    public static final String SERVER_CERT_PROPERTY = "app.server.cert";
    /** The setting naming the PEM file of the root certificate sent with a certificate request */
    public static final String ROOT_CERT_PROPERTY = "app.root.cert";

    /** 服务器证书（PEM），请求用它加密 SM4 密钥并校验响应签名；未配置时为 null，加密请求都会失败 */
    public static String SERVER_CERT_PEM = readPem(SERVER_CERT_PROPERTY);

    /**
     * Created on first use by the synchronized getInstance.
     */
    private static CertManager instance;

    /** 应用上下文，由第一次 check / checkPrivacy 的页面给出 */
    public Context context;
    /** 设备 SM2 密钥对 */
    public KeyPair keyPair;

    private CertManager() {
    }

    public static synchronized CertManager getInstance() {
        if (instance == null) {
            instance = new CertManager();
        }
        return instance;
    }

    /** 证书流程的结果 */
    public interface PrivacyListener {
        /** checkPrivacy: a new device certificate was issued now */
        default void onAgree() {
        }

        /** checkPrivacy: the stored certificate is kept, or none could be issued */
        default void onDisagree() {
        }

        /** check: the device holds a verified certificate */
        default void onGranted() {
        }

        /** check: no certificate could be had */
        default void onDenied() {
        }
    }

    /** 读出保存的密钥对 */
    public void loadKeyPair() {
        // Leaves keyPair as whatever the store returns, which ensureCert treats as "none" when it
        // is null.
        keyPair = prefs().readKeyPair();
    }

    /** 生成并保存新的 SM2 密钥对 */
    public void generateKeyPair() throws Exception {
        // Uses the "EC" algorithm from the "BC" provider with the sm2p256v1 curve; the new pair is
        // saved at once, so a later loadKeyPair finds it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        keyPair = generator.generateKeyPair();
        prefs().saveKeyPair(keyPair);
    }

    /** 确保设备有证书：有则 onGranted，申请成功 onGranted，失败 onDenied */
    public void check(AppCompatActivity owner, PrivacyListener listener) {
        // Any result with ok true means granted, whether the certificate was already stored or was
        // just issued.
        ensureCert(owner, (issued, ok) -> {
            if (ok) {
                listener.onGranted();
            } else {
                listener.onDenied();
            }
        });
    }

    /** 确保设备有证书：新申请到证书时 onAgree，否则 onDisagree */
    public void checkPrivacy(AppCompatActivity owner, PrivacyListener listener) {
        ensureCert(owner, (issued, ok) -> {
            // A stored certificate gives (false, true), so it leads to onDisagree, just as any
            // failure does; only a certificate issued and verified in this run gives onAgree.
            if (issued && ok) {
                listener.onAgree();
            } else {
                listener.onDisagree();
            }
        });
    }

    /**
     * issued is true once verification has been attempted; ok is true when a verified certificate
     * Id is stored.
     */
    private interface Result {
        void done(boolean issued, boolean ok);
    }

    private void ensureCert(AppCompatActivity owner, Result result) {
        // The application context, not the activity, is kept, so the singleton holds no page.
        if (context == null) {
            context = owner.getApplicationContext();
        }
        SecurePrefs prefs = prefs();
        if (keyPair == null) {
            loadKeyPair();
        }
        // Both the key pair and the Id are needed; a key pair without an Id goes through issuing
        // again.
        if (keyPair != null && prefs.getString("clientCertId") != null) {
            result.done(false, true);
            return;
        }
        try {
            // An existing key pair is reused, so the server is asked to certify the same key
            // again.
            if (keyPair == null) {
                generateKeyPair();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.done(false, false);
            return;
        }
        GetCertApi issue = new GetCertApi();
        // This is null when the property is unset or the file cannot be read.
        issue.setRootCertificatePem(readPem(ROOT_CERT_PROPERTY));
        new PostRequest(owner).api(issue).request(new HttpCallbackProxy<HttpData<GetCertApi.Bean>>(null) {
            @Override
            public void onHttpSuccess(HttpData<GetCertApi.Bean> data) {
                // A response with no data or no PEM counts as failure, and nothing is stored.
                String clientCert = data.getData() == null ? null : data.getData().getClientCertPem();
                if (clientCert == null) {
                    result.done(false, false);
                    return;
                }
                // The new certificate is saved and the old Id removed before verifying, so a
                // failed verify leaves no Id and the next ensureCert issues again; clearing the
                // cache makes encrypted requests pick up the new certificate.
                prefs.putString("clientCert", clientCert);
                prefs.editor.remove("clientCertId").commit();
                BaseEncryptApi.clearClientCertCache();
                verify(owner, result);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                result.done(false, false);
            }
        });
    }

    /** 校验新证书并保存其 Id */
    private void verify(AppCompatActivity owner, Result result) {
        new PostRequest(owner).api(new VerifyCertApi()).request(new HttpCallbackProxy<HttpData<VerifyCertApi.Bean>>(null) {
            @Override
            public void onHttpSuccess(HttpData<VerifyCertApi.Bean> data) {
                // A missing Id counts as failure after the certificate was issued.
                String id = data.getData() == null ? null : data.getData().getClientCertificateId();
                if (id == null) {
                    result.done(true, false);
                    return;
                }
                // Storing the Id is what lets later ensureCert calls finish at once.
                prefs().putString("clientCertId", id);
                BaseEncryptApi.clearClientCertCache();
                result.done(true, true);
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                result.done(true, false);
            }
        });
    }

    private SecurePrefs prefs() {
        // Depends on context, so it works only after ensureCert has set context or context has
        // been set directly.
        return SecurePrefs.getInstance(context, "secure_cert_prefs");
    }

    /** 读出设置所指的 PEM 文件；未设置或读不到时为 null */
    static String readPem(String property) {
        // No property means null with no file access; an IO failure is printed and also gives
        // null.
        String path = System.getProperty(property);
        if (path == null) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
