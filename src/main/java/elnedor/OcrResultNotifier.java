/*
 * Runnable that delivers a successful OCR result for one side of the card. It copies the side flag
 * onto the OCRInfo and clears the controller's loading state. For the front it reports name and
 * number to the CydaLiaFacade listener; for the back it marks the back as captured. Unless the
 * controller is done, it then passes the controller's bitmap to that listener as the front or back
 * image. Finally it notifies the take-photo view with result code "1000" and logs the elapsed
 * cost.
 */
package elnedor;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.verify.CydaLiaFacade;
import com.veldavan.face.verify.IOcrResultCallback;

import app.model.OcrResult;
import app.ocr.OcrTakePhotoView;

public class OcrResultNotifier implements Runnable {
    public final OcrController.IdentifyCallback callback;
    public final OCRInfo info;

    public OcrResultNotifier(OcrController.IdentifyCallback identifyCallback, OCRInfo ocrInfo) {
        this.callback = identifyCallback;
        this.info = ocrInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        OCRInfo ocrInfo = this.info;
        OcrController.IdentifyCallback identifyCallback = this.callback;
        // Set first because both branches below read ocrInfo.isFront.
        ocrInfo.isFront = identifyCallback.isFront;
        OcrController controller = identifyCallback.controller;
        controller.setLoading(false);
        if (ocrInfo.isFront) {
            IOcrResultCallback ocrResultCallback = CydaLiaFacade.ocrListener;
            if (ocrResultCallback != null) {
                ocrResultCallback.updateOcrInfo(ocrInfo.name, ocrInfo.num);
            }
        } else {
            controller.backCaptured = true;
        }
        if (!controller.isDone()) {
            // The listener is read again here and null-checked on its own, so a missing listener
            // skips only the bitmap update.
            IOcrResultCallback ocrResultCallback2 = CydaLiaFacade.ocrListener;
            if (ocrResultCallback2 != null) {
                if (ocrInfo.isFront) {
                    ocrResultCallback2.updateFrontBitmap(controller.bitmap);
                } else {
                    ocrResultCallback2.updateBackBitmap(controller.bitmap);
                }
            }
        }
        OcrTakePhotoView takePhotoView = controller.takePhotoView;
        if (takePhotoView != null) {
            takePhotoView.onIdentityResult(ocrInfo, new OcrResult("1000"));
        }
        // cost is now minus startTime in milliseconds, for example a start at 1000 and now 3500
        // logs "2500".
        RecordService.getInstance().recordEvent(2, "zimOCRIdentify", "status", "success", "resultCode,", "1000", "source", identifyCallback.source, "isFront", String.valueOf(identifyCallback.isFront), "cost", String.valueOf(System.currentTimeMillis() - identifyCallback.startTime));
    }
}
