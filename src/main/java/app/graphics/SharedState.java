/*
 * Supplies one shared SharedState, built lazily on the first getInstance call, whose store field
 * carries a StateHolder.
 */
package app.graphics;

import com.google.crypto.tink.shaded.protobuf.o_2;

public final class SharedState extends o_2 {
    public static volatile SharedState instance;
    public final StateHolder store = new StateHolder();

    public SharedState() {
        super(0);
    }

    public static SharedState getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (SharedState.class) {
            // Tested again inside the lock so threads that all saw null build only one instance;
            // volatile makes the finished object visible to the unlocked first check.
            if (instance == null) {
                instance = new SharedState();
            }
        }

        return instance;
    }
}
