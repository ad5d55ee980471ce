// Stand-in for EasyHttp's EasyLog, under the name the code gives it.
package app.http;

import android.util.Log;

import app.request.BaseRequest;
import httpconfig.HttpConfigBuilder;

/** Request logging, when the config turns it on. */
public final class HttpLog {

    private HttpLog() {
    }

    /** Logs a failure met while building the request */
    public static void printThrowable(BaseRequest<?> request, Throwable e) {
        HttpConfigBuilder config = HttpConfigBuilder.config;
        if (config != null && config.logEnabled) {
            Log.e(config.logTag, String.valueOf(request.handler), e);
        }
    }

    /** Logs a line */
    public static void print(String text) {
        HttpConfigBuilder config = HttpConfigBuilder.config;
        if (config != null && config.logEnabled) {
            Log.i(config.logTag, text);
        }
    }
}
