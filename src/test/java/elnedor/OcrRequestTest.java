/*
 * Starts a local HTTP server on a free port, points the configured host at it, and sends an ID
 * card photo through requestOcr. The server records the request path and the URL-decoded body. It
 * answers with retCode 4000 and card data whose ocrInfo is itself a JSON string. tearDown stops
 * the server and restores the old host so that later tests keep the usual configuration.
 */
package elnedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellanix.base.utils.Configuration;
import com.sun.net.httpserver.HttpServer;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sdk.SdkContext;

/** An ID card photo goes to the configured host through the app's HttpClient; the card it read reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class OcrRequestTest {
    private HttpServer server;
    private String oldHost;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (oldHost != null) {
            Configuration.HTTP_HOST = oldHost;
        }
    }

    @Test
    public void photoGoesToTheHostAndTheReadCardComesBack() throws Exception {
        final String[] request = new String[2];
        // Port 0 lets the system pick a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                request[0] = exchange.getRequestURI().getPath();
                // Reads the whole body by using the \A delimiter, then URL-decodes it so the JSON
                // fields can be matched as plain text.
                request[1] = URLDecoder.decode(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            }
            byte[] body = "{\"retCode\":\"4000\",\"ocrInfo\":\"{\\\"name\\\":\\\"李四\\\",\\\"num\\\":\\\"42\\\"}\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        oldHost = Configuration.HTTP_HOST;
        Configuration.HTTP_HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Matches the id passed to requestOcr; with a different current session the answer would
        // be dropped.
        SdkContext.getInstance().zimId = "zim-9";

        final OCRInfo[] read = new OCRInfo[1];
        OcrRequester.requestOcr("zim-9", "", true, "aGVsbG8=", "camera", new APICallback<OCRInfo>() {
            @Override
            public void onSuccess(OCRInfo info) {
                read[0] = info;
            }

            @Override
            public void onError(String code, String msg, String side) {
                throw new AssertionError(code + " " + msg);
            }
        });
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each round so a
        // callback posted there can run.
        for (int i = 0; i < 100 && read[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("/zim/ocr/identify", request[0]);
        assertTrue(request[1], request[1].contains("\"side\":\"face\"") && request[1].contains("zim-9"));
        assertEquals("李四", read[0].name);
        assertEquals("42", read[0].num);
    }
}
