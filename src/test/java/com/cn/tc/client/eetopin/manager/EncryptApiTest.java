/*
 * Tests the app's encrypted request code against an EncryptApiServer that runs on a free local
 * port out of a temporary folder; serve() hands its address and its certificate file to the app
 * through JVM system properties. Before each test the secure certificate prefs, the cached client
 * certificate and the CertManager key pair are all cleared, so no test starts out holding a device
 * certificate. issue() goes through the privacy check that obtains a certificate, while send()
 * posts a single API call into a Result; both wait in await, which keeps running the main looper
 * until the callback has fired or the time runs out.
 */
package com.cn.tc.client.eetopin.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.http.api.BaseEncryptApi;
import com.cn.tc.client.eetopin.http.api.GetCertApi;
import com.cn.tc.client.eetopin.http.api.VerifyCertApi;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.hjq.http.listener.HttpCallbackProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.util.function.BooleanSupplier;

import app.request.PostRequest;
import exception.HttpDataException;
import standin.server.EncryptApiServer;

/** The encrypted API through the app's own request code, against the stand-in server named by the settings. */
@RunWith(RobolectricTestRunner.class)
public class EncryptApiTest {

    /**
     * Gives each test's server a fresh working folder, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Replaced partway through answerSignedByForgedKeyIsRejected, so stop() ends whichever server
     * is current at the time.
     */
    private EncryptApiServer server;
    private SecurePrefs prefs;

    @Before
    public void start() throws Exception {
        serve(new EncryptApiServer(dir.getRoot().toPath()));
        prefs = SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_cert_prefs");
        // Commits synchronously, so a certificate stored by an earlier test is gone before this
        // test reads clientCert.
        prefs.editor.clear().commit();
        BaseEncryptApi.clearClientCertCache();
        // Drops the key pair that the CertManager instance holds, so a test that needs one has to
        // go through generation again.
        CertManager.getInstance().keyPair = null;
    }

    @After
    public void stop() {
        server.stop();
        // System properties last for the whole JVM; clearing them keeps later tests from reaching
        // this stopped server.
        System.clearProperty(RequestServer.HOST_PROPERTY);
        System.clearProperty(CertManager.SERVER_CERT_PROPERTY);
        System.clearProperty(CertManager.ROOT_CERT_PROPERTY);
    }

    /** certificate/issue then certificate/verify: the device gets a certificate for its own key, signed by the server. */
    @Test
    public void deviceCertificateIssuedAndVerified() throws Exception {
        // True only when the listener's onAgree ran before await gave up.
        assertTrue(issue());
        X509Certificate device = cert(prefs.getString("clientCert"));
        // Throws unless the server certificate's public key verifies the device certificate's
        // signature.
        device.verify(cert(CertManager.SERVER_CERT_PEM).getPublicKey(), "BC");
        // Compares the encoded key bytes: the certificate has to be issued for the very key pair
        // the app holds.
        assertArrayEquals(CertManager.getInstance().keyPair.getPublic().getEncoded(), device.getPublicKey().getEncoded());
        // The stored id is the serial number written in base 16, so a serial of 255 would be
        // stored as ff.
        assertEquals(device.getSerialNumber().toString(16), prefs.getString("clientCertId"));
    }

    /** An answer signed with another key than the configured server certificate's reaches the fail callback. */
    @Test
    public void answerSignedByForgedKeyIsRejected() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", "BC");
        generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        // A fresh key pair on the same named curve, but unrelated to the key behind the server's
        // certificate file.
        KeyPair forged = generator.generateKeyPair();
        server.stop();
        // The subclass signs its answers with the forged private key, while serve() still points
        // the app at this server's certificate file, so the signature cannot match the configured
        // public key.
        serve(new EncryptApiServer(dir.getRoot().toPath()) {
            @Override
            protected String[] sign(String deviceId, String text) throws Exception {
                return sm2Sign(forged.getPrivate(), deviceId, text);
            }
        });
        GetCertApi api = new GetCertApi();
        // Reads the root certificate from the path serve() stored under ROOT_CERT_PROPERTY.
        api.setRootCertificatePem(CertManager.readPem(CertManager.ROOT_CERT_PROPERTY));
        Result r = send(api);
        assertNull(r.success);
        // The signature message sits two causes deep inside the Throwable that reaches onHttpFail.
        assertEquals("签名验证失败", r.fail.getCause().getCause().getMessage());
        // the request itself was taken: decrypted, with its common parameters and without the key material
        assertTrue(server.lastParams.contains("\"sys_type\":\"1\"") && server.lastParams.contains("\"deviceName\""));
        assertFalse(server.lastParams.contains("sm4Key") || server.lastParams.contains("serverCertPem"));
    }

    /** A request signed with a key other than its certificate's is refused: the non-zero code reaches the fail callback. */
    @Test
    public void signatureByAnotherDeviceKeyIsRefused() throws Exception {
        assertTrue(issue());
        // Replaces the device key after its certificate was issued, so requests are now signed
        // with a key the certificate does not hold.
        CertManager.getInstance().generateKeyPair();
        Result r = send(new VerifyCertApi());
        assertNull(r.success);
        // The refusal arrives as an HttpDataException, and its HttpData carries the server's code
        // 401.
        assertEquals(401, ((HttpDataException) r.fail).getHttpData().getCode());
    }

    private void serve(EncryptApiServer s) throws Exception {
        server = s;
        // Port 0 lets the system pick a free port; start returns the one actually chosen.
        int port = s.start(0);
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:" + port);
        System.setProperty(CertManager.SERVER_CERT_PROPERTY, s.certFile().toString());
        // The server certificate and the root certificate both point at the same file.
        System.setProperty(CertManager.ROOT_CERT_PROPERTY, s.certFile().toString());
        // CertManager reads the setting once when it loads; read it again for this server
        CertManager.SERVER_CERT_PEM = CertManager.readPem(CertManager.SERVER_CERT_PROPERTY);
    }

    /** The start path's certificate check; true when a certificate was issued and verified */
    private boolean issue() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-slot array lets the anonymous listener record its answer; null means no answer
        // yet.
        Boolean[] agreed = {null};
        CertManager.getInstance().checkPrivacy(activity, new CertManager.PrivacyListener() {
            @Override
            public void onAgree() {
                agreed[0] = true;
            }

            @Override
            public void onDisagree() {
                agreed[0] = false;
            }
        });
        // If the 20 s run out with no answer, agreed[0] is still null and issue() returns false.
        await(() -> agreed[0] != null);
        return Boolean.TRUE.equals(agreed[0]);
    }

    private static Result send(BaseEncryptApi api) {
        Result r = new Result();
        // r receives exactly one of the two callbacks, and either one sets done.
        new PostRequest(null).api(api).request(r);
        await(() -> r.done);
        return r;
    }

    private static void await(BooleanSupplier done) {
        // The 20 s deadline is a hard limit: await returns without failing, and the caller's
        // assertions then report what is missing.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs whatever is queued on the main looper, which is where callbacks handed back to
            // the main thread get executed.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Short sleeps give the request threads time to move on between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private static X509Certificate cert(String pem) throws Exception {
        // Parses the PEM text as US-ASCII bytes with the BC provider.
        return (X509Certificate) CertificateFactory.getInstance("X.509", "BC")
                .generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
    }

    /**
     * Stores whichever callback fires; done is volatile so that await's loop sees a write made on
     * another thread.
     */
    static class Result extends HttpCallbackProxy<HttpData<Object>> {
        HttpData<Object> success;
        Throwable fail;
        volatile boolean done;

        Result() {
            // No listener is wrapped; both callbacks the test reads are overridden below.
            super(null);
        }

        @Override
        public void onHttpSuccess(HttpData<Object> result) {
            success = result;
            done = true;
        }

        @Override
        public void onHttpFail(Throwable throwable) {
            fail = throwable;
            done = true;
        }
    }
}
