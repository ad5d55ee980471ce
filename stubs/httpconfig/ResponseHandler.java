// Stand-in for EasyHttp's IRequestHandler.
package httpconfig;

import java.lang.reflect.Type;

import app.request.d_2;
import okhttp3.Response;

/** Turns a response into the listener's result type, and a failure into the error the listener gets. */
public interface ResponseHandler {

    Object requestSuccess(d_2<?> request, Response response, Type type) throws Throwable;

    Throwable requestFail(d_2<?> request, Throwable throwable);
}
