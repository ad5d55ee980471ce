package com.veldavan.face.network.model;

import android.graphics.Rect;

/**
 * The face found in the uploaded image: where it is, how sure the scan was, feature version.
 */
public class FaceInfo {
    public Rect rect = new Rect();
    public float confidence;
    public String feaVersion;
}
