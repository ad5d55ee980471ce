/*
 * Dialog callback for the ID-card prompt: cancelling fails the controller with code Z1019,
 * confirming marks the controller's OCR engine as user-confirmed and resumes it.
 */
package elnedor;

import com.veldavan.face.api.IDTUICallBack;

import engine.OCREngine;

public class IdCardDialogCallBack implements IDTUICallBack.MessageBoxCallBack {
    public final OcrController controller;

    public IdCardDialogCallBack(OcrController controller) {
        this.controller = controller;
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onCancel() {
        this.controller.fail("Z1019");
    }

    @Override // com.veldavan.face.api.IDTUICallBack.MessageBoxCallBack
    public void onOK() {
        OCREngine ocrEngine = this.controller.ocrEngine;
        if (ocrEngine != null) {
            // The flag is set before resume so the resumed engine already sees the confirmation;
            // with no engine, OK does nothing.
            ocrEngine.userConfirmed = true;
            ocrEngine.resume();
        }
    }
}
