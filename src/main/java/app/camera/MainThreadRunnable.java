package app.camera;

/**
 * Receives a taken photo on the main thread: the camera sets data (JPEG bytes, null when the
 * capture failed) and then runs it there.
 */
public abstract class MainThreadRunnable implements Runnable {
    public byte[] data;
}
