/*
 * Routes face-request calls through two handlers: a pluggable nextHandler and a built-in
 * FallbackFaceHandler, with one shared chain reached through getInstance. The two handlers are
 * tried in an order that depends on the method: handle asks the fallback first, while tryHandle,
 * dispatch, verify and prepare ask nextHandler first and turn to the fallback only when
 * nextHandler is null or returns false. Setting skipFallback to true takes the fallback out of
 * every path, init included. A true result means one of the two handlers took the call, and the
 * rest are then not tried.
 */
package app.face.net;

import android.content.Context;

import com.veldavan.face.network.APICallback;

import java.util.HashMap;
import java.util.Map;

public final class FaceRequestChain implements FaceRequestHandler {
    /**
     * Volatile so that a thread doing the unlocked first null check in getInstance sees a fully
     * constructed chain, not a half-published one.
     */
    public static volatile FaceRequestChain instance = null;

    /**
     * Public and null until something assigns it; every method checks it for null before
     * delegating.
     */
    public FaceRequestHandler nextHandler;
    // true: the fallback handler is not consulted
    public boolean skipFallback = false;
    public FallbackFaceHandler fallbackHandler = new FallbackFaceHandler();

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building a chain.
     */
    public static FaceRequestChain getInstance() {
        if (instance == null) {
            synchronized (FaceRequestChain.class) {
                if (instance == null) {
                    instance = new FaceRequestChain();
                }
            }
        }

        return instance;
    }

    /**
     * Order is reversed here: the fallback goes first. For example, with skipFallback false and
     * the fallback returning true, nextHandler is never called.
     */
    @Override
    public final boolean handle(APICallback callback, Map map) {
        FallbackFaceHandler fallback;
        if (skipFallback) {
            fallback = null;
        } else {
            fallback = fallbackHandler;
        }
        if (fallback != null && fallback.handle(callback, map)) {
            return true;
        }
        FaceRequestHandler handler = nextHandler;
        if (handler != null)
            return handler.handle(callback, map);
        return false;
    }

    /**
     * Both handlers are initialised rather than either one, nextHandler before the fallback, so
     * each is ready for whichever the other methods reach.
     */
    @Override
    public final void init(Context context, HashMap params) {
        FaceRequestHandler handler = nextHandler;
        if (handler != null) {
            handler.init(context, params);
        }
        if (!skipFallback) {
            FallbackFaceHandler fallback = fallbackHandler;
            if (fallback != null) {
                fallback.init(context, params);
            }
        }
    }

    @Override
    public final boolean tryHandle(HashMap params, APICallback apiCallback) {
        FaceRequestHandler handler = nextHandler;
        // Falls through to the fallback either when there is no nextHandler or when it declined; a
        // true from nextHandler skips the whole block.
        if (handler == null || !handler.tryHandle(params, apiCallback)) {
            FallbackFaceHandler fallback;
            if (skipFallback) {
                fallback = null;
            } else {
                fallback = fallbackHandler;
            }
            if (fallback == null || !fallback.tryHandle(params, apiCallback)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean dispatch(HashMap params, APICallback apiCallback) {
        FaceRequestHandler handler = nextHandler;
        if (handler != null && handler.dispatch(params, apiCallback)) {
            return true;
        }
        FallbackFaceHandler fallback;
        if (skipFallback) {
            fallback = null;
        } else {
            fallback = fallbackHandler;
        }
        // The fallback's own result is ignored, so reaching a non-null fallback always makes
        // dispatch report true.
        if (fallback != null) {
            fallback.dispatch(params, apiCallback);
            return true;
        }
        return false;
    }

    @Override
    public final boolean verify(APICallback callback, Map map) {
        FaceRequestHandler handler = nextHandler;
        if (handler == null || !handler.verify(callback, map)) {
            FallbackFaceHandler fallback;
            if (skipFallback) {
                fallback = null;
            } else {
                fallback = fallbackHandler;
            }
            if (fallback == null || !fallback.verify(callback, map)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean prepare(APICallback callback, Map map) {
        FaceRequestHandler handler = nextHandler;
        if (handler == null || !handler.prepare(callback, map)) {
            FallbackFaceHandler fallback;
            if (skipFallback) {
                fallback = null;
            } else {
                fallback = fallbackHandler;
            }
            if (fallback == null || !fallback.prepare(callback, map)) {
                return false;
            }
        }
        return true;
    }
}
