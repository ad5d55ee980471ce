/*
 * Content page of the OCR activity. It wires the views of its layout by interface, so any view the
 * layout lacks, or that lacks the interface, simply leaves that feature off. The stage host, set
 * through setOCRCallback, drives the flow. A photo from the camera page or album goes to the host
 * for identifying. The host's answer comes back in onIdentityResult, which shows the photo and
 * info and advances the stage. The take-photo page is the activity controller's single instance,
 * which this page adds and removes.
 */
package com.veldavan.face.ocr.ui.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.cydalia.CydaLiaVerifyType;
import app.cydalia.DtfIds;
import app.cydalia.DtfLayouts;
import app.model.OcrResult;
import app.ocr.OcrPreviewView;
import app.ocr.OcrStageHost;
import app.ocr.OcrTakePhotoView;

import com.veldavan.face.api.IDTUICallBack;
import com.veldavan.face.log.RecordService;
import com.veldavan.face.network.model.OCRInfo;
import com.veldavan.face.ocr.content.OcrContentView;
import com.veldavan.face.ocr.ui.OCRActivity;
import com.veldavan.face.ocr.ui.overlay.OcrPhotoRequiredOverlay;

/**
 * The SDK's content page of the OCR activity: the stage guide, the photo of the card side being
 * read, the source overlay (camera or album), the read info and the next button. It opens the
 * take-photo page and shows what the OCR service read from each side.
 */
public class OCRContentFragment extends Fragment implements OcrContentView {
    /**
     * Null until setOCRCallback runs, and every use checks for that; it tells the current stage,
     * checks permission, starts the identify request and moves the flow on.
     */
    public OcrStageHost iOCRCallback;
    public Activity mOCRActivity;
    public View rootView;
    public View photoSourceChooseOverlay;
    public long imageClickTime;
    /**
     * The last photo and its source ("camera" or whatever the album path passed) are kept so that
     * the result can show the same photo and the error box's retry can reopen the same source.
     */
    public Bitmap lastPhoto;
    public String lastSource;

    /** Answer of the identify-error box: retry opens the take-photo page again. */
    public class IdentityErrorCallBack implements IDTUICallBack.MessageBoxCallBack {
        @Override
        public void onOK() {
            // Retry hides the box first, then reopens the source the failed photo came from; a
            // null lastSource falls to the album branch.
            View overlay = findView(DtfIds.view_require_overlay);
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
            if ("camera".equals(lastSource)) {
                // When checkPermission is false nothing opens here; onPermissionGranted is the
                // other path that opens the page.
                if (iOCRCallback != null && iOCRCallback.checkPermission()) {
                    showTakePhotoFragment();
                }
            } else if (iOCRCallback != null) {
                iOCRCallback.choosePhoto();
            }
        }

        @Override
        public void onCancel() {
            View overlay = findView(DtfIds.view_require_overlay);
            if (overlay != null) {
                overlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for showTakePhotoFragment and finishTakePhotoPage, which work only when it is an
        // OCRActivity.
        mOCRActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(DtfLayouts.dtf_fragment_ocr_content, container, false);
        View photoView = rootView.findViewById(DtfIds.view_photo);
        // The photo view gets a holder of this fragment rather than a reference to the fragment
        // itself, so it can call back into the page.
        if (photoView instanceof OcrTakePhotoView.PreviewCallback) {
            ((OcrTakePhotoView.PreviewCallback) photoView).setPreviewFragment(new FragmentPhotoHolder(this));
        }
        photoSourceChooseOverlay = rootView.findViewById(DtfIds.view_photo_source_choose);
        if (photoSourceChooseOverlay instanceof OcrTakePhotoView.FragmentCallback) {
            ((OcrTakePhotoView.FragmentCallback) photoSourceChooseOverlay).onFragmentReady(new SourceChooseHolder(this));
        }
        View requireOverlay = rootView.findViewById(DtfIds.view_require_overlay);
        if (requireOverlay instanceof OcrPhotoRequiredOverlay) {
            ((OcrPhotoRequiredOverlay) requireOverlay).callback = new IdentityErrorCallBack();
        }
        View title = rootView.findViewById(DtfIds.view_title);
        if (title instanceof OcrTakePhotoView.ClickableTarget) {
            ((OcrTakePhotoView.ClickableTarget) title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View bottom = rootView.findViewById(DtfIds.view_ocr_bottom);
        if (bottom instanceof OcrTakePhotoView.ButtonView) {
            ((OcrTakePhotoView.ButtonView) bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClick();
                }
            });
        }
        // Draws the current stage; if the host is not set yet nothing is drawn until onVerifyBegin
        // or a later stage change.
        updateStage();
        return rootView;
    }

    private View findView(int id) {
        // Null before onCreateView, so every caller checks the result.
        return rootView != null ? rootView.findViewById(id) : null;
    }

    /** The info the user confirmed goes to the stage host, which moves on. */
    public void onNextClick() {
        // The next button works only in the transition stage; clicks in any other stage are
        // ignored.
        if (iOCRCallback == null || iOCRCallback.getCurrentStage() != CydaLiaVerifyType.CYDALIAVerifyTransition) {
            return;
        }
        View info = findView(DtfIds.view_ocr_info);
        if (info instanceof OcrTakePhotoView.InfoCallback) {
            iOCRCallback.updateOcrInfo(((OcrTakePhotoView.InfoCallback) info).getInfo());
        }
        // Advances with a null result, because this step is the user's confirmation and not a new
        // OCR read; it then redraws the stage.
        iOCRCallback.nextStage(null);
        updateStage();
    }

    private void updateStage() {
        View stage = findView(DtfIds.view_stage);
        if (iOCRCallback != null && stage instanceof OcrTakePhotoView.StageListener) {
            ((OcrTakePhotoView.StageListener) stage).onStageChanged(iOCRCallback.getCurrentStage());
        }
    }

    /** Opens the take-photo page over the content. */
    public void showTakePhotoFragment() {
        if (!(mOCRActivity instanceof OCRActivity) || iOCRCallback == null) {
            RecordService.getInstance().recordEvent(4, "ocrTakePhoto", "errMsg", "noHost");
            return;
        }
        // The page is one shared instance, so the isAdded check keeps it from being added twice,
        // which the fragment manager would reject with an exception.
        OCRTakePhotoFragment page = ((OCRActivity) mOCRActivity).ocrController.defaultFragment;
        if (page.isAdded()) {
            return;
        }
        // Stage is cleared so the reused page does not start from the stage of its previous
        // showing.
        page.stage = null;
        // The presenter must implement OcrCallback, or this cast throws ClassCastException.
        page.setOCRCallback((OcrPreviewView.OcrCallback) iOCRCallback.getOCRTakePhotoPresenter());
        // Allows state loss so it does not throw after the activity saved its state; the add can
        // then be lost on recreation.
        mOCRActivity.getFragmentManager().beginTransaction()
                .add(DtfIds.fl_ocr_take_photo_container, page).commitAllowingStateLoss();
    }

    /** Shows what the card photo must look like. */
    public void showRequireDialog() {
        View overlay = findView(DtfIds.view_require_overlay);
        if (overlay instanceof OcrPhotoRequiredOverlay) {
            ((OcrPhotoRequiredOverlay) overlay).showIdentityError(false, null);
            overlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOCRCallback(OcrStageHost ocrStageHost) {
        this.iOCRCallback = ocrStageHost;
    }

    @Override
    public void onVerifyBegin() {
        updateStage();
    }

    @Override
    public void onBackPressed() {
        if (iOCRCallback != null) {
            iOCRCallback.onExit();
        }
    }

    @Override
    public void onPhotoTakenCompleted(Bitmap bitmap, RectF rectF) {
        // A photo from the take-photo page counts as a camera photo.
        onPhotoTakenCompleted(bitmap, rectF, "camera");
    }

    @Override
    public void onPhotoTakenCompleted(Bitmap bitmap, RectF rectF, String source) {
        // Stored before identifying, since the result and the error retry both read these fields.
        lastPhoto = bitmap;
        lastSource = source;
        if (iOCRCallback != null) {
            iOCRCallback.startOCRIdentify(bitmap, source);
        }
    }

    @Override
    public void onIdentityResult(OCRInfo ocrInfo, OcrResult ocrResult) {
        // A null info means the read failed: the error box is shown with the photo's source and
        // the stage is not advanced.
        if (ocrInfo == null) {
            View overlay = findView(DtfIds.view_require_overlay);
            if (overlay instanceof OcrPhotoRequiredOverlay) {
                ((OcrPhotoRequiredOverlay) overlay).showIdentityError(true, lastSource);
                overlay.setVisibility(View.VISIBLE);
            }
            return;
        }
        View photoView = findView(DtfIds.view_photo);
        if (photoView instanceof OcrTakePhotoView.PreviewCallback && lastPhoto != null) {
            ((OcrTakePhotoView.PreviewCallback) photoView).showPhoto(lastPhoto, false);
        }
        View info = findView(DtfIds.view_ocr_info);
        // Only the front side carries the name and number to save; for a back side the info view
        // is left as it is.
        if (ocrInfo.isFront && info instanceof OcrTakePhotoView.InfoCallback) {
            ((OcrTakePhotoView.InfoCallback) info).saveInfo(ocrInfo.name, ocrInfo.num);
        }
        View bottom = findView(DtfIds.view_ocr_bottom);
        if (bottom instanceof OcrTakePhotoView.ButtonView) {
            ((OcrTakePhotoView.ButtonView) bottom).handleValue(null, true);
        }
        if (iOCRCallback != null) {
            // Advances with the OCR result, then redraws the stage.
            iOCRCallback.nextStage(ocrResult);
        }
        updateStage();
    }

    @Override
    public void onPermissionGranted() {
        showTakePhotoFragment();
    }

    @Override
    public void finishTakePhotoPage() {
        if (mOCRActivity instanceof OCRActivity) {
            OCRTakePhotoFragment page = ((OCRActivity) mOCRActivity).ocrController.defaultFragment;
            // Removes the page only while it is added; the removal is committed allowing state
            // loss, like the add.
            if (page.isAdded()) {
                mOCRActivity.getFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void showLoading() {
        View loading = findView(DtfIds.view_loading);
        // Both loading methods do nothing when the layout has no loading view.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        View loading = findView(DtfIds.view_loading);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
