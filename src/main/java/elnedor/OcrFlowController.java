/*
 * Drives the OCR activity through the card stages: front, back, then a transition stage, after
 * which the step finishes. The content and take-photo pages call back into the anonymous stage
 * host. That host builds the take-photo session on first request; the session's engine crops each
 * picture and passes it to the shared OcrController for identification. The identify info kept in
 * ocrInfo is packed by finishStep into the extras sent to the next flow or to the SDK result.
 * Error reports and exits through the host end via showError, which marks the controller done and
 * closes the activity.
 */
package elnedor;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import app.camera.CameraSurfaceView;
import app.cydalia.CydaLiaVerifyType;
import app.cydalia.OcrTakePhotoPresenter;
import app.model.OcrResult;
import app.ocr.OcrStageHost;

import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.content.OcrContentView;
import com.veldavan.face.ocr.ui.OCRActivity;
import com.veldavan.face.ocr.ui.Fragment.OcrDefaultFragment;
import com.veldavan.face.verify.IFlowCheck;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import engine.OCREngine;
import sdk.SdkContext;
import takephoto.TakePhotoPresenter;
import takephoto.TakePhotoSession;

/**
 * Runs the OCR step for the OCR activity: the stages (front, back, then the check page), the
 * take-photo page with its camera, the identify of each photo and the end of the step.
 */
public class OcrFlowController {
    public OCRActivity activity;
    public OcrDefaultFragment defaultFragment;
    public OcrContentView callback;
    public RectF cropRect;
    public final long startTime = System.currentTimeMillis();
    public final Handler contentHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts on the front side, and only nextStage moves it on.
     */
    public CydaLiaVerifyType stage = CydaLiaVerifyType.CYDALIAVerifyFront;
    public final OcrController ocr = new OcrController();
    public TakePhotoPresenter presenter;
    public OCRInfo ocrInfo;

    /** The stage host the content page and the take-photo page talk to. */
    public final OcrStageHost contentCallback = new OcrStageHost() {
        @Override
        public OcrTakePhotoPresenter getOCRTakePhotoPresenter() {
            // Built once on the first request and reused after that, so the camera view, engine
            // and presenter belong to the activity and fragment set at that moment. activity and
            // defaultFragment must be assigned before this runs.
            if (presenter == null) {
                TakePhotoSession session = new TakePhotoSession();
                session.cameraSurfaceView = new CameraSurfaceView(activity);
                session.previewView = defaultFragment;
                session.stageHost = this;
                session.ocrEngine = new OCREngine(new OCREngine.PictureHandler() {
                    @Override
                    public void onPicture(Bitmap picture, RectF crop, String source) {
                        // The crop arrives as fractions of the picture, and the cropped bitmap is
                        // identified for the current stage's side.
                        startOCRIdentify(cropPicture(picture, crop), source);
                    }
                });
                ocr.ocrEngine = session.ocrEngine;
                presenter = new TakePhotoPresenter(session);
            }
            return presenter;
        }

        @Override
        public CydaLiaVerifyType getCurrentStage() {
            return stage;
        }

        @Override
        public void onError(String code) {
            showError(code);
        }

        @Override
        public void choosePhoto() {
            RecordService.getInstance().recordEvent(2, "ocrChoosePhoto", "stage", String.valueOf(stage));
        }

        @Override
        public void onTakePhotoCloseClick() {
            if (callback != null) {
                callback.finishTakePhotoPage();
            }
        }

        @Override
        public CydaLiaVerifyType nextStage(OcrResult ocrResult) {
            // Each call moves one stage: front to back, then back to transition. On any other
            // stage it finishes the step and returns the stage unchanged.
            if (stage == CydaLiaVerifyType.CYDALIAVerifyFront) {
                stage = CydaLiaVerifyType.CYDALIAVerifyBack;
            } else if (stage == CydaLiaVerifyType.CYDALIAVerifyBack) {
                stage = CydaLiaVerifyType.CYDALIAVerifyTransition;
            } else {
                finishStep();
            }
            return stage;
        }

        @Override
        public boolean checkPermission() {
            // Returns false when no activity is attached, without checking the permission.
            return activity != null && activity.checkPermissions(Manifest.permission.CAMERA);
        }

        @Override
        public String updateOcrInfo(OCRInfo info) {
            ocrInfo = info;
            // Keeps the info for finishStep and returns the certificate name, or null when info is
            // null.
            return info != null ? info.certName : null;
        }

        @Override
        public void startOCRIdentify(Bitmap bitmap, String source) {
            // A null bitmap is only logged. The loading indicator is never shown because identify
            // is not reached.
            if (bitmap == null) {
                RecordService.getInstance().recordEvent(4, "ocrIdentify", "errMsg", "noPicture");
                return;
            }
            ocr.stageHost = this;
            ocr.takePhotoView = callback;
            // Links the controller to this host and the content view on every call. The bitmap
            // counts as the front side only while the stage is front.
            ocr.identify(bitmap, stage == CydaLiaVerifyType.CYDALIAVerifyFront, source);
        }

        @Override
        public void onExit() {
            // Leaving ends the step through showError with the fixed code Z1008.
            showError("Z1008");
        }
    };

    /** The part of the picture inside the card frame (fractions of its size), or all of it. */
    public static Bitmap cropPicture(Bitmap picture, RectF crop) {
        if (picture == null || crop == null) {
            return picture;
        }
        // Example: a 1000x600 picture with crop (0.25, 0.5, 0.75, 1.0) gives left 250, top 300,
        // width 500 and height 300. Fractions are truncated and clamped to the picture's edges,
        // and a crop with no area returns the whole picture.
        int left = Math.max(0, (int) (crop.left * picture.getWidth()));
        int top = Math.max(0, (int) (crop.top * picture.getHeight()));
        int width = Math.min(picture.getWidth() - left, (int) (crop.width() * picture.getWidth()));
        int height = Math.min(picture.getHeight() - top, (int) (crop.height() * picture.getHeight()));
        if (width <= 0 || height <= 0) {
            return picture;
        }
        return Bitmap.createBitmap(picture, left, top, width, height);
    }

    /** Camera permission granted: the take-photo page may open. */
    public void handlePermissions(List<String> grantedPermissions) {
        // Does nothing unless CAMERA is among the granted permissions and a content view is
        // attached.
        if (grantedPermissions != null && grantedPermissions.contains(Manifest.permission.CAMERA) && callback != null) {
            callback.onPermissionGranted();
        }
    }

    /** The step is done: the next step of the flow takes over, else the host hears the result. */
    public void finishStep() {
        // The extras stay empty when no OCR info arrived, so the receiver gets no certificate
        // fields.
        Map<String, String> extras = new HashMap<>();
        if (ocrInfo != null) {
            extras.put("certName", ocrInfo.certName);
            extras.put("certNo", ocrInfo.certNo);
        }
        RecordService.getInstance().recordEvent(2, "ocrFinish", "cost", String.valueOf(System.currentTimeMillis() - startTime));
        IFlowCheck flow = SdkContext.getInstance().flowBridge;
        // The SDK host gets the result only when there is no flow bridge or the bridge declines
        // the next flow. In both cases the activity is closed afterwards.
        if (flow == null || !flow.gotoNextFlow(activity, "PENDING", "PENDING", extras)) {
            SdkContext.getInstance().notifyResult("PENDING", extras);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /** Ends the step with an error code. */
    public void showError(String code) {
        // Marking the controller done makes later uploadFinished calls return early, so no OCR
        // request follows an error.
        ocr.done = true;
        RecordService.getInstance().recordEvent(4, "ocrError", "code", code);
        // Reports the code with null extras, unlike finishStep, which always sends a map.
        SdkContext.getInstance().notifyResult(code, null);
        if (activity != null) {
            activity.finish();
        }
    }
}
