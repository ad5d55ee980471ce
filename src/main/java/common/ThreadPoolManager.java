package common;

import java.util.concurrent.ExecutorService;

import executor.ThreadPoolProvider;

/**
 * The shared background executor for short jobs that must not run on the main thread, under
 * the name V2MineFragment calls: the app's one pool, {@link ThreadPoolProvider}.
 */
public final class ThreadPoolManager {

    private ThreadPoolManager() {
    }

    /** The app's one shared pool. */
    public static ExecutorService getExecutor() {
        return ThreadPoolProvider.get();
    }
}
