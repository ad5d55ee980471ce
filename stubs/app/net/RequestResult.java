// Stand-in for EasyHttp's built call (the request turned into an okhttp Call), under the name the code gives it.
package app.net;

import okhttp3.Call;

/** The okhttp call made from one request. */
public class RequestResult {

    /** Makes the call of a request */
    public interface Factory {
        RequestResult toRequest();
    }

    /** The call, not yet started */
    public Call call;
}
