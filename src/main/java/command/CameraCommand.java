package command;

import app.camera.CameraInterface;
import app.camera.ResultCallback;

/**
 * A command run on the camera thread with the camera the view hands over.
 */
public class CameraCommand implements ResultCallback<CameraInterface> {
    /** Starts the preview again (after a photo was taken). */
    public static final int RESTART_PREVIEW = 5;

    public final int command;

    public CameraCommand(int command) {
        this.command = command;
    }

    @Override
    public void onResult(CameraInterface camera) {
        if (camera != null && command == RESTART_PREVIEW) {
            camera.startCamera();
        }
    }
}
