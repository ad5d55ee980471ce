package com.cn.tc.client.eetopin;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.http.api.BaseEncryptApi;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.manager.CertManager;
import com.cn.tc.client.eetopin.manager.SecurePrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;

import standin.server.EncryptApiServer;

/**
 * Test support: the encrypted API's stand-in server started on a directory as the README starts it, the app
 * pointed at it through its settings, and a device that got its certificate from it (CertManager.check).
 * answer(path, data) writes the answer file the server answers a path with.
 */
public final class AnswerServer implements AutoCloseable {

    public final EncryptApiServer server;
    private final Path dir;

    public AnswerServer(Path dir) throws Exception {
        this.dir = dir;
        server = new EncryptApiServer(dir);
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:" + server.start(0));
        System.setProperty(CertManager.SERVER_CERT_PROPERTY, server.certFile().toString());
        System.setProperty(CertManager.ROOT_CERT_PROPERTY, server.certFile().toString());
        // CertManager reads the setting once when it loads; read it again for this server
        CertManager.SERVER_CERT_PEM = Files.readString(server.certFile());
        SecurePrefs.getInstance(RuntimeEnvironment.getApplication(), "secure_cert_prefs").editor.clear().commit();
        BaseEncryptApi.clearClientCertCache();
        CertManager.getInstance().keyPair = null;
        boolean[] granted = {false};
        CertManager.getInstance().check(Robolectric.buildActivity(AppCompatActivity.class).setup().get(),
                new CertManager.PrivacyListener() {
                    @Override
                    public void onGranted() {
                        granted[0] = true;
                    }
                });
        ApiServer.await(() -> granted[0]);
    }

    /** Writes answers/&lt;path&gt;.json: code 0 with data, the JSON text the app reads as the answer's data */
    public AnswerServer answer(String path, String data) throws Exception {
        Path file = dir.resolve("answers").resolve(path + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"code\":0,\"msg\":\"成功\",\"data\":" + data + "}");
        return this;
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty(RequestServer.HOST_PROPERTY);
        System.clearProperty(CertManager.SERVER_CERT_PROPERTY);
        System.clearProperty(CertManager.ROOT_CERT_PROPERTY);
    }
}
