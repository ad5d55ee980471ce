// Stand-in for EasyHttp's request interceptor (IRequestInterceptor), under its renamed name x9.i_2.
package x9;

import app.request.d_2;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import okhttp3.Request;
import okhttp3.Response;

/** Hooks a request passes through: its parameters and headers, the okhttp request, the okhttp response. */
public interface i_2 {

    /** Called with the parameters and headers before the okhttp request is built */
    default void d(d_2<?> request, HttpParams params, HttpHeaders headers) {
    }

    /** Called with the okhttp request before it is sent */
    default Request b(Request request) {
        return request;
    }

    /** Called with the okhttp response before it is parsed */
    default Response a(Response response) {
        return response;
    }
}
