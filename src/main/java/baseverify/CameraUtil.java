package baseverify;

import android.hardware.Camera;

/**
 * Cameras of the device.
 */
public final class CameraUtil {
    /** Id of the first camera facing that way (1 front, 0 back), or -1 when there is none. */
    public static int getCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
