// Stand-in for Chucker's ChuckerCollector (records HTTP traffic for inspection on the device).
package traffic;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** Keeps a record line per request and response that passed the interceptor. */
public final class TrafficCollector {

    /** The recorded lines, newest last, at most 100 */
    public final List<String> records = new ArrayList<>();

    public synchronized void onRequestSent(Request request) {
        add("--> " + request.method() + " " + request.url());
    }

    public synchronized void onResponseReceived(Response response) {
        add("<-- " + response.code() + " " + response.request().url());
    }

    private void add(String line) {
        if (records.size() >= 100) {
            records.remove(0);
        }
        records.add(line);
    }
}
