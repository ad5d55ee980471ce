/*
 * Listener for camera start/stop, preview-size, error and per-frame events.
 */
package app.camera;

public interface CameraCallback {
    void onCameraStopped();

    void onSurfaceChanged(double previewWidth, double previewHeight);

    void onError(Throwable t);

    void onCameraStarted();

    void onPreviewFrame(CameraData data);
}
