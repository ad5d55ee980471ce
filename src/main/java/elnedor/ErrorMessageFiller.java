/*
 * Runnable that fills an OcrResult with localized texts for an ID-card identity error: a title, a
 * request title, a message, and a status label for the retry action. Each text is looked up
 * through StringLocalizer with a string resource and a key, using the context held by SdkContext.
 */
package elnedor;

import android.content.Context;

import app.cydalia.StringRes;
import app.model.OcrResult;
import app.upload.StringLocalizer;

import sdk.SdkContext;

public class ErrorMessageFiller implements Runnable {
    public final OcrResult result;
    public final String source;

    public ErrorMessageFiller(OcrController controller, OcrResult result, String source) {
        this.result = result;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.result.name = StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_idcard_identity_error, "ocrIdentityErrorTitle");
        this.result.time = StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_idcard_photo_unsatisfied, "ocrIdentityErrorRequestTitle");
        this.result.amount = StringLocalizer.getString(SdkContext.getInstance().getContext(), StringRes.dtf_ocr_idcard_photo_unsatisfied_tips, "ocrIdentityErrorRequestMsg");
        OcrResult ocrResult = this.result;
        Context context;
        int resId;
        String key;
        // Only the exact source "camera" gives the re-take-photo label; any other value, including
        // null, gives the re-upload label.
        if ("camera".equals(this.source)) {
            context = SdkContext.getInstance().getContext();
            resId = StringRes.dtf_ocr_idcard_re_take_photo;
            key = "ocrIdentityErrorRetry";
        } else {
            context = SdkContext.getInstance().getContext();
            resId = StringRes.dtf_ocr_idcard_re_upload;
            key = "dialogIdentityFailReUpload";
        }
        ocrResult.status = StringLocalizer.getString(context, resId, key);
    }
}
