package elnedor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import app.model.OcrResult;
import app.ocr.OcrStageHost;
import app.ocr.OcrTakePhotoView;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.APICallback;
import com.veldavan.face.network.model.OCRInfo;

import java.io.ByteArrayOutputStream;

import engine.OCREngine;
import sdk.SdkContext;

/**
 * Identifies one ID card photo: keeps the photo (as taken and as JPEG bytes), asks the OCR service
 * through OcrRequester once its upload is over, and reports the result to the take-photo view and
 * the stage host.
 */
public class OcrController {
    public OcrStageHost stageHost;
    public OcrTakePhotoView takePhotoView;
    public OCREngine ocrEngine;
    /** The photo being identified, and its JPEG bytes. */
    public Bitmap imageData;
    public byte[] bitmap;
    public boolean isFront;
    public String source;
    public boolean backCaptured;
    /** The OSS object name of the uploaded photo, empty when it was not uploaded. */
    public String uploadedFile = "";
    public boolean done;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /** Answer of the OCR service for one photo. */
    public static class IdentifyCallback implements APICallback<OCRInfo> {
        public final OcrController controller;
        public final boolean isFront;
        public final String source;
        public final long startTime;

        public IdentifyCallback(OcrController controller, boolean isFront, String source) {
            this.controller = controller;
            this.isFront = isFront;
            this.source = source;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onSuccess(OCRInfo info) {
            controller.uiHandler.post(new OcrResultNotifier(this, info));
        }

        @Override
        public void onError(String errorCode, String errorMsg, String side) {
            RecordService.getInstance().recordEvent(4, "zimOCRIdentify", "status", "fail", "code", errorCode, "side", side, "source", source);
            final OcrResult result = new OcrResult(errorCode);
            controller.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.setLoading(false);
                    new ErrorMessageFiller(controller, result, source).run();
                    if (controller.takePhotoView != null) {
                        controller.takePhotoView.onIdentityResult(null, result);
                    }
                }
            });
        }
    }

    /** Starts identifying a photo; source is "camera" or "album". */
    public void identify(Bitmap image, boolean isFront, String source) {
        this.imageData = image;
        this.isFront = isFront;
        this.source = source;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        this.bitmap = out.toByteArray();
        setLoading(true);
        uploadFinished(true, "", SdkContext.getInstance().zimId);
    }

    /** The upload of the photo is over (failed: not uploaded); asks the OCR service. */
    public void uploadFinished(boolean failed, String ossFileName, String srcBizNo) {
        if (done || bitmap == null) {
            return;
        }
        RecordService.getInstance().recordEvent(2, "ocrUploadFinished", "failed", String.valueOf(failed));
        OcrRequester.requestOcr(srcBizNo, failed ? "" : ossFileName, isFront,
                Base64.encodeToString(bitmap, Base64.NO_WRAP), source, new IdentifyCallback(this, isFront, source));
    }

    public String getUploadedFile() {
        return uploadedFile;
    }

    public boolean isDone() {
        return done;
    }

    public void setLoading(boolean loading) {
        if (takePhotoView != null) {
            if (loading) {
                takePhotoView.showLoading();
            } else {
                takePhotoView.hideLoading();
            }
        }
    }

    /** Ends the OCR step with an error code. */
    public void fail(String code) {
        done = true;
        setLoading(false);
        RecordService.getInstance().recordEvent(4, "ocrFail", "code", code);
        if (stageHost != null) {
            stageHost.onError(code);
        }
    }
}
