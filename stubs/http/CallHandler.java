// Stand-in for EasyHttp's main-thread handler (renamed): request callbacks and retries are posted on it.
package http;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler the requests post their callbacks and retries on. */
public final class CallHandler {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private CallHandler() {
    }
}
