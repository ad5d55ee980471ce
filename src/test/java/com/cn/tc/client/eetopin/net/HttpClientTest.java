/*
 * Serves four fixed behaviours from the JDK's built-in HttpServer on a free loopback port, then
 * sends requests through HttpClient.post and HttpClient.get and checks what arrives in a
 * ResponseCallback. Result stores the success text or the fail text, together with whether that
 * callback ran on the main looper; its await keeps running the main looper for up to 10 s, so
 * callbacks posted to the main thread can be delivered while the test waits.
 */
package com.cn.tc.client.eetopin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.volley.ErrorCode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port; a backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /echo answers with the form body it got; /empty answers with no body.
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The response length is set to the exact size of the body that was read, so the echo
            // comes back byte for byte.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // /query answers with the method and the query of the request.
        server.createContext("/query", exchange -> {
            // The raw query, not decoded, after the method, so a GET with type=0 answers GET
            // type=0.
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/empty", exchange -> {
            // A length of -1 tells the server that no response body follows.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // /cut promises 100 bytes and closes after a few.
        server.createContext("/cut", exchange -> {
            // Promises 100 bytes but writes only the 9 bytes of {"status" and then closes, so the
            // client hits the end of the stream partway through.
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"status\"".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        server.start();
        // Built from the port the server actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** A form POST reaches the server and its answer comes back on the main thread. */
    @Test
    public void formPostAnswerOnMainThread() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "7");
        Result r = new Result();
        HttpClient.post(base + "/echo", params, r);
        r.await();
        // With a single parameter the form body is exactly user_id=7; adding more would make the
        // test depend on HashMap order.
        assertEquals("user_id=7", r.success);
        // The callback must have run on the main looper's thread, not on the thread doing the
        // network call.
        assertTrue(r.onMain);
    }

    /** A GET given a URL and parameters sends them as the query, not as a body. */
    @Test
    public void getWithParamsSendsQuery() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        Result r = new Result();
        HttpClient.get(null, base + "/query", params, r, false);
        r.await();
        assertEquals("GET type=0", r.success);
    }

    /** An empty body is a failure, not a success. */
    @Test
    public void emptyBodyFails() {
        Result r = new Result();
        HttpClient.post(base + "/empty", new HashMap<>(), r);
        r.await();
        assertEquals(null, r.success);
        // An empty body fails with the literal text 网络错误, unlike the cut body, which fails with
        // ErrorCode.GET_DATA_FAIL.
        assertEquals("网络错误", r.fail);
    }

    /** A body cut off while it is read still ends in the fail callback. */
    @Test
    public void cutBodyFails() {
        Result r = new Result();
        HttpClient.post(base + "/cut", new HashMap<>(), r);
        r.await();
        assertEquals(null, r.success);
        assertEquals(ErrorCode.GET_DATA_FAIL, r.fail);
    }

    static class Result implements ResponseCallback {
        String success;
        String fail;
        boolean done;
        boolean onMain;

        @Override
        public void onResponseSuccess(String result) {
            success = result;
            finish();
        }

        @Override
        public void onResponseFail(String error) {
            fail = error;
            finish();
        }

        private void finish() {
            // Records which thread delivered the callback, before done lets await return.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        void await() {
            // Returns once done is set or 10 s have passed, without failing itself; the test's
            // assertions report a missing callback as a null field.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Callbacks posted to the main thread only run while its looper is idled here.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
