package app.thread;

import android.os.HandlerThread;

/**
 * Hands out named worker threads with a looper (the camera runs its calls on one) and quits them
 * when they are given back.
 */
public final class ThreadManager {

    private ThreadManager() {
    }

    /**
     * A started HandlerThread; getLooper() waits until its looper is ready.
     */
    public static final class WorkerThread extends HandlerThread {
        public WorkerThread(String name) {
            super(name);
        }
    }

    /**
     * Starts a new worker thread under the given name, or returns null when it cannot be started.
     */
    public static WorkerThread acquire(String name) {
        try {
            WorkerThread thread = new WorkerThread(name);
            thread.start();
            return thread;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Quits the thread's looper once the messages already due have run.
     */
    public static void release(WorkerThread thread) {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
