/*
 * Lists what an OCR photo page calls back into: the presenter and current stage, errors, photo
 * choice, closing, permission checks, OCR info updates, identification of a bitmap and advancing
 * to the next stage.
 */
package app.ocr;

import android.graphics.Bitmap;

import com.veldavan.face.network.model.OCRInfo;
import app.cydalia.CydaLiaVerifyType;
import app.cydalia.OcrTakePhotoPresenter;
import app.model.OcrResult;

// 前端与OCR拍照页面交互接口
public interface OcrStageHost {

    OcrTakePhotoPresenter getOCRTakePhotoPresenter();

    CydaLiaVerifyType getCurrentStage();

    void onError(String str);

    void choosePhoto();

    void onTakePhotoCloseClick();

    CydaLiaVerifyType nextStage(OcrResult ocrResult);

    boolean checkPermission();

    String updateOcrInfo(OCRInfo oCRInfo);

    void startOCRIdentify(Bitmap bitmap, String str);

    void onExit();

}
