/*
 * Drives one android.hardware.Camera for the face scan. initCamera picks and opens a camera by
 * facing, fixes rotation, mirror and focus, and records the preview size; startPreview attaches
 * the surface and turns each preview frame into a numbered CameraData for the callback. Calls need
 * an open camera: methods that use it return quietly when camera is null, except takePhoto, which
 * still answers with null bytes. Init, preview and photo failures are logged to RecordService, and
 * init and preview failures also reach the callback's onError.
 */
package baseverify;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import app.camera.CameraCallback;
import app.camera.CameraData;
import app.camera.CameraInterface;
import app.camera.CameraParams;
import app.camera.MainThreadRunnable;

import com.veldavan.face.config.DeviceSetting;
import com.veldavan.face.log.RecordService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * The device camera behind CameraSurfaceView, through android.hardware.Camera: opens the camera the
 * device setting names, shows the preview on the surface, hands preview frames to the callback and
 * takes photos. Every failure is logged and reported to the callback; no frame or photo is made up.
 */
public final class CameraImpl implements CameraInterface {
    public static CameraImpl instance;

    public Camera camera;
    public Camera.Parameters camParams;
    public CameraCallback callback;
    public final CameraParams params = new CameraParams();
    public int previewWidth;
    public int previewHeight;
    public int rotation;
    public boolean mirror;
    public boolean autoFocus;
    /**
     * Counts delivered frames from 0. initCamera does not reset it, so ids keep rising across
     * reopenings.
     */
    public int frameId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void initCamera(Context context, boolean autoFocus, boolean scaleSize, DeviceSetting deviceSetting) {
        this.autoFocus = autoFocus;
        // Any camera already held is let go first, so a reopen never holds two cameras.
        releaseCamera();
        // The setting's value is compared with CameraInfo.facing, so it acts as a facing constant
        // (1 is front), not as an index.
        int wanted = deviceSetting != null ? deviceSetting.cameraID : Camera.CameraInfo.CAMERA_FACING_FRONT;
        try {
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    cameraId = i;
                    break;
                }
            }
            // When no camera has the wanted facing, camera 0 is used, and its info is read again
            // so mirror and orientation describe it.
            if (cameraId < 0 && Camera.getNumberOfCameras() > 0) {
                cameraId = 0;
                Camera.getCameraInfo(0, info);
            }
            if (cameraId < 0) {
                throw new IllegalStateException("no camera");
            }
            camera = Camera.open(cameraId);
            camParams = camera.getParameters();
            mirror = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // A fixed displayAngle wins only when isDisplayAuto is off; otherwise the sensor
            // orientation is used, for example 270 on many front cameras.
            rotation = deviceSetting != null && !deviceSetting.isDisplayAuto ? deviceSetting.displayAngle : info.orientation;
            params.cameraId = cameraId;
            params.orientation = info.orientation;
            params.mirror = mirror;
            // Continuous-picture focus is set only when asked for and supported; otherwise the
            // camera's default focus mode stays.
            if (autoFocus && camParams.getSupportedFocusModes() != null
                    && camParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // No preview size is chosen here; the camera's current one is kept and recorded.
            Camera.Size size = camParams.getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            camera.setParameters(camParams);
            camera.setDisplayOrientation(rotation);
        } catch (Throwable t) {
            RecordService.getInstance().recordEvent(4, "cameraInit", "errMsg", RecordService.getStackTraceString(t));
            // A camera opened before the failure is released and cleared, so later calls see no
            // camera. onError reaches the callback only if setCallback came before init.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            if (callback != null) {
                callback.onError(t);
            }
        }
    }

    @Override
    public void startPreview(SurfaceHolder holder, float screenRatio, int screenWidth, int screenHeight) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    // The callback is read once, so a setCallback(null) between the check and the
                    // call cannot cause a null dereference.
                    CameraCallback cb = callback;
                    if (cb != null && data != null) {
                        CameraData frame = new CameraData();
                        // The frame wraps the camera's own array rather than copying it.
                        frame.buffer = ByteBuffer.wrap(data);
                        frame.frameId = frameId++;
                        frame.colorWidth = previewWidth;
                        frame.colorHeight = previewHeight;
                        frame.previewWidth = previewWidth;
                        frame.previewHeight = previewHeight;
                        cb.onPreviewFrame(frame);
                    }
                }
            });
            camera.startPreview();
            if (callback != null) {
                callback.onCameraStarted();
                // At 90 or 270 degrees the reported size is swapped, for example 640x480 preview
                // at 90 gives onSurfaceChanged(480, 640).
                boolean swap = rotation == 90 || rotation == 270;
                callback.onSurfaceChanged(swap ? previewHeight : previewWidth, swap ? previewWidth : previewHeight);
            }
        } catch (IOException | RuntimeException e) {
            RecordService.getInstance().recordEvent(4, "cameraPreview", "errMsg", RecordService.getStackTraceString(e));
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public void stopPreview() {
        if (camera != null) {
            // The frame callback is cleared before stopping, so no frame arrives afterwards;
            // startCamera alone does not set it again, only startPreview does.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        }
    }

    @Override
    public CameraParams getCameraParams() {
        return params;
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    @Override
    public void startCamera() {
        if (camera != null) {
            camera.startPreview();
            if (callback != null) {
                callback.onCameraStarted();
            }
        }
    }

    @Override
    public void stopCamera() {
        stopPreview();
        if (callback != null) {
            callback.onCameraStopped();
        }
    }

    @Override
    public void releaseCamera() {
        if (camera != null) {
            // stopPreview runs first; afterwards camera is null and the camera methods become
            // no-ops.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** No depth camera: a color point is its own depth point. */
    @Override
    public PointF colorToDepth(PointF colorPoint) {
        return colorPoint;
    }

    @Override
    public void turnOnTakePhotoFlash() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public void turnOffTakePhotoFlash() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        // Fresh parameters are read, so other settings are not overwritten with a stale copy. A
        // mode not in the supported list, or no list at all when there is no flash, changes
        // nothing.
        Camera.Parameters p = camera.getParameters();
        List<String> modes = p.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            camera.setParameters(p);
            // Kept in step so getCamParams and later setParameters calls carry the new flash mode.
            camParams = p;
        }
    }

    @Override
    public String getFlashMode() {
        return camera != null ? camera.getParameters().getFlashMode() : null;
    }

    /** Takes a JPEG photo; the runnable gets its bytes (null on failure) on the main thread. */
    @Override
    public void takePhoto(final MainThreadRunnable mainThreadRunnable) {
        if (camera == null) {
            // Even without a camera the runnable is posted, with null data, so the caller always
            // gets an answer on the main thread.
            mainThreadRunnable.data = null;
            mainHandler.post(mainThreadRunnable);
            return;
        }
        try {
            // Only the JPEG callback (third argument) is given, so data is the compressed photo.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    mainThreadRunnable.data = data;
                    mainHandler.post(mainThreadRunnable);
                }
            });
        } catch (RuntimeException e) {
            RecordService.getInstance().recordEvent(4, "takePhoto", "errMsg", RecordService.getStackTraceString(e));
            mainThreadRunnable.data = null;
            mainHandler.post(mainThreadRunnable);
        }
    }

    @Override
    public void setCamParams(Camera.Parameters camParams) {
        // The parameters are stored even with no camera open; getCamParams returns them until one
        // is open.
        this.camParams = camParams;
        if (camera != null && camParams != null) {
            camera.setParameters(camParams);
        }
    }

    @Override
    public Camera.Parameters getCamParams() {
        return camera != null ? camera.getParameters() : camParams;
    }

    /** The whole preview frame is the region of interest. */
    @Override
    public Rect getROI() {
        // Covers the whole preview, for example 640x480 gives Rect(0, 0, 640, 480); before init it
        // is empty.
        return new Rect(0, 0, previewWidth, previewHeight);
    }

    @Override
    public int getDepthWidth() {
        // Zero depth size, matching colorToDepth returning the color point itself.
        return 0;
    }

    @Override
    public int getDepthHeight() {
        return 0;
    }

    @Override
    public int getCameraViewRotation() {
        return rotation;
    }

    @Override
    public int getColorWidth() {
        return previewWidth;
    }

    @Override
    public int getColorHeight() {
        return previewHeight;
    }

    @Override
    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    public int getPreviewHeight() {
        return previewHeight;
    }

    @Override
    public boolean isMirror() {
        return mirror;
    }

    @Override
    public void setCallback(CameraCallback callback) {
        // Set this before initCamera to hear init errors; frames read the current value each time.
        this.callback = callback;
    }
}
