/*
 * Android Handler that forwards each message to a Callback reached only through a WeakReference,
 * so the handler does not keep its target reachable. Once the target is collected, messages are
 * silently dropped.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler<T extends WeakHandler.Callback> extends Handler {

    /** Weakly referenced target object. */
    public final WeakReference<T> target;

    public WeakHandler(T t) {
        target = new WeakReference<T>(t);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            t.handleMessage(msg);
        }
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
