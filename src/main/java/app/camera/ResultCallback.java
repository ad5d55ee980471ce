package app.camera;

/**
 * Receives the answer of an asynchronous camera call (the camera, its parameters, the flash
 * state, ...), possibly on the camera thread.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
