// Stand-in for EasyHttp's IRequestHandler.
package httpconfig;

import java.lang.reflect.Type;

import app.request.BaseRequest;
import okhttp3.Response;

/** Turns a response into the listener's result type, and a failure into the error the listener gets. */
public interface ResponseHandler {

    Object requestSuccess(BaseRequest<?> request, Response response, Type type) throws Throwable;

    Throwable requestFail(BaseRequest<?> request, Throwable throwable);
}
