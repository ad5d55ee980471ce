package app.cydalia;

/**
 * The presenter of the OCR take-photo page, as the stage host hands it out.
 */
public interface OcrTakePhotoPresenter {
}
