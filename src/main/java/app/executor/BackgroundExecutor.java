package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the face flow's work off the main thread: one pool for tasks, one for file and network IO. */
public final class BackgroundExecutor {
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor();
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        TASKS.execute(task);
    }

    public static void executeIo(Runnable task) {
        IO.execute(task);
    }
}
