// Stand-in for EasyHttp's HttpLifecycleManager.
package com.hjq.http.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/** Tells whether the owner of a request is still alive. */
public final class HttpLifecycleManager {

    private HttpLifecycleManager() {
    }

    /** Whether the owner is not destroyed (a null owner counts as alive) */
    public static boolean isLifecycleActive(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
