/*
 * Builds a POST request through RequestBuilder from an HttpRequestState object and reads the
 * resulting okhttp Request back to check its URL, method, header and form body. build installs a
 * client, a base server and the shared parameter map in the static HttpConfigBuilder.config before
 * each build. tearDown clears that static config so it does not carry into later tests.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;

import app.http.annotation.Header;
import app.http.annotation.Ignore;
import app.http.annotation.ParamName;
import config.HttpRequestState;
import httpconfig.HttpConfigBuilder;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * toRequest: an API object's fields become the parameters and headers of the okhttp call, on top of
 * the shared parameters, which stay untouched.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    /**
     * Each field covers one case: a renamed parameter, a header, an ignored field and a null
     * value.
     */
    static class LoginApi implements HttpRequestState {
        @ParamName("user_name")
        String name = "tom";
        @Header
        String token = "t1";
        /**
         * The ignored field has the same name as a shared parameter, and the test expects
         * "version" to be missing from the form.
         */
        @Ignore
        String version = "x";
        /**
         * The null value is expected to be left out, which the size check on the form confirms.
         */
        String empty = null;

        @Override
        public String getPath() {
            return "app-api/login";
        }
    }

    /**
     * A File field sent alongside the two shared string parameters is expected to turn the body
     * into a multipart body.
     */
    static class UploadApi implements HttpRequestState {
        File file = new File("a.jpg");

        @Override
        public String getPath() {
            return "app-api/upload";
        }
    }

    /**
     * The map is held in a field so the test can check, after building, that it still holds
     * "version" as "5".
     */
    private final HashMap<String, Object> shared = new HashMap<>();

    private Request build(HttpRequestState api) {
        HttpConfigBuilder config = new HttpConfigBuilder();
        config.httpClient = new OkHttpClient();
        // The base ends in a slash and getPath has none, so the expected URL is the two joined as
        // they stand.
        config.requestServer = () -> "https://host.example/";
        shared.put("version", "5");
        shared.put("channel", "app");
        config.globalParameters = shared;
        HttpConfigBuilder.config = config;
        PostRequest request = new PostRequest(null);
        request.setHandler(api);
        // Call.request() returns the built Request without sending it.
        return new RequestBuilder(request).toRequest().call.request();
    }

    @After
    public void tearDown() {
        HttpConfigBuilder.config = null;
    }

    @Test
    public void fieldsBecomeParamsAndHeaders() {
        Request request = build(new LoginApi());
        assertEquals("https://host.example/app-api/login", request.url().toString());
        assertEquals("POST", request.method());
        assertEquals("t1", request.header("token"));
        FormBody body = (FormBody) request.body();
        HashMap<String, String> sent = new HashMap<>();
        // The form is copied into a map so the checks do not depend on the order in which fields
        // and shared parameters are added.
        for (int i = 0; i < body.size(); i++) {
            sent.put(body.name(i), body.value(i));
        }
        assertEquals("tom", sent.get("user_name"));
        assertEquals("app", sent.get("channel"));
        assertNull(sent.get("version"));
        // A size of two rules out the header, the null field and the ignored field.
        assertEquals(2, sent.size());
        assertEquals("5", shared.get("version"));
    }

    @Test
    public void fileFieldWithSharedParamsGoesMultipart() {
        Request request = build(new UploadApi());
        assertTrue(request.body() instanceof MultipartBody);
    }
}
