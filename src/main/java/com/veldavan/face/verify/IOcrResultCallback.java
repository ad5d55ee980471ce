package com.veldavan.face.verify;

import com.veldavan.face.api.IDTUIListener;

/**
 * Receives what the OCR step produced (the card images and the name and number read from the
 * front) and gives the UI listener that may restyle the OCR pages.
 */
public interface IOcrResultCallback {
    void init();

    void onReset();

    void updateFrontBitmap(byte[] image);

    void updateBackBitmap(byte[] image);

    void updateOcrInfo(String name, String num);

    IDTUIListener getUiCustomListener();
}
