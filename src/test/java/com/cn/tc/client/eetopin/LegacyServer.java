package com.cn.tc.client.eetopin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local stand-in of the older generation's server for job tests: Configuration.HTTP_HOST points
 * at it; each path answers with the JSON given for it, AES-encrypted the way DecryptionUtils reads
 * it; every request's path and form/query parameters are kept.
 */
public class LegacyServer {

    private static final String KEY = "YOUR_AES_KEY_16B";

    private final HttpServer server;
    private final String oldHost = Configuration.HTTP_HOST;
    private final Map<String, String> answers = new HashMap<>();
    private volatile String key = KEY;
    /** Paths of the requests received, in order. */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    /** Parameters of the requests received, by path (the last one wins). */
    public final Map<String, Map<String, String>> params = Collections.synchronizedMap(new HashMap<>());

    public LegacyServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            params.put(path, parse(form.isEmpty() && query != null ? query : form));
            paths.add(path);
            String json = answers.get(path);
            byte[] body = new byte[0];
            try {
                body = json == null ? body : AesEcb.Encrypt(json, key).getBytes(StandardCharsets.UTF_8);
            } catch (Exception ignored) {
            }
            exchange.sendResponseHeaders(json == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // SharedPrefs keeps its instances in a static map, which outlives a test: start empty
        for (String name : new String[]{"sharedpref", "OTHERFUNC_FLAG"}) {
            SharedPrefs.getInstance(name, RuntimeEnvironment.getApplication()).getPreferences().edit().clear().commit();
        }
        Configuration.HTTP_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Encrypts the answers with key (CodeInterceptor's, for the Retrofit screens) in place of DecryptionUtils'. */
    public LegacyServer key(String key) {
        this.key = key;
        return this;
    }

    /** Answers path with {status:{error_code:0}, bizobj}. */
    public LegacyServer ok(String path, String bizobj) {
        return answer(path, 0, bizobj);
    }

    /** Answers path with {status:{error_code:code}, bizobj}. */
    public LegacyServer answer(String path, int code, String bizobj) {
        answers.put(path, "{\"status\":{\"error_code\":" + code + ",\"error_msg\":\"\"},\"bizobj\":" + bizobj + "}");
        return this;
    }

    /** Gives the emulated networks their type names ("WIFI", "MOBILE"), as a device has them. */
    public static void namedNetworks() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Runs the main looper until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idleMain();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper's due messages. A paused choreographer gives a frame only as the clock moves, and a
     * frame pending holds back every plain message (an answer's callback too): then the clock moves a frame on.
     */
    private static void idleMain() {
        if (ShadowChoreographer.isPaused()) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the request to path has been answered. */
    public void awaitPath(String path) {
        await(() -> paths.contains(path));
        // the answer reaches the main thread a moment after the server has it
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idleMain();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The first TextView under view that shows text (a dialog's button, say), or null. */
    public static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Row position of a RecyclerView as its adapter builds and binds it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public void stop() {
        server.stop(0);
        Configuration.HTTP_HOST = oldHost;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
