package select;

import camera.CameraSource;

/**
 * A screen that opens the image picker for a result.
 */
public interface ImageSelectHost extends CameraSource {
}
