/*
 * Starts the camera preview when a CameraInterface result arrives. A null result, or one with no
 * camera, does nothing. Any Throwable from startPreview is caught and recorded as a
 * cameraException event with its stack trace instead of being rethrown.
 */
package app.face;

import com.veldavan.face.log.RecordService;

import app.camera.CameraInterface;
import app.camera.ResultCallback;

public final class CameraStartCallback implements ResultCallback {

    @Override
    public final void onResult(Object obj) {
        CameraInterface cameraInterface = (CameraInterface)obj;

        if (cameraInterface == null) {
            return;
        }

        if (cameraInterface.getCamera() != null) {
            try {
                cameraInterface.getCamera().startPreview();
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(4, "cameraException",
                        "errMsg", RecordService.getStackTraceString(e));
            }
        }
    }
}
