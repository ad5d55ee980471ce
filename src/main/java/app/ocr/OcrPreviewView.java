/*
 * Declares the callbacks an OCR preview view receives: surface size changes, a taken bitmap and an
 * OCR callback.
 */
package app.ocr;

import android.graphics.Bitmap;

import com.veldavan.face.api.IDTBaseOCRUICallBack;

public interface OcrPreviewView extends IDTBaseOCRUICallBack {
    void onSurfaceChanged(double d, double d2);

    void setOCRCallback(OcrCallback ocrCallback);

    void setTakenPicture(Bitmap bitmap);

    public interface OcrCallback {
    }
}
