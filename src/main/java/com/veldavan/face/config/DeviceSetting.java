package com.veldavan.face.config;

/**
 * Camera settings of the device: which camera, the display and algorithm angles and whether
 * the preview is mirrored. Defaults suit the front camera of a portrait phone.
 */
public class DeviceSetting {
    public int cameraID = 1;
    public int displayAngle = 90;
    public int algorithmAngle = 270;
    public boolean isDisplayAuto = true;
    public boolean isAlgorithmAuto = true;
    public int maxApiLevel = 0;
}
