// Stand-in for EasyHttp's GetRequest.
package app.request;

import androidx.lifecycle.LifecycleOwner;

/** A GET request. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String method() {
        return "GET";
    }
}
