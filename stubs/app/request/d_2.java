// Stand-in for EasyHttp's HttpRequest under its renamed name app.request.d_2 (the short-named calls).
package app.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.listener.OnHttpListener;
import config.HttpRequestState;

/** A request, with the calls under their short names: c = api, f = request. */
public abstract class d_2<T extends d_2<?>> extends BaseRequest<T> {

    protected d_2(LifecycleOwner owner) {
        super(owner);
    }

    public T c(HttpRequestState api) {
        return api(api);
    }

    @SuppressWarnings("rawtypes")
    public void f(OnHttpListener listener) {
        request(listener);
    }
}
