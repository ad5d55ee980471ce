package app.camera;

import android.hardware.Camera;

public final class CamParamsSetTask implements Runnable {
    // region property

    public final Camera.Parameters params;

    // endregion

    // region constructor

    public CamParamsSetTask(Camera.Parameters params) {
        this.params = params;
    }

    // endregion

    // region Runnable

    @Override
    public final void run() {
        // Applied on the thread running this task and needs cameraInterface to be set.
        CameraSurfaceView.cameraInterface.setCamParams(params);
    }

    // endregion
}
