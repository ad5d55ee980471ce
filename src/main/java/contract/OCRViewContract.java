package contract;

import app.ocr.OcrTakePhotoView;

/**
 * The roles the OCR page parts play for the OCR flow (the same roles the take-photo view names).
 */
public interface OCRViewContract {
    interface ButtonView extends OcrTakePhotoView.ButtonView {
    }

    interface InfoCallback extends OcrTakePhotoView.InfoCallback {
    }

    interface StageListener extends OcrTakePhotoView.StageListener {
    }
}
