/*
 * Checks AndroidAppHelper.cancelCallsByTag against the shared OkHttp client in
 * HttpConfigBuilder.config, which the test swaps in and restores in finally. One request is
 * allowed at a time and the socket never answers, so the first tagged call stays running and the
 * second waits in the queue. This covers both running and queued calls, while the call with
 * another tag must survive.
 */
package app.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import httpconfig.HttpConfigBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelCallsByTagTest {

    /** Leaving a page cancels its running and queued requests, and only those. */
    @Test
    public void cancelsRunningAndQueuedCallsOfTheTag() throws Exception {
        HttpConfigBuilder saved = HttpConfigBuilder.config;
        // A server that accepts and never answers keeps the first call running.
        try (ServerSocket server = new ServerSocket(0)) {
            Dispatcher dispatcher = new Dispatcher();
            // A limit of 1 keeps the second and third calls in the dispatcher's queue.
            dispatcher.setMaxRequests(1);
            HttpConfigBuilder.config = new HttpConfigBuilder();
            HttpConfigBuilder.config.httpClient = new OkHttpClient.Builder().dispatcher(dispatcher).build();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/";
            Call running = call(url, "request_tag");
            Call queued = call(url, "request_tag");
            Call other = call(url, "other");

            AndroidAppHelper.cancelCallsByTag("request_tag");

            assertTrue(running.isCanceled());
            assertTrue(queued.isCanceled());
            assertFalse(other.isCanceled());
            // Cancelled by hand so the pending call does not go on waiting on the socket after the
            // test.
            other.cancel();
        } finally {
            HttpConfigBuilder.config = saved;
        }
    }

    private static Call call(String url, String tag) {
        Call call = HttpConfigBuilder.config.httpClient.newCall(new Request.Builder().url(url).tag(tag).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
            }

            @Override
            public void onResponse(Call c, Response response) {
                // Closing the body releases the connection if a response ever arrives.
                response.close();
            }
        });
        return call;
    }
}
