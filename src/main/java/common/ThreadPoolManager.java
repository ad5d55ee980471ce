package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor for short jobs that must not run on the main thread.
 */
public final class ThreadPoolManager {

    private static volatile ExecutorService executor;

    private ThreadPoolManager() {
    }

    /** The one executor, made on first use; its threads grow with the work and end when idle. */
    public static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolManager.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }
}
