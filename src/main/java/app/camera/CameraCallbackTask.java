package app.camera;

public final class CameraCallbackTask implements Runnable {
    // region property

    public final ResultCallback callback;

    // endregion

    // region constructor

    public CameraCallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    // endregion

    // region Runnable

    @Override
    public final void run() {
        // Runs on the camera thread and may deliver null if no init task has run yet.
        callback.onResult(CameraSurfaceView.cameraInterface);
    }

    // endregion
}
