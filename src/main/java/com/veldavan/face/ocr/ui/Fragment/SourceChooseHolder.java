package com.veldavan.face.ocr.ui.Fragment;

/**
 * Hands the content fragment to the photo-source overlay (camera or album).
 */
public class SourceChooseHolder {
    public final OCRContentFragment fragment;

    public SourceChooseHolder(OCRContentFragment fragment) {
        this.fragment = fragment;
    }
}
