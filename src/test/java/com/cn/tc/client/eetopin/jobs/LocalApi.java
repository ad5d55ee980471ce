package com.cn.tc.client.eetopin.jobs;

import android.view.View;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.LegacyServer;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The older generation's backends for a job test: a server on 127.0.0.1 that the legacy, SCM and
 * video hosts point at; each path answers the JSON the test gives, and the server keeps what each
 * path got (its query and form body, decoded).
 */
public class LocalApi {

    /** The key DecryptionUtils.transtoObject decrypts the answers with. */
    private static final String KEY = "YOUR_AES_KEY_16B";

    private final HttpServer server;
    /** The hosts as they were, put back by stop(). */
    private final String[] hosts = {Configuration.HTTP_HOST, Configuration.HTTP_SCMHOST, Configuration.HTTP_VIDEOHOST};
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /** path (without the leading "/") → "query&body" it got. */
    public final Map<String, String> got = new ConcurrentHashMap<>();

    public LocalApi() throws Exception {
        forgetFileRoots();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String text = (query == null ? "" : query) + "&" + body;
            try {
                got.put(path, URLDecoder.decode(text, "UTF-8"));
            } catch (IllegalArgumentException multipart) {
                got.put(path, text);
            }
            byte[] out = answers.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Configuration.HTTP_HOST = base;
        Configuration.HTTP_SCMHOST = base;
        Configuration.HTTP_VIDEOHOST = base;
    }

    /** Answers path with json as it is. */
    public LocalApi answer(String path, String json) {
        answers.put(path, json);
        return this;
    }

    /** Answers path with json encrypted the way the screens decrypt it. */
    public LocalApi answerEncrypted(String path, String json) throws Exception {
        return answer(path, AesEcb.Encrypt(json, KEY));
    }

    /** Idles the main looper (running the answers' callbacks) until the condition holds, at most 10 s. */
    public void until(BooleanSupplier condition) {
        LegacyServer.await(condition);
    }

    /** Lays a list out at a phone's size (the screens' layouts may leave it no room of its own). */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    public void stop() {
        server.stop(0);
        Configuration.HTTP_HOST = hosts[0];
        Configuration.HTTP_SCMHOST = hosts[1];
        Configuration.HTTP_VIDEOHOST = hosts[2];
        forgetFileRoots();
    }

    /**
     * FileProvider keeps the roots of the first application that asked (the screens' camera files,
     * the APK); each test runs in an application with other roots.
     */
    private static void forgetFileRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
