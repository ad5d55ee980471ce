/*
 * Declares the view side of the OCR photo step: loading indicators, photo completion with its crop
 * rectangle, identity results and permission grant, plus small nested interfaces for buttons,
 * clickable targets, fragment readiness, info storage, photo preview and stage changes.
 */
package app.ocr;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import com.veldavan.face.api.IDTBaseOCRUICallBack;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.ui.Fragment.FragmentPhotoHolder;
import com.veldavan.face.ocr.ui.Fragment.SourceChooseHolder;
import app.cydalia.CydaLiaVerifyType;
import app.model.OcrResult;

public interface OcrTakePhotoView extends IDTBaseOCRUICallBack {
    void finishTakePhotoPage();

    void hideLoading();

    void onIdentityResult(OCRInfo ocrInfo, OcrResult ocrResult);

    void onPermissionGranted();

    void onPhotoTakenCompleted(Bitmap bitmap, RectF rectF, String str);

    void setOCRCallback(OcrStageHost ocrStageHost);

    void showLoading();

    public interface ButtonView {
        void handleValue(String title, boolean enabled);
        void setOnClickListener(View.OnClickListener listener);
    }

    public interface ClickableTarget {
        void setOnClickListener(View.OnClickListener listener);
    }

    public interface FragmentCallback {
        void onFragmentReady(SourceChooseHolder fragmentHolder);
    }

    /**
     * Reads the current OCRInfo and stores single fields by key and value.
     */
    public interface InfoCallback {
        OCRInfo getInfo();
        void saveInfo(String key, String value);
    }

    public interface PreviewCallback {
        void setPreviewFragment(FragmentPhotoHolder fragmentHolder);
        void showPhoto(Bitmap bitmap, boolean isRotate);
    }

    /**
     * Notified with the new CydaLiaVerifyType whenever the stage changes.
     */
    public interface StageListener {
        void onStageChanged(CydaLiaVerifyType cydaLiaVerifyType);
    }
}
