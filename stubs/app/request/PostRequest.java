// Stand-in for EasyHttp's PostRequest.
package app.request;

import androidx.lifecycle.LifecycleOwner;

/** A POST request. */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(LifecycleOwner owner) {
        super(owner);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
