package select;

import camera.CameraSource;

/**
 * A screen that receives the images picked in the image picker.
 */
public interface ImageSelectTarget extends CameraSource {
}
