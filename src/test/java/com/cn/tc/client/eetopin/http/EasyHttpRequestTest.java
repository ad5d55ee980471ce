/*
 * Runs the app's HTTP stack against a local JDK HttpServer. start() binds a free port and routes
 * /user/register to a handler that records the request body and replies with the answer field. It
 * then points RequestServer at the server through a system property and installs a global
 * HttpConfigBuilder. Each test sets answer and calls send(), which posts RegisterApi and pumps the
 * Robolectric main looper until Result records a success or a failure. stop() shuts the server
 * down and clears the property, so that no host setting carries into later tests.
 */
package com.cn.tc.client.eetopin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cn.tc.client.eetopin.http.api.RegisterApi;
import com.cn.tc.client.eetopin.http.model.HttpCacheStrategy;
import com.cn.tc.client.eetopin.http.model.HttpData;
import com.cn.tc.client.eetopin.http.model.RequestHandler;
import com.cn.tc.client.eetopin.http.model.RequestServer;
import com.hjq.http.listener.HttpCallbackProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.request.PostRequest;
import exception.HttpDataException;
import network.NetworkException;
import httpconfig.HttpConfigBuilder;
import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpRequestTest {

    private HttpServer server;
    /**
     * answer is set by each test before send; received is written by the server's handler thread.
     */
    private String answer;
    private String received;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from
        // getAddress().getPort() when the host property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/register", exchange -> {
            // Reads the whole form body as UTF-8 so tests can compare it exactly with the expected
            // encoded parameters.
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length passed is the UTF-8 byte count, which differs from the character count
            // once the msg holds Chinese text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(RequestServer.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // The same settings AppApplication.initHttpClientIfNeeded makes, with one global parameter.
        HttpConfigBuilder config = new HttpConfigBuilder();
        config.httpClient = new OkHttpClient();
        config.globalParameters = new HashMap<>();
        config.globalParameters.put("sys_type", "1");
        config.requestServer = new RequestServer();
        config.requestHandler = new RequestHandler((Application) RuntimeEnvironment.getApplication());
        config.cacheStrategy = new HttpCacheStrategy();
        // The config goes into a static field, so it applies to every request made after this
        // point, including those in send.
        HttpConfigBuilder.config = config;
    }

    @After
    public void stop() {
        server.stop(0);
        // Clearing the property here also undoes the unknown-host override, which that test sets
        // without restoring.
        System.clearProperty(RequestServer.HOST_PROPERTY);
    }

    /** The global parameters go out as the form; code 0 is a success parsed into HttpData, on the main thread. */
    @Test
    public void successCarriesGlobalParameters() {
        answer = "{\"code\":0,\"msg\":\"\",\"data\":\"ok\"}";
        Result r = send();
        // The body carries only sys_type=1, so RegisterApi adds no fields of its own here.
        assertEquals("sys_type=1", received);
        assertEquals("ok", r.success.getData());
        assertTrue(r.onMain);
    }

    /** A response whose code is not 0 reaches onHttpFail with the response. */
    @Test
    public void nonZeroCodeReachesFail() {
        answer = "{\"code\":4320,\"msg\":\"请重置密码\",\"data\":null}";
        Result r = send();
        assertEquals(null, r.success);
        assertTrue(r.fail instanceof HttpDataException);
        assertEquals(4320, ((HttpDataException) r.fail).getHttpData().getCode());
        // The exception's message is the response's msg text.
        assertEquals("请重置密码", r.fail.getMessage());
    }

    /** A host that cannot be resolved fails as a NetworkException (what the card home keys its placeholder on). */
    @Test
    public void unknownHostIsNetworkFailure() {
        // Names under the .invalid top-level domain never resolve, so the request fails at host
        // lookup before any connection.
        System.setProperty(RequestServer.HOST_PROPERTY, "http://no-such-host.invalid");
        Result r = send();
        assertTrue(r.fail instanceof NetworkException);
        assertEquals("网络连接异常，请检查网络", r.fail.getMessage());
    }

    private Result send() {
        Result r = new Result();
        // request(r) returns before the response arrives; the outcome is delivered later through
        // r's callbacks.
        new PostRequest(null).api(new RegisterApi()).request(r);
        // A 10-second cap ends the loop if no callback ever comes; r then holds neither success
        // nor failure, so the assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (!r.done && System.currentTimeMillis() < end) {
            // idle() runs the tasks queued on the main looper on this test thread; callbacks
            // posted there run only here, which is why onMain is expected to be true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping between pumps gives the network thread time to finish before the next
                // idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return r;
    }

    /**
     * Collects the outcome of one request; either callback stores its argument and sets done,
     * which ends the polling loop in send.
     */
    static class Result extends HttpCallbackProxy<HttpData<String>> {
        HttpData<String> success;
        Throwable fail;
        boolean done;
        boolean onMain;

        Result() {
            super(null);
        }

        @Override
        public void onHttpSuccess(HttpData<String> result) {
            success = result;
            finish();
        }

        @Override
        public void onHttpFail(Throwable throwable) {
            fail = throwable;
            finish();
        }

        private void finish() {
            // Records at callback time whether delivery happened on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }
}
