// Stand-in for EasyHttp's EasyConfig, under the name the code gives it.
package httpconfig;

import java.util.HashMap;

import com.hjq.http.config.IRequestInterceptor;
import handlers.ErrorHandler;
import httpcache.CacheStrategy;
import httpthread.ThreadMode;
import okhttp3.OkHttpClient;

/** The settings every request uses; the application fills one and publishes it in config. */
public final class HttpConfigBuilder {

    /** The published settings */
    public static HttpConfigBuilder config;

    public ThreadMode threadMode = ThreadMode.MAIN;
    public boolean logEnabled;
    public String logTag = "EasyHttp";
    /** Delay before a retry, in ms */
    public long retryTime;
    /** How many times a timed-out request is sent again */
    public int retryCount;
    public OkHttpClient httpClient;
    public HashMap<String, Object> globalParameters;
    public HashMap<String, String> globalHeaders;
    public RequestServerConfig requestServer;
    public ResponseHandler requestHandler;
    public CacheStrategy cacheStrategy;
    /** Interceptor every request passes through */
    public IRequestInterceptor requestApi;
    public ErrorHandler errorHandler;
}
