package app.thread;

import android.os.HandlerThread;

/**
 * Hands out named worker threads with a looper (the camera's work runs on one) and ends them
 * when released.
 */
public final class ThreadManager {

    private ThreadManager() {
    }

    /** A started thread with a looper. */
    public static WorkerThread acquire(String name) {
        WorkerThread thread = new WorkerThread(name);
        thread.start();
        return thread;
    }

    /** Ends the thread once its queued work is done. */
    public static void release(WorkerThread thread) {
        thread.quitSafely();
    }

    /** A worker thread with a looper. */
    public static final class WorkerThread extends HandlerThread {

        WorkerThread(String name) {
            super(name);
        }
    }
}
