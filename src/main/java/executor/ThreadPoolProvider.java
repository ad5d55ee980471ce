package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import thread.NamedThreadFactory;

/**
 * The app's shared pool for background work that must stay off the main thread (polling,
 * file and database jobs). Threads are made on demand and are daemons, so they never keep the
 * process alive.
 */
public final class ThreadPoolProvider {

    private static volatile ExecutorService sPool;

    private ThreadPoolProvider() {
    }

    /** The shared pool, made on first use. */
    public static ExecutorService get() {
        if (sPool == null) {
            synchronized (ThreadPoolProvider.class) {
                if (sPool == null) {
                    sPool = Executors.newCachedThreadPool(new NamedThreadFactory("app-thread-pool", true));
                }
            }
        }
        return sPool;
    }
}
