// Stand-in for EasyHttp's PostRequest under its renamed name app.request.e_2.
package app.request;

import androidx.lifecycle.LifecycleOwner;

/** A POST request. */
public class e_2 extends PostRequest {

    public e_2(LifecycleOwner owner) {
        super(owner);
    }
}
