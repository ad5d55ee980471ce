/*
 * Reads the shared camera's current parameters and hands them to the callback on whatever thread
 * runs this task; CameraSurfaceView.cameraInterface must already be set.
 */
package app.camera;

import android.hardware.Camera;

public final class CamParamsFetchTask implements Runnable {
    // region property

    public final ResultCallback callback;

    // endregion

    // region constructor

    public CamParamsFetchTask(ResultCallback callback) {
        this.callback = callback;
    }

    // endregion

    // region Runnable

    @Override
    public final void run() {
        Camera.Parameters params = CameraSurfaceView.cameraInterface.getCamParams();
        callback.onResult(params);
    }

    // endregion
}
