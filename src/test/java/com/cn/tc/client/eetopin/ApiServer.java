package com.cn.tc.client.eetopin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.cn.tc.client.eetopin.manager.CertManager;
import com.cn.tc.client.eetopin.manager.SecurePrefs;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test support: a local server the app's requests are pointed at through app.request.host. It
 * records each request path and refuses every one with a plain (unencrypted) error answer, which
 * BaseEncryptApi hands on as it is. Also gives the device a stored key pair and certificate id, so
 * CertManager.check grants at once.
 */
public final class ApiServer implements AutoCloseable {

    public static final String REFUSED = "服务暂不可用";

    /** Paths asked for, without the leading slash, in order */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** The code every answer carries */
    public volatile int code = 500;
    private final HttpServer server;

    public ApiServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath().substring(1));
            byte[] body = ("{\"code\":" + code + ",\"msg\":\"" + REFUSED + "\",\"data\":null}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        grantDeviceCert();
    }

    /** A device that already holds its key pair and certificate id */
    public static void grantDeviceCert() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CertManager cert = CertManager.getInstance();
        cert.context = app;
        if (cert.keyPair == null) {
            cert.generateKeyPair();
        }
        SecurePrefs.getInstance(app, "secure_cert_prefs").putString("clientCertId", "device-cert");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads) */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        throw new AssertionError("condition not reached");
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty(RequestServer.HOST_PROPERTY);
    }
}
