/*
 * Switches the photo flash on or off through the shared cameraInterface and reports whether the
 * resulting flash mode is "torch". A request to turn it on can therefore report false, and a null
 * mode also gives false.
 */
package app.camera;

public final class FlashToggleTask implements Runnable {
    // region property

    public final boolean on;
    public final ResultCallback<Boolean> callback;

    // endregion

    // region constructor

    public FlashToggleTask(boolean on, ResultCallback<Boolean> callback) {
        this.on = on;
        this.callback = callback;
    }

    // endregion

    // region Runnable

    @Override
    public final void run() {
        if (on) {
            CameraSurfaceView.cameraInterface.turnOnTakePhotoFlash();
        } else {
            CameraSurfaceView.cameraInterface.turnOffTakePhotoFlash();
        }
        final String mode = CameraSurfaceView.cameraInterface.getFlashMode();
        final Boolean enabled = "torch".equals(mode);
        callback.onResult(enabled);
    }

    // endregion
}
