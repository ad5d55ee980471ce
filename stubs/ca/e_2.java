// Stand-in for EasyHttp's PostRequest under its renamed name ca.e_2.
package ca;

import androidx.lifecycle.LifecycleOwner;

import app.request.PostRequest;

/** A POST request. */
public class e_2 extends PostRequest {

    public e_2(LifecycleOwner owner) {
        super(owner);
    }
}
