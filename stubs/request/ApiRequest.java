// Stand-in for EasyHttp's PostRequest under its renamed name request.ApiRequest.
package request;

import androidx.lifecycle.LifecycleOwner;

import app.request.PostRequest;

/** A POST request. */
public class ApiRequest extends PostRequest {

    public ApiRequest(LifecycleOwner owner) {
        super(owner);
    }
}
