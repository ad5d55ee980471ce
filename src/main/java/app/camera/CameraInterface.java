/*
 * Contract for the shared camera back end that CameraSurfaceView and its posted tasks drive: init,
 * start, preview, stop and release, plus flash, photo, parameter and size queries. The surface
 * view calls startCamera when the surface is created, startPreview when its size changes, then
 * stopCamera and releaseCamera when it is destroyed.
 */
package app.camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.veldavan.face.config.DeviceSetting;

public interface CameraInterface {

    void initCamera(Context context, boolean autoFocus, boolean scaleSize, DeviceSetting deviceSetting);

    void startPreview(SurfaceHolder holder, float screenRatio, int screenWidth, int screenHeight);

    void stopPreview();

    CameraParams getCameraParams();

    Camera getCamera();

    void startCamera();

    void stopCamera();

    void releaseCamera();

    PointF colorToDepth(PointF colorPoint);

    void turnOnTakePhotoFlash();

    void turnOffTakePhotoFlash();

    String getFlashMode();

    void takePhoto(MainThreadRunnable mainThreadRunnable);

    void setCamParams(Camera.Parameters camParams);

    Camera.Parameters getCamParams();

    Rect getROI();

    int getDepthWidth();

    /**
     * CameraSurfaceView swaps preview width and height when this returns 90 or 270.
     */
    int getCameraViewRotation();

    int getColorWidth();

    int getColorHeight();

    int getDepthHeight();

    int getPreviewHeight();

    int getPreviewWidth();

    boolean isMirror();

    void setCallback(CameraCallback callback);
}
