package app.camera;

/**
 * What the opened camera reports: which camera, its orientation, preview and picture sizes.
 */
public class CameraParams {
    public int cameraId;
    public int orientation;
    public boolean mirror;
    public int previewWidth;
    public int previewHeight;
    public int pictureWidth;
    public int pictureHeight;
}
