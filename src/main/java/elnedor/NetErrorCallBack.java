/*
 * Callback for the network-error dialog during OCR. Cancel logs the user's choice and fails the
 * controller with an error code, and OK retries recognition through the controller's stage host
 * with the image data kept here.
 */
package elnedor;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.log.RecordService;

import app.ocr.OcrStageHost;

public class NetErrorCallBack implements IDTUICallBack.MessageBoxCallBack {
    public final OcrController controller;
    public final String ocrImageData;
    public final String retCodeSub;

    public NetErrorCallBack(OcrController controller, String ocrImageData, String retCodeSub) {
        this.controller = controller;
        this.ocrImageData = ocrImageData;
        this.retCodeSub = retCodeSub;
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onCancel() {
        RecordService.getInstance().recordEvent(2, "ocrNetError", "status", "user cancel on net error");
        // Only a retCodeSub of Z1028 is passed on as is; any other value, null included, becomes
        // Z1042.
        this.controller.fail("Z1028".equals(this.retCodeSub) ? "Z1028" : "Z1042");
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onOK() {
        OcrController ocrController = this.controller;
        OcrStageHost ocrStageHost = ocrController.stageHost;
        if (ocrStageHost != null) {
            // The retry combines the controller's current imageData with the ocrImageData captured
            // when this callback was made; without a stage host, OK does nothing.
            ocrStageHost.startOCRIdentify(ocrController.imageData, this.ocrImageData);
        }
    }
}
