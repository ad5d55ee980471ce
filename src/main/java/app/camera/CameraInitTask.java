/*
 * Runs on the camera thread to make sure the shared CameraSurfaceView.cameraInterface exists, then
 * initialises it with the caller's focus and quality flags. A fresh DeviceSetting is stored on the
 * view first and passed into initCamera, so the view and the camera work with the same object.
 */
package app.camera;

import android.content.Context;

import baseverify.CameraImpl;

import com.veldavan.face.config.DeviceSetting;

public final class CameraInitTask implements Runnable {
    public final CameraSurfaceView cameraView;
    public final Context context;
    public final boolean autoFocus;
    public final boolean highQuality;

    public CameraInitTask(CameraSurfaceView cameraView, Context context, boolean autoFocus, boolean highQuality) {
        this.cameraView = cameraView;
        this.context = context;
        this.autoFocus = autoFocus;
        this.highQuality = highQuality;
    }

    @Override
    public final void run() {
        // deviceSetting
        cameraView.deviceSetting = new DeviceSetting();
        CameraInterface cameraInterface2;
        // Locking on CameraSurfaceView.class keeps two init tasks from both installing an
        // instance, and the nested CameraImpl.class lock creates CameraImpl.instance only once, so
        // every init reuses the same CameraImpl.
        synchronized (CameraSurfaceView.class) {
            if (CameraSurfaceView.cameraInterface == null) {
                CameraImpl cameraInterface;
                synchronized (CameraImpl.class) {
                    if (CameraImpl.instance == null) {
                        CameraImpl.instance = new CameraImpl();
                    }
                    cameraInterface = CameraImpl.instance;
                }
                CameraSurfaceView.cameraInterface = cameraInterface;
            }
            cameraInterface2 = CameraSurfaceView.cameraInterface;
        }
        CameraSurfaceView.cameraInterface = cameraInterface2;
        if (cameraInterface2 != null) {
            cameraInterface2.initCamera(this.context, this.autoFocus, this.highQuality, cameraView.deviceSetting);
        }
    }
}
