package com.veldavan.face.ui;

/**
 * The face scan page for landscape sessions (SdkContext.isLandscape); the manifest fixes its
 * orientation, the page is the same as the portrait one.
 */
public class ToygerLandActivity extends ToygerPortActivity {
}
