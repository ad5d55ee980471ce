package com.veldavan.face.ocr.ui.Fragment;

/**
 * Hands the content fragment to the photo view of the content page.
 */
public class FragmentPhotoHolder {
    public final OCRContentFragment fragment;

    public FragmentPhotoHolder(OCRContentFragment fragment) {
        this.fragment = fragment;
    }
}
