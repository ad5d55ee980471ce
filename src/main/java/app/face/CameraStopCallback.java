/*
 * Stops the camera through CameraInterface.stopCamera, but only when the result is non-null and
 * has a camera. Any Throwable is caught and recorded as a cameraException event with its stack
 * trace rather than rethrown.
 */
package app.face;

import com.veldavan.face.log.RecordService;

import app.camera.CameraInterface;
import app.camera.ResultCallback;

public final class CameraStopCallback implements ResultCallback {

    @Override
    public final void onResult(Object obj) {
        CameraInterface cameraInterface = (CameraInterface)obj;

        if (cameraInterface == null) {
            return;
        }

        if (cameraInterface.getCamera() != null) {
            try {
                cameraInterface.stopCamera();
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "cameraException",
                        "errMsg", RecordService.getStackTraceString(e));
            }
        }
    }
}
